/*
 * Serves Team data as JSON under /teams, with separate sub-paths for listing, reading by numeric
 * id, creating, updating, deleting and searching, each passed to the injected TeamService. The
 * create endpoint builds its URI from the base URI so that it points back at the read endpoint. A
 * null body or a null or empty search text throws IllegalArgumentException.
 */
package es.pelvefen.esei.dgss;

import java.net.URI;

import javax.inject.Inject;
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

@Path("/teams")
@Produces(MediaType.APPLICATION_JSON)
public class TeamREST {

    @Context
    private UriInfo uriInfo;

    @Inject
    private TeamService teamService;

    @GET
    @Path("/list")
    public Response getTeams(){
        return Response.ok(teamService.list()).build();
    }

    @GET
    @Path("/read/{team}")
    public Response getTeam(@PathParam("team")int id){
        Team team = teamService.read(id);
        if(team != null){
            return Response.ok(team).build();
        }else{
            throw new IllegalArgumentException("Team not found: " + id);
        }
    }

    @POST
    @Path("/create")
    public Response createTeam(Team team){
        if(team != null){
            teamService.create(team);
            // Built from the base URI plus teams/read and the id read after create; for example,
            // id 3 gives base/teams/read/3, which matches getTeam's path.
            URI teamuri = uriInfo.getBaseUriBuilder().path("teams/read").path(Integer.toString(team.getID())).build();
            return Response.created(teamuri).build();
        }else{
            throw new IllegalArgumentException("Team can't be null");
        }
    }

    @PUT
    @Path("/update")
    public Response updateTeam(Team team){
       if(team!=null){
           teamService.update(team);
           return Response.noContent().build();
       }else {
           throw new IllegalArgumentException("Team can't be null");
       }
    }

    /**
     * Update answers 204 with no body, while delete answers 200 and takes the whole Team as its
     * request body rather than an id.
     */
    @DELETE
    @Path("/delete")
    public Response deleteTeam(Team team){
        if(team!=null){
            teamService.delete(team);
            return Response.ok().build();
        }else{
            throw new IllegalArgumentException("Team can't be null");
        }
    }

    @GET
    @Path("/search/{search}")
    public Response searchTeams(@PathParam("search")String search){
        if(search != null && !search.isEmpty()){
            return Response.ok(teamService.listBySearch(search)).build();
        }else{
            throw new IllegalArgumentException("Search can't be null/empty");
        }
    }
}
