/*
 * Backs a filtered story search. The view reads the enum value arrays to offer choices and writes
 * the chosen genre, theme and date range through the setters; the inherited page actions then call
 * searchStories. searchStories passes the same three filters to both the page query and the count
 * query, so the page contents and the last page index agree. The filters stay in the session until
 * a setter changes them.
 */
package es.pelvefen.esei.dgss.teamc.microstories.jsf;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Genre;
import es.pelvefen.esei.dgss.teamc.microstories.entities.Theme;
import es.pelvefen.esei.dgss.teamc.microstories.service.DateRange;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

/***
 * Managed bean to become in a story search motor with filters
 */
@Named("storyExplorerMB")
@SessionScoped
public class StoryExplorerManagedBean extends StorySearchManagedBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private static final String PATH_VIEW_TO_EXPLORE_STORY =  "/story/exploreStories.xhtml?faces-redirect=true";

	// Filters
	private Genre selectedGenre;
	private Theme selectedTheme;
	private DateRange selectedDateRange;
	

	@Override
	protected void searchStories() {

		this.setStoryList(storyService.exploreStories(selectedGenre, selectedTheme, selectedDateRange,
				                                      NUM_OF_STORIES_PER_PAGE, getActualPage()));
		
		Long totalStories = storyService.countExploreStories(selectedGenre, selectedTheme, selectedDateRange);
		// The last page index is zero-based: 12 results give ceil(2.0)-1 = 1, and no results give
		// -1, which the max raises to 0.
		int numMaxPage = Math.max(0, (int) Math.ceil(totalStories/(double) NUM_OF_STORIES_PER_PAGE)-1);
		
		this.setLastPage(numMaxPage);
		this.setPathToRedirect(PATH_VIEW_TO_EXPLORE_STORY);
	}

	public Genre[] getGenreList(){
		return Genre.values();
	}
	
	public Theme[] getThemeList(){
		return Theme.values();
	}
	
	public DateRange[] getDateRangeList(){
		return DateRange.values();
	}

	public Genre getSelectedGenre() {
		return selectedGenre;
	}

	public void setSelectedGenre(Genre selectedGenre) {
		this.selectedGenre = selectedGenre;
	}

	public Theme getSelectedTheme() {
		return selectedTheme;
	}

	public void setSelectedTheme(Theme selectedTheme) {
		this.selectedTheme = selectedTheme;
	}

	public DateRange getSelectedDateRange() {
		return selectedDateRange;
	}

	public void setSelectedDateRange(DateRange selectedDateRange) {
		this.selectedDateRange = selectedDateRange;
	}

	/**
	 * Returns the redirect path without querying; the story list is filled only when a page action
	 * calls searchStories.
	 */
	public String exploreStories() {
		return PATH_VIEW_TO_EXPLORE_STORY;
	}
}
