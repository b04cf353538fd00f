/*
 * Serves story endpoints as JSON under "microstory": the newest, the hottest, one story by id,
 * text search and exploration by genre, theme and period. Each handler checks its parameters,
 * calls StoryService and maps the resulting stories to StoryDTO objects. Bad input, unknown ids
 * and empty later pages surface as IllegalArgumentException, as do EJBException failures in search
 * and exploration. Reading one story also records a view, dated on the given day or now.
 */
package es.pelvefen.esei.dgss.teamc.microstories.rest;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Genre;
import es.pelvefen.esei.dgss.teamc.microstories.entities.Story;
import es.pelvefen.esei.dgss.teamc.microstories.entities.Theme;
import es.pelvefen.esei.dgss.teamc.microstories.service.DateRange;
import es.pelvefen.esei.dgss.teamc.microstories.service.StoryService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.transaction.Transactional;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("microstory")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Stateless
public class StoryResource {

    /**
     * Rows per page for search and exploration results.
     */
    public static final int PAGE_SIZE = 6;
    @EJB
    private StoryService storyService;

    @Context
    private UriInfo uriInfo;

    @Path("recent")
    @GET
    @Transactional
    public Response listRecentStories() {
        // Returns up to six stories, the newest first, as chosen by StoryService.listRecent.
        return Response.ok(StoryDTO.storyListToDTO(storyService.listRecent())).build();
    }

    @Path("{id}")
    @GET
    @Transactional
    public Response getStory(@PathParam("id") Long id,  @QueryParam("today") String date) {
        if(id == null ) {
            throw new IllegalArgumentException("story id can't be null");
        }

        final Story story = storyService.get(id);
        // get returns null for an unknown id, which is turned into IllegalArgumentException here.
        if( story == null) {
            throw new IllegalArgumentException("No story with id " + id);
        }

        try {
            if (date != null) {
                // The view is stored before the response is built and is dated on the parsed day;
                // SimpleDateFormat is lenient by default, so a month of 13 rolls into the next
                // year instead of failing.
                storyService.registerView(story, new SimpleDateFormat("yyyy-MM-dd").parse(date));
            } else {
                storyService.registerView(story);
            }

            return Response.ok(new StoryDTO(story)).build();
        } catch (ParseException e ) {
            throw new IllegalArgumentException("Invalid date format");
        }
    }

    /**
     * Handles GET on "microstory" itself; a missing page parameter binds to 0.
     */
    @GET
    @Transactional
    public Response searchStory(@QueryParam("contains") String searchString, @QueryParam("page") int pageIndex) {
        if( searchString == null) {
            throw new IllegalArgumentException("search text can't be null");
        }

        if (pageIndex < 0) {
            throw new IllegalArgumentException("page can't be less than 0");
        }

        try {
            final List<Story> stories = storyService.getStoriesByText(searchString, PAGE_SIZE, pageIndex);
            // Page 0 may be empty when nothing matches, but a later empty page is an error: with 7
            // matches, page 1 holds one story and page 2 fails.
            if (stories.isEmpty() && pageIndex > 0) {
                throw new IllegalArgumentException("page index out of range");
            }

            return Response.ok(StoryDTO.storyListToDTO(stories)).build();
        } catch (EJBException e) {
            throw new IllegalArgumentException(e.getMessage());
        }

    }

    /**
     * Genre and theme may be absent to match any; the publication value must name a DateRange
     * constant, converted through the enum's valueOf.
     */
    @Path("exploration")
    @GET
    @Transactional
    public Response exploreStory(@QueryParam("genre") Genre genre, @QueryParam("theme") Theme theme,
                                 @QueryParam("publication")DateRange dateRange, @QueryParam("page") int pageIndex,
                                 @QueryParam("today") String today) {
        //date range es requerido
        if(dateRange == null) {
            throw new IllegalArgumentException("Date range can't be null");
        }

        //index de pagina es requerido
        if (pageIndex < 0) {
            throw new IllegalArgumentException("Page index can't be null");
        }

        //Genero la fecha de hoy
            Date todayDate;
        // Without a today parameter the period is counted back from the current moment.
        if(today == null) {
            todayDate = new Date();
        } else {
            try {
                todayDate = new SimpleDateFormat("yyyy-MM-dd").parse(today);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Date format is not valid");
            }
        }

        //Obtengo las historias
        try {
            // Passes today explicitly, so a given day makes the period relative to that day rather
            // than the server clock.
            final List<Story> stories = storyService.exploreStories(genre, theme, todayDate, dateRange, PAGE_SIZE, pageIndex);
            if (stories.isEmpty() && pageIndex > 0) {
                throw new IllegalArgumentException("page index out of range");
            }

            return Response.ok(StoryDTO.storyListToDTO(stories)).build();
        } catch (EJBException e ) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    @Path("hottest")
    @GET
    public Response listHottestStories() {
        // Takes the current moment as reference, so the counted month of views ends now.
        Date referenceDate = new Date();

        List<StoryDTO> hottest = StoryDTO.storyListToDTO(storyService.listHottest(referenceDate));
        return Response.ok(hottest).build();
    }

}
