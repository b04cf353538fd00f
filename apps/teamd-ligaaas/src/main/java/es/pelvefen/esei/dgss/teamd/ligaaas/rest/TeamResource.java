/*
 * Offers team create, read, update, delete and search as JSON under the teams path, and leaves
 * storage and queries to TeamService. Every list endpoint converts the service's Team entities
 * into TeamDTO objects before they are serialised, while the single-team lookup returns the entity
 * itself. A created team is addressed by its team name, so its Location URI points at the
 * getByName route.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.rest;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.TeamService;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.UserService;

import java.net.URI;
import java.util.ArrayList;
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

@Path("teams")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class TeamResource {
    @EJB
    private UserService userService;

    @EJB
    private TeamService teamService;

    @Context
    private UriInfo uriInfo;


    @GET
    public Response get() {

        // Empty strings are passed for both the name filter and the description filter.
        List<Team> teamList = teamService.getByNameDescription("","");

        List<TeamDTO> teamsToReturn = new ArrayList<>();

        // Builds the DTO list one element at a time; an empty service result gives an empty JSON
        // array.
        for(int i=0; i<teamList.size(); i++){
            teamsToReturn.add(new TeamDTO(teamList.get(i)));
        }

        return Response.ok(teamsToReturn).build();
    }


    @Path("{name}")
    @GET
    public Response getByName(@PathParam("name") String name){
        final Team team= teamService.get(name);

        if (team == null) {
            throw new IllegalArgumentException("Team not found: " + name);
        }

        // Returns the Team entity rather than a TeamDTO, so the JSON follows the entity's own
        // fields.
        return Response.ok(team).build();
    }

    @Path("sport/{sport}")
    @GET
    public Response getBySport(@PathParam("sport") String sport){
        final List<Team> teamList= teamService.findBySport(sport);

        List<TeamDTO> teamsToReturn = new ArrayList<>();

        // Applies the same per-element TeamDTO conversion as get() to the results of the sport
        // filter.
        for(int i=0; i<teamList.size(); i++){
            teamsToReturn.add(new TeamDTO(teamList.get(i)));
        }

        return Response.ok(teamsToReturn).build();

    }

    @Path("location/{location}")
    @GET
    public Response getByLocation(@PathParam("location") String location){
        final List<Team> teamList= teamService.findByLocation(location);

        List<TeamDTO> teamsToReturn = new ArrayList<>();

        for(int i=0; i<teamList.size(); i++){
            teamsToReturn.add(new TeamDTO(teamList.get(i)));
        }

        return Response.ok(teamsToReturn).build();
    }


    @POST
    public Response create(Team team) throws SecurityException {
        // A missing body is rejected before the service is called.
        if (team == null) {
            throw new IllegalArgumentException("team can't be null");
        }

        final Team newTeam = teamService.create(team);

        // Uses getTeamName of the saved team, e.g. "Celta" posted to .../teams gives
        // .../teams/Celta, which matches the {name} path read by getByName and delete.
        final URI teamUri = uriInfo.getAbsolutePathBuilder()
                .path(newTeam.getTeamName())
                .build();

        return Response.created(teamUri).build();
    }

    @PUT
    public Response update(Team team) throws SecurityException {
        if (team == null) {
            throw new IllegalArgumentException("team can't be null");
        }

        teamService.update(team);

        return Response.ok().build();
    }

    @DELETE
    @Path("{name}")
    public Response delete(@PathParam("name") String name) throws SecurityException {
        // Answers 200 with no body; whether an unknown name is an error is left to the service.
        teamService.delete(name);

        return Response.ok().build();
    }


}
