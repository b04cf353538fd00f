package es.pelvefen.esei.dgss.teamb.ligaaas.rest;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Competition;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.CompetitionService;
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

//Class for obtaining only the information that the user is allowed to know

@Path("user/{login}/competition")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class CompetitionPrivateResource {

    @EJB
    private UserService userService;
    
    @EJB
    private CompetitionService competitionService;
    
    @Context
    private UriInfo uriInfo;

    /*The injected Principal is used to obtain the name of the user currently accessing the API. 
    With this information, you can verify that the logged-in user only accesses information from their own account.*/
    @Inject
    private Principal principal;
    
    @GET
    public Response get(@PathParam("login") String login) {
     
        if (login == null) {
            throw new IllegalArgumentException("The login can't be null");
        }
        if (principal.getName().equals(login)) {
            // Obtenemos el usuario a partir del login
            User user = userService.get(login);
            if (user != null) {
                List<Competition> competitionList = competitionService.findByAdmin(user);
                List<CompetitionDTO> competitionsToReturn = new ArrayList<>();

                for (int i = 0; i < competitionList.size(); i++) {
                    competitionsToReturn.add(new CompetitionDTO(competitionList.get(i)));
                }

                return Response.ok(competitionsToReturn).build();
            } else {
                throw new IllegalArgumentException("User " + login + " not found.");
            }
        }
	throw new IllegalArgumentException("You don't have permission to access to the data of user " + login);
    }
}
