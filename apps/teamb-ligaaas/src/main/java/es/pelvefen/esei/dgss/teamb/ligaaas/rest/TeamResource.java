/*
 * Publishes team listings as JSON under "teams": the base path returns the teams TeamService
 * reports as visible, and "teams/{sport}" returns what TeamService finds for one SportType. Both
 * map each Team to a TeamDTO in the order the service gives and answer with status 200.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.rest;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.SportType;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.TeamService;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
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
    public Response get(){
        List<Team> teamList=teamService.findVisibles();

        List<TeamDTO> teamsToReturn = new ArrayList<>();
        for (int i = 0; i < teamList.size(); i++) {
            teamsToReturn.add(new TeamDTO(teamList.get(i)));
        }
        return Response.ok(teamsToReturn).build();
    }

    @Path("{sport}")
    @GET
    public Response getBySport(@PathParam("sport") SportType sport) {
            List<Team> teamList = teamService.findBySport(sport);
            List<TeamDTO> teamsToReturn = new ArrayList<>();
            
            for (int i = 0; i < teamList.size(); i++) {
                teamsToReturn.add(new TeamDTO(teamList.get(i)));
            }
            return Response.ok(teamsToReturn).build();
    }
}
