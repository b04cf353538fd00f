package es.pelvefen.esei.dgss.teamc.microstories.jsf;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Story;

/***
 * Managed bean base class for search microstories
 */
public abstract class StorySearchManagedBean extends StoryManagedBean{

	// Pagination
	protected static final int NUM_OF_STORIES_PER_PAGE = 6;
	
	private java.util.List<Story> storyList;
	private int actualPage = 0;
	private int lastPage = 0;

	private String pathToRedirect = "";
		
	/**
	 * method to search stories with their corresponding filters and by number of page
	 */
	protected abstract void searchStories();
	
	/**
	 * Go to first page
	 * @return the same page to update view properly
	 */
	public String goFirstPage() {
		setActualPage(0);
		searchStories();		
		
		return getPathToRedirect();
	}

	/**
	 * Go to previous to actual page if exists
	 * @return the same page to update view properly
	 */
	public String goPreviousPage() {
		if (actualPage > 0)
			setActualPage(actualPage - 1);
	
		searchStories();
		
		return getPathToRedirect();
	}

	/**
	 * Go to next to actual page if exists
	 * @return the same page to update view properly
	 */
	public String goNextPage() {
		if (actualPage < lastPage)
			setActualPage(actualPage + 1);

		searchStories();
		
		return getPathToRedirect();
	}

	/**
	 * Go to last page
	 * @return the same page to update view properly
	 */
	public String goLastPage() {
		setActualPage(lastPage);
		searchStories();
		
		return getPathToRedirect();
	}
	
	public java.util.List<Story> getStoryList() {
		return storyList;
	}

	public void setStoryList(java.util.List<Story> storyList) {
		this.storyList = storyList;
	}
	
	public int getActualPage() {
		return actualPage;
	}

	public void setActualPage(int actualPage) {
		this.actualPage = actualPage;
	}

	public int getLastPage() {
		return lastPage;
	}

	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	public String getPathToRedirect() {
		return pathToRedirect;
	}

	public void setPathToRedirect(String pathToRedirect) {
		this.pathToRedirect = pathToRedirect;
	}
}
