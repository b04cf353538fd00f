/*
 * Turns a Story entity into a serializable snapshot for JSON responses. It copies the plain
 * fields, nests the author as a UserDto and reduces the visit and favorite collections to counts.
 * toStory goes the other way but rebuilds only what the Story constructor takes, so the counts are
 * lost.
 */
package es.pelvefen.esei.dgss.teamB.microstories.rest.dtos;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Genre;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Story;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Topic;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Visit;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * Representación DTO de una historia
 * que es usada para el transporte de datos
 */
public class StoryDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields are set only by the Story constructor, and the class has no setters.
	 */
	private  int id;
	private  String title;
	private  String text;
	private  Genre genre;
	private  Topic topic;
	private  Topic subtopic;
	private  UserDto author;
	private  Date date;
	private  boolean published;
	private  int visits;
	private  int favorites;
	
	/**
	 * Constructor vacío
	 */
	StoryDto(){}

	/**
	 * Constructor del dto a partir de una historia
	 * @param story
	 */
	public StoryDto(Story story) {
		super();
		this.id = story.getId();
		this.title = story.getTitle();
		this.text = story.getText();
		this.genre = story.getGenre();
		this.topic = story.getTopic();
		this.subtopic = story.getSubtopic();
		// The author is converted immediately, so the author's story and favorite collections are
		// also read at this point.
		this.author = new UserDto(story.getAuthor());
		this.date = story.getDate();
		this.published = story.isPublished();
		// visits is not the total: only visits dated in the current calendar month are counted.
		this.visits = countNumVisits(story.getVisits());
		// favorites is the number of users in the story's favoriteOf collection.
		this.favorites = story.getFavoriteOf().size();
	}

	// Cuenta las visitas realizadas en el mes actual
	private int countNumVisits(Collection<Visit> collection){
		// An empty collection returns 0 without reading the clock.
		if (collection.size() == 0)
			return 0;
		int numberOfVisits = 0;
		Date now = new Date();
		int currentMonth = now.getMonth();
		int currentYear = now.getYear();
		for (Visit visit : collection) {
			// Month and year must both match, so a visit in the same month of the previous year is
			// not counted; both sides use the same Date accessors, so their offsets cancel out.
			if (visit.getDate().getMonth() == currentMonth && visit.getDate().getYear() == currentYear)
				numberOfVisits++;
		}
		return numberOfVisits;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the genre
	 */
	public Genre getGenre() {
		return genre;
	}

	/**
	 * @return the topic
	 */
	public Topic getTopic() {
		return topic;
	}

	/**
	 * @return the subtopic
	 */
	public Topic getSubtopic() {
		return subtopic;
	}

	/**
	 * @return the author
	 */
	public UserDto getAuthor() {
		return this.author;
	}


	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @return the published
	 */
	public boolean isPublished() {
		return published;
	}

	/**
	 * @return the visits
	 */
	public int getVisits() {
		return visits;
	}

	/**
	 * @return the favorites
	 */
	public int getFavorites() {
		return favorites;
	}

	public Story toStory() {
		// visits and favorites are not passed back, and the author is rebuilt through
		// UserDto.toUser, so the author keeps only login and role.
		return new Story(this.id, this.title, this.text, this.genre, this.topic, this.subtopic, this.author.toUser(), this.date, this.published);
	}
}
