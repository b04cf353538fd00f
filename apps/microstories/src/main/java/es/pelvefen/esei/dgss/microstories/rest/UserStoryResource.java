/*
 * Serves a user's stories as JSON at "user/{login}/microstory". It first checks through
 * StoryService that the login names an existing user and that it is the caller's, then returns page 1
 * of the caller's stories with the requested pagSize.
 */
package es.pelvefen.esei.dgss.microstories.rest;

import es.pelvefen.esei.dgss.microstories.domain.Story;
import es.pelvefen.esei.dgss.microstories.domain.User;
import es.pelvefen.esei.dgss.microstories.service.StoryService;

import java.util.List;

import javax.ejb.EJB;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

@Path("user")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class UserStoryResource {
	@EJB
	private StoryService storyService;

	@Context
	private SecurityContext securityContext;

	@Path("{login}/microstory")
	@GET
	public Response get(@PathParam("login") String login,
			@QueryParam("pagSize") int pagSize) {

		// Both a null login and an unknown user are reported by throwing IllegalArgumentException
		// instead of building an error response.
		if (login == null) {
			throw new IllegalArgumentException("login can't be null");
		}

		User author = storyService.get(login);
		if (author == null) {
			throw new IllegalArgumentException("User not found: " + login);
		}
		// The stories listed are the caller's: another user's login is refused
		if (!login.equals(securityContext.getUserPrincipal().getName())) {
			return Response.status(Response.Status.FORBIDDEN).build();
		}

		// The page number is fixed at 1, and pagSize is 0 when the query parameter is absent,
		// since JAX-RS gives a missing primitive int its default.
		List<Story> stories = storyService.getStoriesByUser(1, pagSize);
		return Response.ok(stories).build();
	}

}
