/*
 * Exposes stories as JSON over JAX-RS under the "microstory" path, passing every lookup to the
 * injected StoryService and wrapping its result in a 200 response. Three GET routes exist: recent
 * stories, one story by numeric id, and a search that uses text when given and otherwise genre,
 * theme and publication date.
 */
package es.pelvefen.esei.dgss.microstories.rest;

import es.pelvefen.esei.dgss.microstories.domain.Story;
import es.pelvefen.esei.dgss.microstories.service.StoryService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("microstory")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class StoryResource {

    @EJB
    private StoryService storyService;

    @Path("recent")
    @GET
    public Response getRecentStories() {
        List<Story> stories = storyService.getRecentStories();
        return Response.ok(stories).build();
    }
    
    /**
     * The regex limits the id segment to digits, so "microstory/12" reaches this method while
     * "microstory/recent" matches the literal route instead.
     */
    @Path("{id: \\d+}")
    @GET
    public Response getStory(@PathParam("id") int id) {
    	Story story = storyService.findStoryById(id);
        // A missing story is reported by throwing IllegalArgumentException rather than by building
        // a response.
        if (story == null) {
        	throw new IllegalArgumentException("Story not found: " + id);
        }
        
        return Response.ok(story).build();
    }
    
    @GET
    public Response getStoriesToExplore(
    		@QueryParam("contains") String text,
    		@QueryParam("genre") String genre,
    		@QueryParam("theme") String theme,
    		@QueryParam("publication") String publication,
    		@QueryParam("pagSize") int pagSize) {
    	
    	List<Story> stories = null;
    	// A "contains" parameter takes precedence, and genre, theme and publication are then
    	// ignored; both branches always request page 1 with the given pagSize.
    	if (text != null) {
    		// Text search
    		stories = storyService.getStoriesByText(text, 1, pagSize);
    	} else {
    		try {
    			// The publication value must match this pattern, e.g. "2017-03-01 10:30:00"; an
    			// unparseable value yields 400 Bad Request, and none searches without a date filter.
    			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date publicationDate = publication == null ? null : format.parse(publication);
				// Search by properties
				stories = storyService.getStoriesToExplore(genre, theme, publicationDate, 1, pagSize);
			} catch (ParseException e) {
				e.printStackTrace();
				return Response.status(Response.Status.BAD_REQUEST).build();
			}
    	}
    	return Response.ok(stories).build();
    }
    
    
    
}
