/*
 * JSF bean, kept for the session, that lists the logged-in user's own stories one page at a time,
 * opens a story in the editor and deletes stories. Both Paginated hooks read the user from the
 * request's principal. With no principal, or when the service throws UnauthorizedAccessException,
 * they yield an empty list or a zero count. A deletion re-runs the paged search afterwards, as the
 * list view does.
 */
package es.pelvefen.esei.microstories.jsf;

import es.pelvefen.esei.microstories.dtos.StoryResponseDto;
import es.pelvefen.esei.microstories.jsf.pagination.Paginated;
import es.pelvefen.esei.microstories.services.StoryService;
import es.pelvefen.esei.microstories.services.exceptions.EntityNotFoundException;
import es.pelvefen.esei.microstories.services.exceptions.UnauthorizedAccessException;

import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Named;

@Named("profile")
@SessionScoped
public class ProfileBean extends Paginated implements Serializable {

    @EJB
    protected StoryService storyService;

    @Override
    protected List<StoryResponseDto> search(int page, int pageSize) {
        final Principal principal = getPrincipal();

        if (principal == null) {
            return new ArrayList<>();
        }

        // The principal's name is the key the service uses to select whose stories to count and
        // list.
        final String username = principal.getName();

        try {
            return storyService.getStoriesByUser(username, page, pageSize);
        } catch (UnauthorizedAccessException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public long countTotalItems() {
        final Principal principal = getPrincipal();

        if (principal == null) {
            return 0;
        }

        final String username = principal.getName();

        try {
            return storyService.countStoriesByUser(username);
        } catch (UnauthorizedAccessException e) {
            return 0;
        }
    }

    /**
     * The faces-redirect flag makes the browser issue a fresh GET. For example, storyId 7 gives
     * "/story/editor.xhtml?faces-redirect=true&id=7".
     */
    public String viewStory(Long storyId) {
        return String.format(
                "/story/editor.xhtml?faces-redirect=true&id=%d",
                storyId);
    }

    public void delete(Long storyId) {
        try {
            storyService.deleteStory(storyId);

            // Step back a page when the deletion leaves the current one empty
            final long newTotal = getTotalItems() - 1;

            // For example, on the third page (index 2) with page size 10, a total of 21 leaves 20,
            // so that page has emptied and the view moves back one page.
            final boolean pageBecameEmpty = getCurrentPage() > 0 && newTotal <= (long) getCurrentPage() * getPageSize();

            if (pageBecameEmpty) {
                previousPage();
            } else {
                updateSearch();
            }
        } catch (EntityNotFoundException | UnauthorizedAccessException e) {
            FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(FacesMessage.SEVERITY_ERROR, "Could not delete", e.getMessage()));
        } catch (Exception e) {
            FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", "An un expected error ocurred while deleting the story.")
            );
        }
    }

    /**
     * Returns null when the request has no authenticated user, which the paging hooks treat as an
     * empty result.
     */
    public Principal getPrincipal() {
        return FacesContext.getCurrentInstance().getExternalContext().getUserPrincipal();
    }
}
