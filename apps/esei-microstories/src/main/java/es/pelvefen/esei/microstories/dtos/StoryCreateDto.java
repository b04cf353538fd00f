/*
 * Holds the fields an author edits: title, genre, themes and content. The editor form binds to it,
 * and the service reads it to create or update a story. StoryResponseDto extends it with read-only
 * data.
 */
package es.pelvefen.esei.microstories.dtos;

import es.pelvefen.esei.microstories.domain.types.GenreType;
import es.pelvefen.esei.microstories.domain.types.ThemeType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * What an author writes of a story.
 */
public class StoryCreateDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private GenreType genre;
	/**
	 * Starts as an empty set so a fresh form can add themes at once. setThemes replaces the
	 * reference, so null can still be stored.
	 */
	private Set<ThemeType> themes = new HashSet<>();
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public GenreType getGenre() {
		return genre;
	}

	public void setGenre(GenreType genre) {
		this.genre = genre;
	}

	public Set<ThemeType> getThemes() {
		return themes;
	}

	public void setThemes(Set<ThemeType> themes) {
		this.themes = themes;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
