/*
 * Models a micro story that can be persisted and bound to XML, and whose fields are locked once it
 * is published. Every setter except setId and setNumReads first calls couldModify, which is true
 * only while publicationDate is null. A non-null publication date therefore freezes the title,
 * content, author, type, topics and the date itself. The setters check only nullity and title
 * length. The rules for type, content and first topic live in separate validate methods, which
 * validateStory runs on demand.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain;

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

@Entity
@Table(name = "Story")
@XmlRootElement(name="Story")
@XmlAccessorType (XmlAccessType.FIELD)
public class Story implements Serializable{

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	
	@Column(length = 50, nullable = false)
	private String title;
	
	@Column(length = 2000, nullable = true)
	private String content;
	
	// The author is required by both the column and setAuthor, but it is left out of the XML form.
	@ManyToOne
	@JoinColumn(name="author", referencedColumnName = "id", nullable = false)
	@XmlTransient
	private User author;
	
	@Column(nullable = true)
	@Temporal(TemporalType.TIMESTAMP)
	private Date publicationDate;
	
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
	
	public Story() {
		super();
	}

	// All field checks are handled by the other constructor. The id is assigned afterwards,
	// directly, because setId has no publication guard.
	public Story(int id, String title, String content, User author, Date publicationDate, Type type, Topic topic1,
			Topic topic2, int numReads) {
		this(title,content,author,publicationDate,type,topic1,topic2,numReads);
		this.id = id;
	}

	public Story(String title, String content, User author, Date publicationDate, Type type, Topic topic1,
			Topic topic2, int numReads) {
		super();
		setTitle(title);
		setType(type);
		setContent(content);
		setAuthor(author);
		setTopic1(topic1);
		setTopic2(topic2);
		// The publication date must be set after every guarded setter. Once it is non-null, any
		// later guarded setter throws, so moving this line earlier would make it impossible to
		// construct a published story.
		setPublicationDate(publicationDate);
		// numReads is not guarded, so it can still change after publication.
		setNumReads(numReads);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// A published story rejects edits with IllegalArgumentException, the same exception type
		// that a bad title length raises.
		if(!couldModify())
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		Objects.requireNonNull(title, "The title is required");
		// An empty title (length 0) fails here, and so does a 51-character one. A null title has
		// already failed with NullPointerException.
		Validate.inclusiveBetween(1L, 50L, title.length(), "The length of the title must be between 1 and 50 characters");
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		if(!couldModify())
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		// Content is stored with no null or length check; those rules apply only in
		// validateContent.
		this.content = content;
	}
	
	public void validateContent(String content) {
		Objects.requireNonNull(content, "The content is required");
		Validate.inclusiveBetween(1L, 2000L, content.length(), "The length of the content must be between 1 and 2000 characters");
		// This dereferences type, so it needs a non-null type, which validateStory guarantees by
		// running validateType first. Each type is capped below the general 2000 limit. For
		// example, 200 characters of NANORELATE content passes the range check but fails here,
		// while a 200-character STORY passes.
		if(type.compareTo( Type.NANORELATE)==0 && content.length()>150) {
			throw new IllegalArgumentException("Nanorelate stories can't be larger than 150 characters");
		}
		if(type.compareTo( Type.POETRY)==0 && content.length()>500) {
			throw new IllegalArgumentException("Poetry stories can't be larger than 500 characters");
		}
		if(type.compareTo( Type.STORY)==0 && content.length()>1000) {
			throw new IllegalArgumentException("Story stories can't be larger than 1000 characters");
		}
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		if(!couldModify())
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		// The publication guard runs before the null check, so a published story throws
		// IllegalArgumentException even when the author is null.
		Objects.requireNonNull(author, "The author is required");
		this.author = author;
	}

	public Date getPublicationDate() {
		return publicationDate;
	}

	public void setPublicationDate(Date publicationDate) {
		if(!couldModify())
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		// This setter is guarded too, so the date can be set only once; after that it can neither
		// change nor go back to null.
		this.publicationDate = publicationDate;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		if(!couldModify())
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		// Null is accepted here and rejected only later, by validateType.
		this.type = type;
	}

	public void validateType(Type type) {
		Objects.requireNonNull(type, "Don't leave the type blank");
	}
	public Topic getTopic1() {
		return topic1;
	}

	public void setTopic1(Topic topic1) {
		if(!couldModify())
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		this.topic1 = topic1;
	}
	public void validateTopic1(Topic topic1) {
		Objects.requireNonNull(topic1, "Topic 1 cant't be null");
	}
	public Topic getTopic2() {
		return topic2;
	}

	public void setTopic2(Topic topic2) {
		if(!couldModify())
			throw new IllegalArgumentException("The story cannot be changed after it is published");
		// topic2 is optional, and no method ever rejects a null value for it.
		this.topic2 = topic2;
	}
	
	// A story can only be modified while it has not been published
	private boolean couldModify() {
		return publicationDate == null ;
	}

	@Override
	public String toString() {
		// numReads is not included in this text.
		return "Story [id=" + id + ", title=" + title + ", content=" + content + ", author=" + author
				+ ", publicationDate=" + publicationDate + ", type=" + type + ", topic1=" + topic1 + ", topic2=" + topic2
				+ "]";
	}

	public int getNumReads() {
		return numReads;
	}

	public void setNumReads(int numReads) {
		this.numReads = numReads;
	}
	// validateType must run first so that the type comparisons in validateContent never see a null
	// type. The setters already enforce title and author, and topic2 is never checked.
	public void validateStory() { 
		validateType(getType());
		validateContent(getContent());
		validateTopic1(getTopic1());
    }
}
