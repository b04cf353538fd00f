/*
 * Session-scoped JSF bean that pages through the current user's favorite stories by filling in
 * Paginated's search and count hooks, and lets the view remove a favorite. A failing service call
 * on a read becomes an empty page or a zero count, so the list renders empty instead of raising an
 * error. After a removal the bean re-runs the search, stepping back one page when needed.
 */
package es.pelvefen.esei.microstories.jsf;

import es.pelvefen.esei.microstories.dtos.StoryResponseDto;
import es.pelvefen.esei.microstories.jsf.pagination.Paginated;
import es.pelvefen.esei.microstories.services.StoryService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Named;

@Named("likedStories")
@SessionScoped
public class LikedStoriesBean extends Paginated implements Serializable {

    @EJB
    private StoryService storyService;

    @Override
    protected List<StoryResponseDto> search(int page, int pageSize) {
        try {
            return storyService.getFavoriteStories(page, pageSize);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    public long countTotalItems() {
        try {
            return storyService.countFavoriteStories();
        } catch (Exception e) {
            return 0L;
        }
    }

    public void removeFavorite(Long storyId) {
        try {
            storyService.removeFavorite(storyId);
            // Step back a page when the removal leaves the current one empty
            final long newTotal = getTotalItems() - 1;
            // Subtracts one to account for the removal. For example, a total of 11 with page size
            // 10 leaves 10, so the single item on page 2 (index 1) is gone.
            final boolean pageBecameEmpty = newTotal <= (long) getCurrentPage() * getPageSize();
            // The page guard keeps the first page from stepping back; there, and for non-empty pages,
            // updateSearch reloads the current page.
            if (pageBecameEmpty && getCurrentPage() > 0) {
                previousPage();
            } else {
                updateSearch();
            }
        } catch (Exception e) {
            // A null client id makes this a global message, not one tied to a component.
            FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", e.getMessage()));
        }
    }
}
