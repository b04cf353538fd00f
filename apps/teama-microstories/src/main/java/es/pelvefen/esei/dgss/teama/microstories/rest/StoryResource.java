/*
 * Exposes microstories as JSON under the microstory path. It can read, update and delete one story
 * by id, and it can list recent, text-matching, most-read and filtered stories. Every handler
 * delegates to the injected StoryService and wraps the result in a 200 response. The single-story
 * handlers look the story up first and throw IllegalArgumentException when it is absent. They also
 * turn an EJBAccessException raised by the service into a SecurityException.
 */
package es.pelvefen.esei.dgss.teama.microstories.rest;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Topic;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Type;
import es.pelvefen.esei.dgss.teama.microstories.service.StoryService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBAccessException;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

@Path("microstory")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class StoryResource {
	
	@EJB private StoryService service;
	
	@Context private UriInfo uriInfo;
	@Context private SecurityContext ctx;
	
	@Path("{id}")
	@GET
	public Response get(@PathParam("id") final int id) throws SecurityException {
		try {
			// The lookup sits inside the try, so a denied access on the read itself also surfaces
			// as SecurityException.
			final Story story = this.service.get(id);
			
			if(story == null) {
				// A missing id is reported as an exception rather than as a response built here.
				throw new IllegalArgumentException("Story not found: " + id);
			}
			
			return Response.ok(story).build();
		} catch(EJBAccessException eae) {
			throw new SecurityException(eae);
		}
	}
	
	/**
	 * @param updateStory
	 *            with new microstory data.
	 * @param id
	 *            of microstory to update.
	 * @return Response with ok HTTP status.
	 * @throws {@link
	 *             IllegalArgumentException} if the microstory doesn't exist or {@link
	 *             SecurityException} if the user isn't allowed to update it.
	 */
	@Path("{id}")
	@PUT
	@Consumes(MediaType.APPLICATION_JSON)
	public Response update(Story updateStory, @PathParam("id") final int id) throws SecurityException {
		// The stored copy serves two purposes: it confirms that the story exists and it supplies
		// the author that is kept.
		final Story story = this.service.get(id);

		if (updateStory == null || story == null) {
			throw new IllegalArgumentException("story can't be null");
		} else if (updateStory.getId() != story.getId()) {
			throw new IllegalArgumentException("Story isn't same story");
		} else {
			try {
				// The author always comes from the stored story, so any author sent by the client
				// is discarded before saving.
				updateStory.setAuthor(story.getAuthor());
				this.service.updateStory(updateStory);
				return Response.ok().build();
			} catch (EJBAccessException eae) {
				throw new SecurityException(eae);
			}
		}
	}
	
	/**
	 * This method List Recent Microstories.
	 */
	
    @Path("/recent")
	@GET
    public Response listRecent(){
    	// The service decides which stories count as recent; this handler only wraps the list.
    	return Response.ok(this.service.getRecentStories()).build();
    }

    /**
	 * List stories that contains a certain text and is able to recognize pagination
	 * and maxItems parameters in the URL.
	 * @param contains text to search for.
	 * @param page page number.
	 * @param maxItems maximum number of stories per page.
	 * @return Response with ok HTTP status and the matching stories.
	 */
	@Path("")
	@GET
	public Response searchStorieByText(@DefaultValue("") @QueryParam("contains") final String contains, 
			@DefaultValue("0") @QueryParam("page") final int page, @DefaultValue("10") @QueryParam("maxItems") final int maxItems){
		// Defaults apply when parameters are absent. For example, ?contains=sea&page=2 passes
		// ("sea", 2, 10) to the service, and a bare request passes ("", 0, 10).
		final List<Story> listStorie = this.service.getStoriesByText(contains, page, maxItems);
		return Response.ok(listStorie).build();
	}
	
	/**
	 * This method return the most readed stories in a dates period
	 * @param initialDateStr start date, formatted as dd/MM/yyyy.
	 * @param finalDateStr end date, formatted as dd/MM/yyyy.
	 * @return Response with ok HTTP status and the most read stories.
	 */
	
	@Path("/hottest")
	@GET
	public Response listMostReadedStories(@QueryParam("initialDate") String initialDateStr, 
			@QueryParam("finalDate") String finalDateStr){
		// These initial values are replaced when parsing succeeds. When it fails, an exception is
		// thrown instead, so the initial values never reach the service.
		Date initialDate= new Date();
		Date finalDate= new Date();

		try {
			// The time suffixes widen the range to whole days. For example, initialDate=05/03/2020
			// and finalDate=06/03/2020 become 05/03/2020 00:00:00 through 06/03/2020 23:59:59. An
			// absent parameter becomes the text "null_00:00:00", which fails to parse.
			initialDate = new SimpleDateFormat("dd/MM/yyyy_HH:mm:ss").parse(initialDateStr+"_00:00:00");
			finalDate = new SimpleDateFormat("dd/MM/yyyy_HH:mm:ss").parse(finalDateStr+"_23:59:59");
		} catch (ParseException e) {
			// A malformed date becomes a 400 response carrying the parser's message.
			throw new BadRequestException(e.getMessage());
		}
		
		List<Story> stories = this.service.getMostReadedStories(initialDate, finalDate);
		return Response.ok(stories).build();
	}
	
	/* maxItems || page || genre || theme || publication date in milliseconds */
	@Path("/filter")
	@GET
	public Response listStories(@QueryParam("maxItems") @DefaultValue("10") final int maxItems, 
			@QueryParam("page") @DefaultValue("0") final int page, @QueryParam("genre") final Type genre, 
			@QueryParam("theme") final Topic theme, 
			@QueryParam("publication") final long publication){
		// publication is read as milliseconds since the epoch. When it is absent, the primitive
		// defaults to 0, which gives the epoch date itself.
		Date publicationDate= new Date(publication);
		
		// The genre is the story's Type and the theme its Topic.
		return Response.ok(this.service.findStoriesByTypeOrTopicOrPublicationDate(genre, theme, publicationDate, page,
				maxItems)).build();
	}
	
	/**
	 * Delete a microstory by id.
	 * 
	 * @param id
	 *            of microstory to delete.
	 * @throws {@link
	 *             IllegalArgumentException} if the microstory doesn't exist.
	 */
	@Path("{id}")
	@DELETE
	public Response delete(@PathParam("id") final int id) {
	    try {
			// The existence check comes before removal, so an unknown id throws instead of
			// reaching removeStory.
			final Story story = this.service.get(id);
			
			if(story == null) {
				throw new IllegalArgumentException("Story not found: " + id);
			}		
			service.removeStory(story.getId());
			return Response.ok().build();
		} catch(EJBAccessException eae) {
			throw new SecurityException(eae);
		}	
	}
	
}
