/*
 * Serves the logged-in user's own stories under user/{login}/microstory. It first checks the
 * paging values, the login string, and that the login matches the current user from UserService.
 * Only then does it ask StoryService for the page and convert each Story to a StoryDto.
 */
package es.pelvefen.esei.dgss.teamB.microstories.rest;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Story;
import es.pelvefen.esei.dgss.teamB.microstories.rest.dtos.StoryDto;
import es.pelvefen.esei.dgss.teamB.microstories.service.StoryService;
import es.pelvefen.esei.dgss.teamB.microstories.service.UserService;

import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Recibe y gestiona las peticiones relacionadas con los usuarios
 */
@Path("user")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@Stateless
public class UserResource {
	
	@EJB
	private StoryService storyService;
	@EJB 
	private UserService userService;
	/**
	 * Obtiene las historias del usuario actual
	 * @param login		el login del autor
	 * @param page		página de lectura
	 * @param maxItems	número máximo de historias a cargar
	 * @return Response que contiene mediante JSON las historias encontradas
	 */
	@GET
    @Path("/{login}/microstory")
	public Response getStoriesByUser(@PathParam("login") String login, @QueryParam("page") int page, @QueryParam("maxItems") int maxItems) {
		// An omitted page or maxItems arrives as 0 and fails this check before either service is
		// called.
		if (maxItems <= 0 || page <= 0) {
			throw new IllegalArgumentException("Page can't be less than 0 (" + page + ") or maxItems <= 0 ("+ maxItems +")" );
		}
		
		if (login.equals(null)) {
			throw new NullPointerException("Login can't be null");
		}
		else if (login.equals("")) {
			throw new IllegalArgumentException("Incorrect login");
		}
		
		// The story query below takes no login, so this comparison is what ties the requested
		// login to the stories returned; any other user's login is refused.
		if (!this.userService.getCurrentUser().getLogin().equals(login)) {
			throw new IllegalArgumentException("You cannot access other people's stories!!!");
		}
		
		final List<Story> stories = this.storyService.getStoriesByUser(page, maxItems);
		final List<StoryDto> response = stories.stream()
				.map(StoryDto::new)
				.collect(Collectors.toList());		
		return Response.ok(response)
				.build();
    }

}
