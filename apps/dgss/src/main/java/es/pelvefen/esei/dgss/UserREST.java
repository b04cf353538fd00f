/*
 * Exposes users as JSON under rest/user: POST creates, GET by login reads, GET on the confirm path
 * activates, PUT updates and DELETE marks removed, each delegating to UserService and turning
 * missing or bad input into an IllegalArgumentException.
 */
package es.pelvefen.esei.dgss;

import java.net.URI;

import javax.inject.Inject;
import javax.persistence.EntityExistsException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("user/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class UserREST {

    @Context
    private UriInfo uriInfo;

    @Inject
    private UserService userService;

    @POST
    public Response createUser(User u){
        try{
            userService.create(u);
            // The new resource's URI is the request path plus the login, such as rest/user/ana for
            // login ana.
            URI useruri = uriInfo.getAbsolutePathBuilder().path(u.getLogin()).build();
            return Response.created(useruri).build();
        }catch(EntityExistsException eee){
            throw new IllegalArgumentException("The user already exists");
        }
    }

    @GET
    @Path("{login}")
    public Response get(@PathParam("login") String login){
        if(login == null){
            throw new IllegalArgumentException("Login can't be null");
        }
        // A user marked deleted is still returned, as read looks up by key alone.
        User user = userService.read(login);
        if(user == null){
            throw new IllegalArgumentException("User not found: " + login);
        }
        return Response.ok(user).build();
    }

    @GET
    @Path("{login}/confirm/{code}")
    public Response confirm(@PathParam("login") String login, @PathParam("code") String code){
        User user = userService.read(login);
        // A missing user and a wrong code give the same error, so the response does not show which
        // logins exist.
        if(user == null || !code.equals(user.getActivationCode())){
            throw new IllegalArgumentException("Wrong activation code");
        }
        // read and setUserConfirmed are open to any caller, so a user not yet confirmed can reach
        // this.
        userService.setUserConfirmed(user);
        return Response.ok().build();
    }

    @PUT
    public Response update(User user){
        if(user == null){
            throw new IllegalArgumentException("User can't be null");
        }
        userService.update(user);
        return Response.ok().build();
    }

    @DELETE
    @Path("{login}")
    public Response delete(@PathParam("login") String login){
        if(login == null){
            throw new IllegalArgumentException("login can't be null");
        }
        User user = userService.read(login);
        // Sets the deleted timestamp instead of removing the row.
        userService.delete(user);
        return Response.ok().build();
    }
}
