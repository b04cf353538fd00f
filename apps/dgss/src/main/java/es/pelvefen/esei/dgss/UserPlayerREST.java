/*
 * Serves UserPlayer data as JSON under /player, keyed by name rather than by numeric id, with
 * list, read, create, update, delete and search sub-paths that each call the injected
 * UserPlayerService. The URI returned by create is built from the player's full name, so it
 * targets the read endpoint, which looks players up by that same string. Missing bodies, unknown
 * names and null or empty search text throw IllegalArgumentException.
 */
package es.pelvefen.esei.dgss;

import java.net.URI;

import javax.inject.Inject;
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

@Path("/player")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class UserPlayerREST {

    @Context
    private UriInfo uriInfo;

    @Inject
    private UserPlayerService userPlayerService;

    @GET
    @Path("/list")
    public Response getUserPlayers(){
        return Response.ok(userPlayerService.list()).build();
    }

    @GET
    @Path("/read/{player}")
    public Response getPlayer(@PathParam("player")String name){
        // The path segment, URL-decoded by JAX-RS by default, is the lookup key, so read followed
        // by a full name reaches the player created under that name.
        UserPlayer player = userPlayerService.read(name);
        if(player != null){
            return Response.ok(player).build();
        }else{
            throw new IllegalArgumentException("Player not found: " + name);
        }
    }

    @POST
    @Path("/create")
    public Response createPlayer(UserPlayer player){
        if(player != null){
            userPlayerService.create(player);
            // UriBuilder.path encodes characters that are not allowed in a path, so a space in the
            // full name appears as %20 in the Location; getFullName is read only after create
            // returns.
            URI playeruri = uriInfo.getBaseUriBuilder().path("player/read").path(player.getFullName()).build();
            return Response.created(playeruri).build();
        }else{
            throw new IllegalArgumentException("Player can't be null");
        }
    }

    @PUT
    @Path("/update")
    public Response updatePlayer(UserPlayer player){
        if(player!=null){
            userPlayerService.update(player);
            // Update replies 204 with no body, while delete below replies 200 and expects the
            // whole player in the request body.
            return Response.noContent().build();
        }else {
            throw new IllegalArgumentException("Player can't be null");
        }
    }

    @DELETE
    @Path("/delete")
    public Response deletePlayer(UserPlayer player){
        if(player!=null){
            userPlayerService.delete(player);
            return Response.ok().build();
        }else{
            throw new IllegalArgumentException("Player can't be null");
        }
    }

    @GET
    @Path("/search/{search}")
    public Response searchPlayer(@PathParam("search")String search){
        if(search != null && !search.isEmpty()){
            return Response.ok(userPlayerService.listBySearch(search)).build();
        }else{
            throw new IllegalArgumentException("Search can't be null/empty");
        }
    }
}
