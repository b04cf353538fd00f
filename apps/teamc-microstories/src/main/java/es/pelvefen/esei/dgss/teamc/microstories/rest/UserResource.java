/*
 * Lets a logged-in user list their own stories one page at a time and create a story under
 * "user/{login}/microstory". Both handlers refuse the anonymous principal and any login that
 * differs from the principal's name with SecurityException before any work. Creation turns the
 * posted StoryDTO into a validated Story, makes the logged user its author, persists it through
 * StoryService and answers 201 with the story's URI under the StoryResource path.
 */
package es.pelvefen.esei.dgss.teamc.microstories.rest;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Story;
import es.pelvefen.esei.dgss.teamc.microstories.entities.User;
import es.pelvefen.esei.dgss.teamc.microstories.service.StoryService;
import es.pelvefen.esei.dgss.teamc.microstories.service.UserService;

import java.net.URI;
import java.security.Principal;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBAccessException;
import javax.ejb.EJBException;
import javax.inject.Inject;
import javax.transaction.Transactional;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("user/{login}")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class UserResource {

    public static int PAGE_SIZE = 6;

    @Inject
    private Principal principal;

    @EJB
    private StoryService storyService;

    @EJB
    private UserService userService;

    @Context
    private UriInfo uriInfo;

    @GET
    @Transactional
    @Path("microstory")
    public Response getUserStories(@PathParam("login") String login, @QueryParam("page") int pageIndex) {
        // A principal named "anonymous" is treated as not logged in.
        if(principal.getName().equals("anonymous")) {
            throw new SecurityException("You must be logged in to access this resource");
        }

        if (login == null) {
            throw new IllegalArgumentException("Login can't be null");
        }

        // Users may list only their own stories; the path login must equal the principal name
        // exactly.
        if (!principal.getName().equals(login)) {
            throw new SecurityException("You can't access another user's stories list");
        }

        if (pageIndex < 0) {
            throw new IllegalArgumentException("Page index can't be negative");
        }

        try {
            final List<StoryDTO> stories = StoryDTO.storyListToDTO(storyService.getStoriesByAuthor(login, PAGE_SIZE, pageIndex));
            if (stories.isEmpty() && pageIndex > 0) {
                throw new IllegalArgumentException("Page index is out of range");
            }
            return Response.ok(stories).build();
        } catch (EJBAccessException eae) {
            throw new SecurityException(eae.getMessage());
        } catch (EJBException ee) {
            throw new IllegalArgumentException(ee.getMessage());
        }
    }

    @Path("microstory")
    @POST
    public Response createStory(@PathParam("login") String login, StoryDTO storyData) throws SecurityException {
        if(principal.getName().equals("anonymous")) {
            throw new SecurityException("You must be logged in to access this resource");
        }

        if (!principal.getName().equals(login)) {
            throw new SecurityException("Mismatch between logged user and request author");
        }

        if (storyData == null) {
            throw new IllegalArgumentException("Story can't be null");
        }

        // A posted id that names an existing story is refused; a null or unknown id passes and is
        // copied onto the new story.
        if (storyData.getId() != null && storyService.get(storyData.getId()) != null) {
            throw new IllegalArgumentException("Story already exists");
        }

        try {
            // Setter validation in storyDTOToStory throws NullPointerException or
            // IllegalArgumentException for bad fields, and these pass through the EJB catch
            // unchanged.
            final Story storyToCreate = storyDTOToStory(storyData);
            // The author comes from the login, never from the DTO; setAuthor throws
            // NullPointerException when no User has that login.
            storyToCreate.setAuthor(userService.get(principal.getName()));
            final Story newStory = storyService.create(storyToCreate);
            // The Location is the base URI plus "microstory/" and the key the database assigned on
            // persist.
            URI storyURI = uriInfo.getBaseUriBuilder()
                    .path(StoryResource.class)
                    .path(String.valueOf(newStory.getId()))
                    .build();
            return Response.created(storyURI).build();

        } catch (EJBAccessException e) {
            throw new SecurityException(e.getMessage());
        }
    }

    // --- HELPERS ---

    protected Story storyDTOToStory(StoryDTO storyData) {
        // Fields are set in the order Story's setters need, genre before content and theme1 before
        // theme2; author and views stay unset here.
        Story newStory = new Story();

        newStory.setId(storyData.getId());
        newStory.setTitle(storyData.getTitle());
        newStory.setGenre(storyData.getGenre());
        newStory.setContent(storyData.getContent());
        newStory.setTheme1(storyData.getTheme1());
        newStory.setTheme2(storyData.getTheme2());
        newStory.setDate(storyData.getDate());
        newStory.setPublished(storyData.isPublished());


        return newStory;
    }

}
