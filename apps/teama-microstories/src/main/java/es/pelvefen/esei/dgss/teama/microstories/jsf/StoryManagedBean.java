/*
 * Holds one session's story-browsing state for JSF views: recent and most-read stories loaded once
 * when the bean is built, plus a paged list of matching stories fed either by free-text search or
 * by type, topic and date filters. search and explore reset to page 1, fill matchingStories and
 * maxPages, and navigate to the search view; changeToConcretPage then pages through whichever mode
 * the searching flag records. Selection methods pick the story shown in detail out of one of the
 * three cached lists, and deleteStory removes a story through the service and reloads the current
 * view.
 */
package es.pelvefen.esei.dgss.teama.microstories.jsf;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Topic;
import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Type;
import es.pelvefen.esei.dgss.teama.microstories.service.PaginatedResults;
import es.pelvefen.esei.dgss.teama.microstories.service.StoryService;

import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

@ManagedBean(name = "storyController")
@SessionScoped
public class StoryManagedBean {
    
    @EJB
    private StoryService storyService;
    
    private List<Story> recentStories;
    private List<Story> mostwatchedStories;
    
    private Story story;
    
    private String searchParam;
    private String typeExplore;
    private String topicExplore;
    private String dateExplore;
    
    private List<Story> matchingStories;
    
    private int page = 1;
    private int maxPages = 1;
    
    private boolean searching;

    @PostConstruct
    public void fetchRecentStories() {
        this.recentStories = storyService.getRecentStories();
        // Most-read stories cover the window from one calendar month ago to now, computed at
        // construction and again after a delete.
        this.mostwatchedStories = storyService.getMostReadedStories(Date.from(ZonedDateTime.now().minusMonths(1).toInstant()), new Date());
        this.matchingStories = new ArrayList<>();
    }
    
    public void setRecentStories(List<Story> recentStories) {
        this.recentStories = recentStories;
    }
    
    public List<Story> getRecentStories() {
        return this.recentStories;
    }
    
    public Story getStory() {
        return this.story;
    }
    
    public void setStory(Story story) {
        this.story = story;
    }
    
    public void getStoryFromRecentStories(int id) {
        // Like the other getStoryFrom methods, this searches only the cached list and throws
        // IndexOutOfBoundsException from get(0) when no story has the id.
        this.story = this.recentStories.stream().filter(story -> story.getId()==id).collect(Collectors.toList()).get(0);
    }
    
    public void getStoryFromMostWatchedStories(int id) {
        this.story = this.mostwatchedStories.stream().filter(story -> story.getId()==id).collect(Collectors.toList()).get(0);
    }
    
    public String getSearchParam() {
        return this.searchParam;
    }
    
    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
    
    public List<Story> getMatchingStories() {
        return this.matchingStories;
    }
    
