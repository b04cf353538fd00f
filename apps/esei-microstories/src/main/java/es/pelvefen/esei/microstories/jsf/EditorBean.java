/*
 * Drives the story editor for one view. load runs with the id the page was opened with and
 * replaces the blank story with the stored one. save then creates the story when no id is known,
 * or updates it by id. Results and failures become global FacesMessages.
 */
package es.pelvefen.esei.microstories.jsf;

import es.pelvefen.esei.microstories.domain.types.GenreType;
import es.pelvefen.esei.microstories.domain.types.ThemeType;
import es.pelvefen.esei.microstories.dtos.StoryCreateDto;
import es.pelvefen.esei.microstories.services.StoryService;
import es.pelvefen.esei.microstories.services.exceptions.EntityNotFoundException;
import es.pelvefen.esei.microstories.services.exceptions.UnauthorizedAccessException;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * The editor: a new story, or the one whose id the page is opened with, saved as a draft.
 */
@Named("editor")
@ViewScoped
public class EditorBean implements Serializable {
	private static final long serialVersionUID = 1L;

	@EJB
	private StoryService storyService;

	private Long id;
	/**
	 * Starts blank, so a new story can be edited without calling load.
	 */
	private StoryCreateDto story = new StoryCreateDto();

	public void load() {
		if (id != null) {
			try {
				// The service returns a StoryResponseDto, which is a StoryCreateDto. For a
				// published story, the service also logs a read.
				story = storyService.getStoryById(id);
			} catch (EntityNotFoundException ex) {
				// The story stays blank but id stays set, so a later save calls updateStory and
				// fails again on the same id.
				warn(ex);
			}
		}
	}

	public void save() {
		try {
			if (id == null) {
				// Keeping the new id makes later saves in this view update this story instead of
				// creating another one.
				id = storyService.createStory(story).getId();
			} else {
				storyService.updateStory(id, story);
			}
			FacesContext.getCurrentInstance().addMessage(null,
					new FacesMessage(FacesMessage.SEVERITY_INFO, "Relato guardado", null));
		} catch (IllegalArgumentException | IllegalStateException | EntityNotFoundException
				| UnauthorizedAccessException ex) {
			// Covers the service's refusals, such as a published story or another author's story,
			// and shows them as warnings.
			warn(ex);
		}
	}

	private void warn(RuntimeException ex) {
		// The exception message becomes the summary, and the null client id makes it a global
		// message.
		FacesContext.getCurrentInstance().addMessage(null,
				new FacesMessage(FacesMessage.SEVERITY_WARN, ex.getMessage(), null));
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public StoryCreateDto getStory() {
		return story;
	}

	public GenreType[] getGenreTypes() {
		return GenreType.values();
	}

	public ThemeType[] getThemeTypes() {
		return ThemeType.values();
	}
}
