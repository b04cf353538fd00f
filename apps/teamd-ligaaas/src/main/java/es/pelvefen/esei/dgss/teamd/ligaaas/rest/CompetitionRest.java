/*
 * Exposes competition create, read, update, delete and search over JSON under the competitions
 * path, and hands every read and write to the injected CompetitionService. List lookups return the
 * service's list directly. Single lookups and creation identify a competition by its name, so the
 * Location URI of a created competition is the same path that getByName serves.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.rest;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Competition;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.CompetitionService;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.UserService;

import java.net.URI;
import java.util.List;

import javax.ejb.EJB;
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

@Path("competitions")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class CompetitionRest {
    @EJB
    private UserService userService;

    @EJB
    private CompetitionService competitionService;

    @Context
    private UriInfo uriInfo;


    @GET
    public Response get() {

        // Both filters are passed as empty strings, so which competitions match is decided by the
        // service.
        List<Competition> competitionList = competitionService.getByNameDescription("","");

        return Response.ok(competitionList).build();
    }


    @Path("{name}")
    @GET
    public Response getByName(@PathParam("name") String name){
        final Competition competition= competitionService.get(name);

        // A missing competition is reported by throwing rather than by returning an empty
        // response; the HTTP status this becomes depends on the container's exception handling.
        if (competition == null) {
            throw new IllegalArgumentException("Competition not found: " + name);
        }

        return Response.ok(competition).build();
    }

    @Path("sport/{sport}")
    @GET
    public Response getBySport(@PathParam("sport") String sport){
        final List<Competition> competitionList= competitionService.getBySport(sport);

        return Response.ok(competitionList).build();
    }

    @Path("location/{location}")
    @GET
    public Response getByLocation(@PathParam("location") String location){
        final List<Competition> competitionList= competitionService.getByCity(location);

        return Response.ok(competitionList).build();
    }


    @POST
    public Response create(Competition competition) throws SecurityException {
        // The body is checked before the service call, so an empty request body fails here with a
        // clear message.
        if (competition == null) {
            throw new IllegalArgumentException("competition can't be null");
        }

        final Competition newCompetition = competitionService.create(competition);

        // The new URI appends the saved competition's name to the request path, e.g. a POST to
        // .../competitions that creates "Liga" gives .../competitions/Liga, the path getByName
        // answers. The name is read from the object the service returns, not from the request
        // body.
        final URI competitionUri = uriInfo.getAbsolutePathBuilder()
                .path(newCompetition.getName())
                .build();

        return Response.created(competitionUri).build();
    }

    @PUT
    public Response update(Competition competition) throws SecurityException {
        if (competition == null) {
            throw new IllegalArgumentException("competition can't be null");
        }

        competitionService.update(competition);

        return Response.ok().build();
    }

    @DELETE
    @Path("{name}")
    public Response delete(@PathParam("name") String name) throws SecurityException {
        competitionService.delete(name);

        return Response.ok().build();
    }

}
