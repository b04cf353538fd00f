/*
 * Serves a logged-in user's own microstories as JSON under the user path. Listing compares the
 * login in the path with the authenticated principal's name from the injected SecurityContext, and
 * answers 403 on a mismatch. Deletion follows the same lookup, remove and exception-translation
 * path as the story resource, using the shared StoryService.
 */
package es.pelvefen.esei.dgss.teama.microstories.rest;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.service.StoryService;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBAccessException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

@Path("user")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class UserResource {

	@EJB private StoryService service;

	@Context private UriInfo uriInfo;
	@Context private SecurityContext ctx;
	
	/**
     * Lists a given user's stories.
     * 
     * @param login login of the user, must be the logged user.
     * @param page page number.
     * @param maxItems maximum number of stories per page.
     * @return Response with ok HTTP status using the given user's authored stories,
     *         or forbidden status if the login isn't the logged user's.
     */
	
	@Path("/{login}/microstory")
	@GET
	public Response listUserStories(@PathParam("login") String login,
			@DefaultValue("0") @QueryParam("page") final int page, @DefaultValue("10") @QueryParam("maxItems") final int maxItems) {
		// The login in the path must equal the authenticated principal's name exactly, including
		// case.
		if(login.equals(ctx.getUserPrincipal().getName())) {
			// The login is not passed to the service; only page and maxItems are, with defaults 0
			// and 10.
			List<Story> listStories = this.service.getUserStories(page, maxItems);
			return Response.ok(listStories).build();
		} else {
			// A mismatch yields a bare 403 with no body, rather than an exception.
			return Response.status(403).build();
		}
	}
	
	/**
	 * Delete a microstory by id.
	 * 
	 * @param id
	 *            of microstory to delete.
	 * @throws {@link
	 *             IllegalArgumentException} if the microstory doesn't exist.
	 */
	@Path("/{login}/microstory/{id}")
	@DELETE
	public Response delete(@PathParam("login") String login, @PathParam("id") final int id) {
	    try {
			// The lookup is inside the try, so access denials from either get or removeStory
			// become SecurityException.
			final Story story = this.service.get(id);
			
			if(story == null) {
				throw new IllegalArgumentException("Story not found: " + id);
			}		
			// The story is removed by the id of the fetched story, which exists at this point.
			service.removeStory(story.getId());
			return Response.ok().build();
		} catch(EJBAccessException eae) {
			throw new SecurityException(eae);
		}	
	}
}
