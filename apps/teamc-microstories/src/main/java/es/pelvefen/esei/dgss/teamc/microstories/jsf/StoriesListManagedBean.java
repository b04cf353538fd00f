/*
 * Pages through the stories whose author matches the name of the injected caller Principal, using
 * the shared paging of StorySearchManagedBean. searchStories fetches one page, then counts all of
 * that author's stories to set the last page and the redirect target. listStories only returns the
 * list view path and runs no query.
 */
package es.pelvefen.esei.dgss.teamc.microstories.jsf;

import java.io.Serializable;
import java.security.Principal;

import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

/***
 * Managed bean to list my stories 
 */
@Named("storiesListMB")
@SessionScoped
public class StoriesListManagedBean extends StorySearchManagedBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private static final String PATH_VIEW_TO_LIST_STORY = "/story/listStories.xhtml?faces-redirect=true";
	
	@Inject
	private Principal currentUserPrincipal;
	
	@Override
	protected void searchStories() {
		
		this.setStoryList(storyService.getStoriesByAuthor(currentUserPrincipal.getName(), NUM_OF_STORIES_PER_PAGE, getActualPage()));
		
		Long totalStories = storyService.getNumberStoriesByAuthor(currentUserPrincipal.getName());
		// For example, 6 stories give ceil(1.0)-1 = 0, a single page, and 7 stories give
		// ceil(1.17)-1 = 1, so two pages.
		int numMaxPage = Math.max(0, (int) Math.ceil(totalStories/(double) NUM_OF_STORIES_PER_PAGE)-1);
		
		this.setLastPage(numMaxPage);
		this.setPathToRedirect(PATH_VIEW_TO_LIST_STORY);
		
	}

	public Principal getCurrentUserPrincipal() {
		return currentUserPrincipal;
	}

	public void setCurrentUserPrincipal(Principal currentUserPrincipal) {
		this.currentUserPrincipal = currentUserPrincipal;
	}
	
	public String listStories() {
		return PATH_VIEW_TO_LIST_STORY;
	}	
}
