package es.pelvefen.esei.microstories.jsf;

import es.pelvefen.esei.microstories.dtos.StoryResponseDto;

import java.io.Serializable;
import java.util.List;

import javax.enterprise.context.SessionScoped;

/**
 * The list a story was opened from: its stories, the story, where the list comes from, its search
 * text, its page and whether a next page follows.
 */
@SessionScoped
public class NavigationContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<StoryResponseDto> stories;
	private Long storyId;
	private String source;
	private String searchText;
	private int page;
	private boolean hasNext;

	public void clearContext() {
		setContext(null, null, null, null, 0, false);
	}

	public void setContext(List<StoryResponseDto> stories, Long storyId, String source, String searchText, int page,
			boolean hasNext) {
		this.stories = stories;
		this.storyId = storyId;
		this.source = source;
		this.searchText = searchText;
		this.page = page;
		this.hasNext = hasNext;
	}
}
