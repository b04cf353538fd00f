/*
 * Session-scoped JSF bean that keeps one user's state for browsing, searching, exploring and
 * managing their own stories, and passes each request to the injected StoryService. Action methods
 * change session fields and return the outcome name of the view to show next. Paged listings work
 * in two steps: the action method stores the page count and loads page INITIAL_PAGE, and the
 * matching update*Page method later reloads another page from the criteria still held in the
 * session fields. Form setters must therefore run before the action that reads those fields.
 * backPath and currentAction tell the detail view where it was opened from and why.
 */
package es.pelvefen.esei.dgss.teamB.microstories.jsf.controllers;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Genre;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Story;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Topic;
import es.pelvefen.esei.dgss.teamB.microstories.service.StoryService;

import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.faces.model.SelectItem;
import javax.inject.Inject;
import javax.inject.Named;


/**
 * Bean controller for selecting a {@link Story}.
 */
@Named("storyController")
@SessionScoped
public class StoryController implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Page numbers sent to the service start at 1, and every new search, explore or own-stories
	 * listing begins on this page.
	 */
	private static final int INITIAL_PAGE = 1;
	/**
	 * The same page size is used to count pages and to fetch each page, so numberOfPages matches
	 * the slices that are loaded.
	 */
	private static final int MAX_ITEMS = 6;
	@EJB
	private StoryService service;
	@Inject
	private Principal currentUserPrincipal;
	
	private Story selectedStory;
	private String newStoryTitle;
	private String newStoryText;
	private Genre newStoryGenre;
	private Topic newStoryTopic;
	private Topic newStorySubtopic;
	private String searchText;
	/**
	 * Search, explore and own-stories share this field, so it holds the page count of whichever
	 * listing was started last.
	 */
	private int numberOfPages;
	private List<Story> matchingStories;
	private List<Story> matchingExploreStories;
	/**
	 * Outcome name of the view to return to from the story detail; each navigation action
	 * overwrites it.
	 */
	private String backPath;
	private Genre[] listGenre;
	private Topic[] listTopic;
	private List<SelectItem> listPublication;
	private Genre selectedExploreGenre;
	private Topic selectedExploreTopic;
	private String selectedExplorePublication;
	private List<Story> mostReadStories;
	private List<Story> matchingStoriesByUser;
	/**
	 * Starts false in init; changeEditMode and doUpdate negate it, which unboxes the value, so it
	 * must not be null when they run.
	 */
	private Boolean editing;
	/**
	 * Holds "delete" only when the detail view was opened through updateSelectedStoryByDelete, and
	 * null after any other detail navigation or a deletion.
	 */
	private String currentAction;

	
	/**
	 * Runs after injection, so the service can already be called here; it runs once per session
	 * because of the session scope.
	 */
	@PostConstruct
	public void init() {
		this.backPath = "index";
		this.searchText = "";
		this.matchingStories = new ArrayList<>();
		this.matchingExploreStories = new ArrayList<>();
		this.matchingStoriesByUser = new ArrayList<>();
		this.listPublication = new ArrayList<>();
		// Each option's value is what later reaches the service as selectedExplorePublication; the
		// "any time" option uses a single space as its value.
		this.listPublication.add(new SelectItem(" ", "any time"));
		this.listPublication.add(new SelectItem("today", "today"));
		this.listPublication.add(new SelectItem("currentWeek", "current week"));
		this.listPublication.add(new SelectItem("currentMonth", "current month"));
		this.listPublication.add(new SelectItem("currentYear", "current year"));
		
		this.matchingStories = new ArrayList<>();
		// Loaded once per session and not refreshed by any later action.
		this.mostReadStories = service.mostReadStories();
		
		this.editing = false;
		this.currentAction = null;
	}
	
    /**
     * Clears currentAction so the detail view does not open in delete mode, and stores the
     * caller's outcome in back for the return link.
     */
    public String updateSelectedStory(int id, String back) {
    	this.currentAction = null;
		this.backPath = back;
    	this.selectedStory = this.service.getStoryById(id);
    	return "storyDetail";
    }
    
    /**
     * Counts pages first and then loads page 1, both with the same searchText, so the pager and
     * the list agree.
     */
    public String searchStories() {
    	this.backPath = "index";
    	this.numberOfPages = service.calculateNumPagesSearch(this.searchText, MAX_ITEMS);
    	this.matchingStories = service.searchStories(this.searchText, INITIAL_PAGE, MAX_ITEMS);
    	return "searchStories";
    }
    
    /**
     * Reads the searchText still stored in the session, so the page follows the last bound search
     * text.
     */
    public void updatePage(int page) {
    	this.matchingStories = service.searchStories(this.searchText, page, MAX_ITEMS);
	}
    
    /**
     * Reads the genre, topic and publication filters bound by the explore form; these fields start
     * null.
     */
    public String exploreStories() {
    	this.backPath = "index";
    	this.numberOfPages = service.calculateNumPagesExplore(this.selectedExploreGenre, this.selectedExploreTopic, this.selectedExplorePublication, MAX_ITEMS);
    	this.matchingExploreStories = service.exploreStories(this.selectedExploreGenre, this.selectedExploreTopic, this.selectedExplorePublication, INITIAL_PAGE, MAX_ITEMS);
    	return "exploreStories";
    }
    
    /**
     * Uses the stored explore filters, so the page belongs to the criteria from the last form
     * binding.
     */
    public void updateExplorePage(int page) {
    	this.matchingExploreStories = service.exploreStories(this.selectedExploreGenre, this.selectedExploreTopic, this.selectedExplorePublication, page, MAX_ITEMS);
	}
    
    public String formatLowerCase(String text) {
		return text.toLowerCase();
	}
    
    /**
     * The service call takes no user argument; the page count and the first page are both taken
     * from the service for the current user.
     */
    public String storiesByUser() {
    	this.backPath = "index";
    	this.numberOfPages = service.calculateNumPagesStoriesByUser(MAX_ITEMS);
    	this.matchingStoriesByUser = service.getStoriesByUser(INITIAL_PAGE, MAX_ITEMS);
    	return "ownStories";
    }
    
    /**
     * Loads the story with getStory, marks it published and shows the instance that publishStory
     * returns; returning from the detail leads to ownStories.
     */
    public String publishStory(int id) {
    	this.backPath = "ownStories";
    	Story story = service.getStory(id);
    	story.setPublished(true);
    	this.selectedStory = service.publishStory(story);
    	return "storyDetail";
    }

    public void updateOwnStoriesPage(int page) {
    	this.matchingStoriesByUser = service.getStoriesByUser(page, MAX_ITEMS);
	}

    /**
     * The flag decides whether the new story is published when it is created; storiesByUser then
     * recomputes the page count and loads page 1.
     */
    public String saveAndPublishStory(boolean publishStory) {
    	service.createStory(newStoryTitle, newStoryText, newStoryGenre, newStoryTopic, newStorySubtopic, publishStory);
    	// Vuelve a la primera pagina de ownStories
    	return storiesByUser();
    }

    /**
     * Same navigation as updateSelectedStory, but it sets currentAction to "delete" so the detail
     * view can offer deletion.
     */
    public String updateSelectedStoryByDelete(int id, String back) {
    	this.currentAction = "delete";
    	this.backPath = back;
    	this.selectedStory = this.service.getStoryById(id);
    	return "storyDetail";
    }

    /**
     * After deleting, the page count is computed again because it may have dropped, and the
     * listing restarts at page 1 so it never lands on a page that no longer exists.
     */
    public String deleteSelectedStory(int id) {
    	this.currentAction = null;
		this.backPath = "index";
        service.deleteStory(id);
        this.numberOfPages = service.calculateNumPagesStoriesByUser(MAX_ITEMS);
    	this.matchingStoriesByUser = service.getStoriesByUser(INITIAL_PAGE, MAX_ITEMS);
        return "ownStories";
    }

	public Story getSelectedStory() {
		return selectedStory;
	}

	public void setSelectedStory(Story selectedStory) {
		this.selectedStory = selectedStory;
	}
	
	/**
	 * Queries the service on every call, with no caching in the bean.
	 */
	public List<Story> getRecentStories(){
		return service.recentStories();
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public List<Story> getMatchingStories() {
		return matchingStories;
	}

	public void setMatchingStories(List<Story> matchingStories) {
		this.matchingStories = matchingStories;
	}
	
	public List<Story> getMatchingExploreStories() {
		return matchingExploreStories;
	}

	public void setMatchingExploreStories(List<Story> matchingExploreStories) {
		this.matchingExploreStories = matchingExploreStories;
	}

	public int getNumberOfPages() {
		return numberOfPages;
	}
	
	public String getBackPath() {
		return backPath;
	}

	public void setBackPath(String backPath) {
		this.backPath = backPath;
	}

	public void setNumberOfPages(int numberOfPages) {
		this.numberOfPages = numberOfPages;
	}

	/**
	 * Builds the array from the enum constants on every call.
	 */
	public Genre[] getListGenre() {
		return Genre.values();
	}

	public Topic[] getListTopic() {
		return Topic.values();
	}

	public List<SelectItem> getListPublication() {
		return listPublication;
	}

	public Genre getSelectedExploreGenre() {
		return selectedExploreGenre;
	}

	public void setSelectedExploreGenre(Genre selectedExploreGenre) {
		this.selectedExploreGenre = selectedExploreGenre;
	}

	public Topic getSelectedExploreTopic() {
		return selectedExploreTopic;
	}

	public void setSelectedExploreTopic(Topic selectedExploreTopic) {
		this.selectedExploreTopic = selectedExploreTopic;
	}

	public String getSelectedExplorePublication() {
		return selectedExplorePublication;
	}

	public void setSelectedExplorePublication(String selectedExplorePublication) {
		this.selectedExplorePublication = selectedExplorePublication;
	}

	public List<Story> getMostReadStories() {
		return mostReadStories;
	}

	public void setMostReadStories(List<Story> mostReadStories) {
		this.mostReadStories = mostReadStories;
	}
	
	/**
	 * The container injects this principal; the bean only passes it on.
	 */
	public Principal getCurrentUser() {
		return this.currentUserPrincipal;
	}

	public List<Story> getMatchingStoriesByUser() {
		return matchingStoriesByUser;
	}

	public void setMatchingStoriesByUser(List<Story> matchingStoriesByUser) {
		this.matchingStoriesByUser = matchingStoriesByUser;
	}
	
	public Boolean getEditing() {
		return editing;
	}

	public void setEditing(Boolean editing) {
		this.editing = editing;
	}
	
	//Toggles variable "editing" between true and false
	public void changeEditMode() {
		this.editing = !this.editing;
	}
	
	//Actualiza los datos de la story y cambia la variable editing
	public String doUpdate() {
		//Cambia el editing
		this.editing = !this.editing;
		//Guarda los datos actualizados
		service.updateStory(getSelectedStory());
		//guarda en la variable el valor actualizado
		this.selectedStory = this.service.getStoryById(getSelectedStory().getId());
		// Returns to the detail view with editing negated and selectedStory replaced by a copy
		// loaded again from the service after the update.
		return "storyDetail";
	}

	public String getCurrentAction() {
		return currentAction;
	}

	public String getNewStoryTitle() {
		return newStoryTitle;
	}

	public void setNewStoryTitle(String newStoryTitle) {
		this.newStoryTitle = newStoryTitle;
	}

	public String getNewStoryText() {
		return newStoryText;
	}

	public void setNewStoryText(String newStoryText) {
		this.newStoryText = newStoryText;
	}

	public Genre getNewStoryGenre() {
		return newStoryGenre;
	}

	public void setNewStoryGenre(Genre newStoryGenre) {
		this.newStoryGenre = newStoryGenre;
	}

	public Topic getNewStoryTopic() {
		return newStoryTopic;
	}

	public void setNewStoryTopic(Topic newStoryTopic) {
		this.newStoryTopic = newStoryTopic;
	}

	public Topic getNewStorySubtopic() {
		return newStorySubtopic;
	}

	public void setNewStorySubtopic(Topic newStorySubtopic) {
		this.newStorySubtopic = newStorySubtopic;
	}
	
}
