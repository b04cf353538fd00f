package es.pelvefen.esei.dgss.teama.microstories.domain.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.Validate;

/**
 * Entity representing a story.
 */
@Entity
@Table(name = "Story")
@XmlRootElement(name = "Story")
@XmlAccessorType(XmlAccessType.FIELD)
public class Story implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	@Column(length = 50, nullable = false)
	private String title;
	@Column(length = 2000, nullable = true)
	private String content;
	/**
	 * Excluded from XML output, so serialized stories carry no author.
	 */
	@ManyToOne
	@JoinColumn(name = "author", referencedColumnName = "id", nullable = false)
	@XmlTransient
	private User author;
	@Column(nullable = true)
	@Temporal(TemporalType.TIMESTAMP)
	private Date publicationDate;

	/**
	 * Stored as the constant name, so renaming an enum constant breaks existing rows.
	 */
	@Column(length = 100, nullable = true)
	@Enumerated(EnumType.STRING)
	private Type type;

	@Column(length = 100, nullable = true)
	@Enumerated(EnumType.STRING)
	private Topic topic1;

	@Column(length = 100, nullable = true)
	@Enumerated(EnumType.STRING)
	private Topic topic2;

	@Column(length = 10, nullable = false)
	private int numReads;

	/**
	 * Creates an instance at the request of the persistence framework.
	 */
	public Story() {
	}

	protected Story(int id, String title, String content, User author, Date publicationDate, Type type, Topic topic1,
			Topic topic2, int numReads) {
		// Delegates first so the validation in the setters runs, then assigns the id directly,
		// bypassing the publication lock.
		this(title, content, author, publicationDate, type, topic1, topic2, numReads);
		this.id = id;
	}

	/**
	 * Creates a new instance with the given data.
	 * 
	 * @param title           The title.
	 * @param content         The content.
	 * @param author          The author.
	 * @param publicationDate The publication date.
	 * @param type            The type.
	 * @param topic1          The main topic.
	 * @param topic2          The secondary topic.
	 * @param numReads        The number of reads.
	 */
	public Story(String title, String content, User author, Date publicationDate, Type type, Topic topic1, Topic topic2,
			int numReads) {
		this.setTitle(title);
		this.setType(type);
		this.setContent(content);
		this.setAuthor(author);
		this.setTopic1(topic1);
		this.setTopic2(topic2);
		// Publication date is set after the other guarded setters; setting it earlier would make
		// the following setters throw whenever a non-null date is passed.
		this.setPublicationDate(publicationDate);
		this.setNumReads(numReads);

	}

	/**
	 * Returns the unique id.
	 * 
	 * @return The unique id.
	 */

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the title.
	 * 
	 * @return The title.
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Throws if the story is published, then requires a non-null title of 1 to 50 characters.
	 */
	public void setTitle(String title) {
		if (!couldModify()) {
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		}

		Objects.requireNonNull(title, "The title is required");
		// Matches the column length of 50 declared on the title field.
		Validate.inclusiveBetween(1, 50, title.length(),
				"The length of the title must be between 1 and 50 characters");

		this.title = title;
	}

	/**
	 * Returns the content.
	 * 
	 * @return The content.
	 */
	public String getContent() {
		return this.content;
	}

	/**
	 * Content is stored without length checks; those only run in validateContent.
	 */
	public void setContent(String content) {
		if (!couldModify()) {
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		}

		this.content = content;
	}

	/**
	 * Checks the given content against the current type, so the type must be set first; a null
	 * type throws NullPointerException at the first type comparison. Limits: Nanorelate 150,
	 * Poetry 500, Story 1000 characters, e.g. 600 characters passes for Story but fails for
	 * Poetry.
	 */
	public void validateContent(String content) {
		Objects.requireNonNull(content, "The content is required");
		Validate.inclusiveBetween(1, 1000, content.length(),
				"The length of the content must be between 1 and 1000 characters");
		
		if (this.type.compareTo(Type.NANORELATE)==0 && content.length() > 150) {
		throw new IllegalArgumentException("Nanorelate stories can't be larger than 150 characters");
		}
		if (this.type.compareTo(Type.POETRY)==0 && content.length() > 500) {
		throw new IllegalArgumentException("Poetry stories can't be larger than 500 characters");
		}
		if (this.type.compareTo(Type.STORY)==0 && content.length() > 1000) {
			throw new IllegalArgumentException("Story stories can't be larger than 1000 characters");
			}
		}

	/**
	 * Returns the author.
	 * 
	 * @return The author.
	 */
	public User getAuthor() {
		return this.author;
	}

	
	/**
	 * Sets the author.
	 * 
	 * @param author The author.
	 */
	public void setAuthor(User author) {
		if (!couldModify()) {
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		}

		Objects.requireNonNull(author, "The author is required");
		this.author = author;
	}

	/**
	 * Returns the date when the story was published.
	 * 
	 * @return The date when the story was published.
	 */
	public Date getPublicationDate() {
		return this.publicationDate;
	}

	
	public void setPublicationDate(Date publicationDate) {
		if (!couldModify()) {
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		}
		this.publicationDate = publicationDate;
	}

	/**
	 * Returns the type of the story.
	 * 
	 * @return The type
	 */
	public Type getType() {
		return this.type;	
	}
	


	/**
	 * Stores null as well; validateType enforces presence.
	 */
	public void setType(Type type) {
		if (!couldModify()) {
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		}

		this.type = type;
	}
	
	public void validateType(Type type) {
		Objects.requireNonNull(type, "Don't leave the type blank");
	}

	/**
	 * Returns the main topic of the story.
	 * 
	 * @return The main topic.
	 */
	public Topic getTopic1() {
		return this.topic1;
	}

	public void setTopic1(Topic topic1) {
		if (!couldModify()) {
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		}
		this.topic1 = topic1;
	}
	
	public void validateTopic1(Topic topic1) {
		Objects.requireNonNull(topic1, "Topic 1 cant't be null");
	}
	/**
	 * Returns the secondary topic of the story.
	 * 
	 * @return The secondary topic.
	 */
	public Topic getTopic2() {
		return this.topic2;
	}

	public void setTopic2(Topic topic2) {
		if (!couldModify()) {
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		}
		this.topic2 = topic2;
	}

	/**
	 * A story stays editable only while publicationDate is null; once set, every guarded setter
	 * throws, including setPublicationDate itself, so the date can be set once but never cleared.
	 */
	private boolean couldModify() {
		return this.publicationDate == null;
	}

	@Override
	public String toString() {
		return "Story [id=" + id + ", title=" + title + ", content=" + content + ", author=" + author
				+ ", publicationDate=" + publicationDate + ", type=" + type + ", topic1=" + topic1 + ", topic2="
				+ topic2 + "]";
	}

	public int getNumReads() {
		return numReads;
	}

	/**
	 * Not guarded by the publication lock, so the read count can change after publishing.
	 */
	public void setNumReads(int reads) {
		this.numReads = reads;

	}
	
	/**
	 * Type is validated before content because validateContent dereferences the type.
	 */
	public void validateStory() {
		this.validateType(this.getType());
		this.validateContent(this.getContent());
		this.validateTopic1(this.getTopic1());
	}

	
}
