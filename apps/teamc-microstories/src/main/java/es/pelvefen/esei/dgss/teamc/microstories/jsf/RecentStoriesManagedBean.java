/*
 * Supplies a view with two story lists, each fetched again from the inherited storyService on
 * every getter call; the fields only keep the last result.
 */
package es.pelvefen.esei.dgss.teamc.microstories.jsf;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Story;

import java.io.Serializable;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

/***
 * Managed bean to list the recently published stories and hottest stories
 */
@Named("recentStoriesMB")
@SessionScoped
public class RecentStoriesManagedBean extends StoryManagedBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private List<Story> recentStories;
	private List<Story> mostReadStories;

	public List<Story> getRecentStories(){
		recentStories = storyService.listRecent();
		
		return recentStories;
	}

	public List<Story> getMostReadStories() {
		mostReadStories = storyService.listHottest();	
		
		return mostReadStories;
	}
	
	/**
	 * The getter runs first so the field is filled, because on a first call it is still null and
	 * isEmpty would throw; each check therefore runs its own query.
	 */
	public Boolean recentStoriesNotEmpty() {
		getRecentStories();
		return !recentStories.isEmpty();
	}

	public Boolean mostReadStoriesNotEmpty() {
		getMostReadStories();
		return !mostReadStories.isEmpty();
	}
}
