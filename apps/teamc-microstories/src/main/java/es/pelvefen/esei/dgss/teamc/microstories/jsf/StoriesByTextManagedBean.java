/*
 * Fills the paging state of StorySearchManagedBean with the stories that contain a search text,
 * which is kept for the session. The inherited go*Page actions set the page index and then call
 * searchStories. That method runs the page query, recomputes the last page index from the match
 * count and points the redirect back at the search view.
 */
package es.pelvefen.esei.dgss.teamc.microstories.jsf;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

/***
 * Managed bean to list the stories by presence of text
 */
@Named("storiesByTextMB")
@SessionScoped
public class StoriesByTextManagedBean extends StorySearchManagedBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private static final String PATH_VIEW_TO_SEARCH_STORY = "/story/searchStory.xhtml?faces-redirect=true";

	private String searchText;
	

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText; 
	}
	
	@Override
	protected void searchStories() {

		this.setStoryList(storyService.getStoriesByText(getSearchText(), NUM_OF_STORIES_PER_PAGE, getActualPage()));

		// The last page index is zero-based, ceil(count/6)-1 floored at 0: 13 matches give
		// ceil(2.17)-1 = 2, so pages 0..2, and 0 matches give 0.
		int storiesCount = Math.max(0, (int) Math.ceil((storyService.getNumberStoriesByText(searchText)/(double) NUM_OF_STORIES_PER_PAGE))-1);

		this.setLastPage(storiesCount);
		this.setPathToRedirect(PATH_VIEW_TO_SEARCH_STORY);

	}
}