    public void setMatchingStories(List<Story> matchingStories) {
        this.matchingStories = matchingStories;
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
    
    public void setSearching(boolean b) {
        this.searching = b;
    }
    
    public boolean isSearching() {
        return this.searching;
    }
    
    public List<Story> getMostwatchedStories() {
    	return mostwatchedStories;
    }

	public void setMostwatchedStories(List<Story> mostwatchedStories) {
		this.mostwatchedStories = mostwatchedStories;
	}
    
    /**
     * page is stored before querying because matchingStoriesExplore reads this.page, not its
     * argument.
     */
    public void changeToConcretPage(int page){
        this.page = page;
        PaginatedResults<Story> paginatedResults;
        // Explore mode reads the typeExplore, topicExplore and dateExplore fields, which explore
        // stores.
        if(!isSearching()){
            paginatedResults = matchingStoriesExplore(this.typeExplore, this.topicExplore, this.dateExplore);
        } else {
            paginatedResults = storyService.getStoriesByTextPaginatedResults(searchParam, this.page, 6); 
        }
        
        this.matchingStories = paginatedResults.getPageResults();
        // Six per page: 25 results give ceil(4.17) = 5 pages.
        this.maxPages  = (int)Math.ceil(paginatedResults.getTotalResults() / 6f);     
    }
    
    public void getStoryFromMatchStories(int id) {
        this.story = this.matchingStories.stream().filter(story -> story.getId()==id).collect(Collectors.toList()).get(0);
    }
    
    public String getTypeExplore() {
        return this.typeExplore;
    }
    
    public void setTypeExplore(String typeExplore) {
        this.typeExplore = typeExplore;
    }
    
    public String getTopicExplore() {
        return this.topicExplore;
    }
    
    public void setTopicExplore(String topicExplore) {
        this.topicExplore = topicExplore;
    }
    
    public String getDateExplore() {
        return this.dateExplore;
    }
    
    public void setDateExplore(String dateExplore) {
        this.dateExplore = dateExplore;
    }
    
    public String search() {
        // Switching to text mode makes later page changes keep querying by searchParam.
        this.searching = true;
        this.page = 1;
        PaginatedResults<Story> paginatedResults = storyService.getStoriesByTextPaginatedResults(this.searchParam, this.page, 6);
        this.matchingStories = paginatedResults.getPageResults();
        this.maxPages = (int)Math.ceil(paginatedResults.getTotalResults() / 6f);
        return getSearchView();
    }
    
    public String explore(String typeExplore, String topicExplore, String dateExplore) {
        this.searching = false;
        this.page = 1;
        this.typeExplore = typeExplore;
        this.topicExplore = topicExplore;
        this.dateExplore = dateExplore;
        PaginatedResults<Story> paginatedResults = matchingStoriesExplore(typeExplore, topicExplore, dateExplore);
        this.matchingStories = paginatedResults.getPageResults();
        this.maxPages = (int)Math.ceil(paginatedResults.getTotalResults() / 6f);
        return getSearchView();
    }
    
    /**
     * Maps the view's filter strings to service arguments; the Any choices pass a null type or
     * topic, and an unknown name makes valueOf throw IllegalArgumentException.
     */
    private PaginatedResults<Story> matchingStoriesExplore(String typeExplore, String topicExplore, String dateExplore) {
        Type type;
        if(typeExplore.equals("AnyType")) {
            type = null;
        } else {
            type = Type.valueOf(typeExplore);
        }
        Topic topic;
        if(topicExplore.equals("AnyTopic")) {
            topic = null;
        } else {
            topic = Topic.valueOf(topicExplore);
        }
        
        Date date = new Date();
        
        // Each case picks the earliest publication date to match; a null dateExplore throws
        // NullPointerException at the switch, and an unrecognised string falls to the default of
        // now.
        switch (dateExplore) {
            case "Today":
                Long time = new Date().getTime();
                // Subtracting the remainder of 86,400,000 ms truncates to midnight UTC of the
                // current day: a time of 1,000,090,000 ms leaves 49,690,000 ms over and becomes
                // 950,400,000.
                date = new Date(time - (time % (1000 * 60 * 60 * 24)));
                break;
            case "LastWeek":
                date = new Date(Instant.now().minus(Duration.ofDays(7)).toEpochMilli());
                break;
            case "LastMonth":
                date = new Date(Instant.now().minus(Duration.ofDays(30)).toEpochMilli());
                break;
            case "LastYear":
                date = new Date(Instant.now().minus(Duration.ofDays(365)).toEpochMilli());
                break;
            case "AnyTime":
            	// Epoch zero is the lowest bound this switch produces.
            	date = new Date(0);
            	break;
            default:
            	date = new Date();
            	break;
        }
        return storyService.findStoriesByTypeOrTopicOrPublicationDatePaginatedResults(type, topic, date, this.page, 6);
    }
    
    public String redirecToExploreView() {
        // Clearing searching makes later changeToConcretPage calls use the explore filters.
        this.searching = false;
        return redirectTo(getSearchView());
    }
    
    private String getSearchView() {
        return "/search.xhtml";
    }
    
    private String redirectTo(String url) {
        // The faces-redirect flag makes JSF answer with a client redirect, so a browser refresh
        // does not resubmit the action.
        return url + "?faces-redirect=true";
    }
    
    public String deleteStory(int idStory) {
    	storyService.removeStory(idStory);
    	// The lists shown are read again, and the matching page loses the deleted story
    	final List<Story> matching = this.matchingStories;
    	fetchRecentStories();
    	matching.removeIf(story -> story.getId() == idStory);
    	this.matchingStories = matching;
    	// Redirects to whichever view issued the delete, read from the current FacesContext, so
    	// that page renders again.
    	return redirectTo(getViewId());
    }
    
    private String getViewId() {
        return FacesContext.getCurrentInstance().getViewRoot().getViewId();
    }

}
