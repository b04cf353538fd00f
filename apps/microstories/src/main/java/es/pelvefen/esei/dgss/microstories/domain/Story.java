/*
 * The root of the story hierarchy (Nanostory, Narrative, Poetry), stored in one table; the queries
 * tell the kinds apart with TYPE(s).
 */
package es.pelvefen.esei.dgss.microstories.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Inheritance
public abstract class Story implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int idStory;

	private String title;

	/**
	 * Up to 1000 characters; set only through setText, never by a constructor.
	 */
	@Column(length = 1000)
	private String text;

	/**
	 * Stored by constant name, so renaming a Theme constant leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private Theme theme1;

	/**
	 * Optional second theme; the four-argument constructor leaves it null.
	 */
	@Enumerated(EnumType.STRING)
	private Theme theme2;

	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	/**
	 * Joined through login, the primary key of User.
	 */
	@ManyToOne
	private User author;

	/**
	 * JPA needs this no-argument constructor to build loaded entities.
	 */
	public Story() {
	}

	/**
	 * Chains to the five-argument and then the four-argument constructor before setting the id.
	 */
	public Story(int idStory, String title, Theme theme1, Theme theme2, User author, Date date) {
		this(title, theme1, theme2, author, date);
		this.idStory = idStory;
	}

	public Story(String title, Theme theme1, Theme theme2, User author, Date date) {
		this(title, theme1, author, date);
		this.theme2 = theme2;
	}

	public Story(String title, Theme theme1, User author, Date date) {
		this.title = title;
		this.theme1 = theme1;
		this.author = author;
		this.date = date;
	}

	public int getIdStory() {
		return idStory;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Theme getTheme1() {
		return theme1;
	}

	public Theme getTheme2() {
		return theme2;
	}

	public Date getDate() {
		return date;
	}

	public User getAuthor() {
		return author;
	}
}
