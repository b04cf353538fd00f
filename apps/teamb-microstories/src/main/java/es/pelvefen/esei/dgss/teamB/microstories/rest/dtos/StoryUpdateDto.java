/*
 * Plain mutable bean with a getter and setter for each field and no checks of its own, so any
 * field may be left null. StoryCreationDto extends it with a publish flag. The field names match
 * those of Story, one for one.
 */
package es.pelvefen.esei.dgss.teamB.microstories.rest.dtos;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Genre;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Topic;

/**
 * The new values of a story, as a client sends them.
 */
public class StoryUpdateDto {
	private String title;
	private String text;
	private Genre genre;
	private Topic topic;
	private Topic subtopic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Genre getGenre() {
		return genre;
	}

	public void setGenre(Genre genre) {
		this.genre = genre;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public Topic getSubtopic() {
		return subtopic;
	}

	public void setSubtopic(Topic subtopic) {
		this.subtopic = subtopic;
	}
}
