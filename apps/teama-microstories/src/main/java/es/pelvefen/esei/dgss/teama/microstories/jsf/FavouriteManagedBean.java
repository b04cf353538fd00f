/*
 * Backs a session-scoped JSF view of the current user's favourite stories, paged six at a time.
 * Every read of the favourites list calls changeToConcretPage with the stored page, so the page
 * shown is always freshly fetched from the user service and maxPages is recomputed with it.
 * Selecting or dropping a story searches only the stories of the page last fetched, so those calls
 * rely on the list having been read first.
 */
package es.pelvefen.esei.dgss.teama.microstories.jsf;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.service.PaginatedResults;
import es.pelvefen.esei.dgss.teama.microstories.service.UserService;

import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean(name = "favouriteController")
@SessionScoped
public class FavouriteManagedBean {
    
    @EJB
    private UserService userService;
    
    private List<Story> favouriteStories;
    
    private int page = 1;
    private int maxPages = 1;
    
    private String script;
    private String errorMessage;
    
    private Story story;
    
    public void setFavouriteStories(List<Story> favouriteStories) {
        this.favouriteStories = favouriteStories;
    }
    
    /**
     * Refetches on every call, so each read during a render queries the service; set page first to
     * move to another page.
     */
    public List<Story> getFavouriteStories() {
        changeToConcretPage(this.page);
        return this.favouriteStories;
    }
    
    public Story getStory() {
        return this.story;
    }
    
    public void setStory(Story story) {
        this.story = story;
    }
    
    public int getPage() {
        return this.page;
    }
    
    public void setPage(int page) {
        this.page = page;
    }
    
    public int getMaxPages() {
        return this.maxPages;
    }
    
    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }
    
    public String getScript() {
        return this.script;
    }

    public void setScript(String script) {
        this.script = script;
    }
    
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    public void getStoryFromFavouriteStories(int id) {
        // Takes the first story with the given id from the current page; if none matches, get(0)
        // throws IndexOutOfBoundsException.
        this.story = this.favouriteStories.stream().filter(story -> story.getId()==id).collect(Collectors.toList()).get(0);
    }
    
    public String dropFavouriteStorie(int id) {
        this.story = this.favouriteStories.stream().filter(story -> story.getId()==id).collect(Collectors.toList()).get(0);
        this.userService.removeFavourite(this.story);
        return redirecToExploreView();
    }
    
    public void changeToConcretPage(int page){
        this.setPage(page);
        PaginatedResults<Story> paginatedResults;
        paginatedResults = userService.getFavouritesPaginatedResults(page, 6); 
        this.favouriteStories = paginatedResults.getPageResults();
        // Dividing as float before ceil makes a partial page count: 13 favourites give 13/6 ≈
        // 2.17, so 3 pages, and zero favourites give 0.
        this.maxPages  = (int)Math.ceil(paginatedResults.getTotalResults() / 6f);
    }
    
    public String redirecToExploreView() {
        return redirectTo(getSearchView());
    }
    
    private String getSearchView() {
        return "/favourite.xhtml";
    }
    
    /**
     * Returns the view id unchanged, without the faces-redirect flag, so JSF navigates by
     * forwarding rather than by a client redirect.
     */
    private String redirectTo(String url) {        
        return url;
    }

}
