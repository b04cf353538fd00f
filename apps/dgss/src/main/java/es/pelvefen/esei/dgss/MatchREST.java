/*
 * Exposes JSON create, read, list, search, update and delete endpoints for Maatch objects under
 * /match, handing each one to the injected MatchService and wrapping the result in a JAX-RS
 * Response. The container injects uriInfo and matchService before any request method runs; uriInfo
 * is used only to build the address of a new match. Failures are signalled by throwing
 * IllegalArgumentException rather than by building an error response.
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

@Path("/match")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class MatchREST {

    @Context
    private UriInfo uriInfo;

    @Inject
    private MatchService matchService;

    @POST
    public Response createMatch(Maatch match){
        try{
            matchService.create(match);
            // The id is read only after create returns, so the URI uses whatever id the object
            // holds at that point; for example, a POST to base/match that leaves id 7 yields 201
            // with Location base/match/7.
            URI matchuri = uriInfo.getAbsolutePathBuilder().path(Integer.toString(match.getId())).build();
            return Response.created(matchuri).build();
        }catch(EntityExistsException eee){
            throw new IllegalArgumentException("The match already exists");
        }
    }

    @Path("/{id}")
    @GET
    public Response get(@PathParam("id")String id){
        if(id == null){
            throw new IllegalArgumentException("Id can't be null");
        }
        // Integer.parseInt throws NumberFormatException for a non-numeric id such as abc, before
        // the service is reached.
        Maatch match = matchService.read(Integer.parseInt(id));
        if(match == null){
            throw new IllegalArgumentException("Match not found: " + id);
        }
        return Response.ok(match).build();
    }

    @GET
    public Response getAll(){
        return Response.ok(matchService.list()).build();
    }

    @Path("/search/{id}")
    @GET
    public Response search(@PathParam("id")String id){
        if(id == null){
            throw new IllegalArgumentException("Id can't be null");
        }
        // Unlike get, the id is not parsed here: the raw string goes straight to listBySearch.
        return Response.ok(matchService.listBySearch(id)).build();
    }

    @PUT
    public Response update(Maatch match){
        if(match == null){
            throw new IllegalArgumentException("Match can't be null");
        }
        matchService.update(match);
        return Response.ok().build();
    }

    @Path("/{id}")
    @DELETE
    public Response delete(@PathParam("id")String id){
        if(id == null){
            throw new IllegalArgumentException("Id can't be null");
        }
        Maatch match = matchService.read(Integer.parseInt(id));
        matchService.delete(match);
        return Response.ok().build();
    }
}
