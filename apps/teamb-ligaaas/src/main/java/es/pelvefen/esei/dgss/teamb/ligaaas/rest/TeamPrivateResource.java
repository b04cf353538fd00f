/*
 * Lists, as JSON, the teams administered by the user named in the path, but only when that login
 * equals the name of the authenticated caller taken from the injected Principal. The login is
 * checked for null, compared with the principal, resolved to a User through UserService, and that
 * User is passed to TeamService.findByAdmin; each result becomes a TeamDTO. Every failure path
 * throws an IllegalArgumentException instead of building a Response.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.rest;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.TeamService;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.UserService;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("user/{login}/team")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class TeamPrivateResource {

    @EJB
    private UserService userService;
    
    @EJB
    private TeamService teamService;

    @Context
    private UriInfo uriInfo;
    
    @Inject
    private Principal principal;
    
    @GET
    public Response get(@PathParam("login") String login) {
         if (login == null) {
            throw new IllegalArgumentException("login can't be null");
        }
        
        // The match is exact and case-sensitive: a caller named "u1" asking for "U1" falls through
        // to the permission exception.
        if (principal.getName().equals(login)) {
            //Get user from login
            User user=userService.get(login);
	    
	    
	    if(user != null){
		List<Team> teamList = teamService.findByAdmin(user);
		List<TeamDTO> teamsToReturn = new ArrayList<>();
		
		for( int i=0; i<teamList.size(); i++){
		    teamsToReturn.add(new TeamDTO(teamList.get(i)));
		}
		
		return Response.ok(teamsToReturn).build();
	    }
	    throw new IllegalArgumentException("User not found: "+login);
	    
	}
        
        throw new IllegalArgumentException("You don't have permission to access to the data of user "+login);
    }
}
