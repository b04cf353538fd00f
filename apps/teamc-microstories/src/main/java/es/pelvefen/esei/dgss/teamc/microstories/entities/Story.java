/*
 * Maps a micro story to a JPA entity whose setters validate each value. They throw
 * NullPointerException for a missing value and IllegalArgumentException for an out-of-range length
 * or two equal themes. The content limit depends on the genre, so setContent needs the genre set
 * first and setGenre rechecks any stored content. addView appends a View bound to this story to a
 * list that cascades with it.
 */
package es.pelvefen.esei.dgss.teamc.microstories.entities;

import static java.util.Objects.requireNonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.apache.commons.lang3.Validate;

@Entity(name = "Story")
public class Story implements Serializable
{
	/**
	 * Assigned by the database on insert; null on a new story unless the id constructor or setId
	 * gives one.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(length=100, nullable=false)
	private String title;

	@Column(nullable = false)
    @Enumerated(EnumType.STRING)
	private Genre genre;

	@Column(length=1000, nullable=false)
	private String content;

	/**
	 * Stored in the "author" join column; setAuthor rejects null, but the no-argument constructor
	 * leaves it unset.
	 */
	@ManyToOne
    @JoinColumn(name = "author")
	private User author;

	@Column(nullable = false)
    @Enumerated(EnumType.STRING)
	private Theme theme1;
	
	@Column
    @Enumerated(EnumType.STRING)
	private Theme theme2;
	
	@Column(nullable = false)
	private Date date;

	/**
	 * A primitive, so a new story starts unpublished; neither constructor changes it.
	 */
	@Column(nullable = false)
	private boolean published;

	/**
	 * View's story field owns the relation; cascade ALL carries persists and removals of the story
	 * to its views, including those added through addView.
	 */
	@OneToMany(mappedBy="story", cascade = CascadeType.ALL)
	private List<View> views;
	
	/**
	 * For JPA: no validation runs, and views stays null until JPA loads the list or setViews sets
	 * one.
	 */
	public Story() 
	{
		
	}

	public Story(String title, String content, Genre genre, Theme theme1, Theme theme2, Date date, User author)
	{
		// Genre is set before content because setContent needs it, and theme1 before theme2
		// because setTheme2 compares against it.
		this.setTitle(title);
		this.setGenre(genre);
		this.setContent(content);
		this.setTheme1(theme1);
		this.setTheme2(theme2);
		this.setDate(date);
		this.setAuthor(author);
		this.views = new ArrayList<View>();
		
	}
	
	public Story(Long id, String title, String content, Genre genre, Theme theme1, Theme theme2, Date date, User author)
	{
		this(title, content, genre, theme1, theme2, date, author);
		this.id = id;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public boolean isPublished()
	{
		return published;
	}

	public void setPublished(boolean published)
	{
		this.published = published;
	}

	public String getTitle() 
	{
		return title;
	}

	public void setTitle(String title) 
	{
		requireNonNull(title, "title can't be null");
		Validate.inclusiveBetween(1L, 100L, title.length(), "title must have a length between 1 and 100");

		this.title = title;
	}
	
	public String getContent()
	{
		return content;
	}

	public void setContent(String content) 
	{
		requireNonNull(content, "content can't be null");
		// Fails until a genre is set, since the length limit depends on it.
		requireNonNull(genre, "genre must be set");
		
		this.checkContentLength(genre, content);
		
		this.content = content;
	}

	public User getAuthor() 
	{
		return author;
	}

	public void setAuthor(User author) 
	{
		requireNonNull(author, "author can't be null");
		
		this.author = author;
	}

	public Genre getGenre() 
	{
		return genre;
	}

	public void setGenre(Genre genre) 
	{
		requireNonNull(genre, "genre can't be null");
		
		// Changing genre rechecks stored content: 400 characters pass as a STORY but make
		// setGenre(NANOSTORY) throw, leaving the old genre in place.
		if(content != null)
		{
			checkContentLength(genre, content);
		}

		this.genre = genre;
	}

	public Theme getTheme1() 
	{
		return theme1;
	}

	public void setTheme1(Theme theme1) 
	{
		requireNonNull(theme1, "theme1 can't be null");
		
		if(theme2 != null && theme1.equals(theme2))
		{
			throw new IllegalArgumentException("theme1 can't be equal to theme2");
		}

		this.theme1 = theme1;
	}

	public Theme getTheme2() 
	{
		return theme2;
	}

	public void setTheme2(Theme theme2) 
	{
		
		// Needs theme1 set first; a null theme2 passes, since equals(null) is false.
		if(theme1.equals(theme2))
		{
			throw new IllegalArgumentException("theme2 can't be equal to theme1");
		}

		this.theme2 = theme2;
	}

	public Date getDate() 
	{
		return date;
	}

	public void setDate(Date date) 
	{
		requireNonNull(date, "date can't be null");

		this.date = date;
	}
	
	public List<View> getViews() 
	{
		return views;
	}
	
	public void addView(Date date)
	{
		requireNonNull(date, "view can't be null");
		
		// The new View points back at this story, keeping both sides of the mapped relation in
		// step.
		this.views.add(new View(this, date));
	}
	
	public int getViewCount()
	{
		return this.views.size();
	}

	/**
	 * Limits are inclusive: an empty string fails for all three genres, and a POEM of exactly 500
	 * characters passes while 501 fails.
	 */
	private void checkContentLength(Genre genre, String content) throws IllegalArgumentException
	{
		switch(genre)
		{  
			case STORY:
				Validate.inclusiveBetween(1L, 1000L, content.length(), "content of STORY must have a length between 1 and 1000");
				break;
			case POEM:
				Validate.inclusiveBetween(1L, 500L, content.length(), "content of POEM must have a length between 1 and 500");
				break;
			case NANOSTORY:
				Validate.inclusiveBetween(1L, 150L, content.length(), "content of NANOSTORY must have a length between 1 and 150");
				break;
		}
	}

	public void setViews(List<View> views)
	{
		this.views = views;
	}
	
	
	
	
}
