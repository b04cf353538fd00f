/*
 * JPA entity recording a dated view of a story. Every date passes through setDate, which rejects
 * null and any date earlier than the story's own date, so the story has to be set before setDate
 * runs.
 */
package es.pelvefen.esei.dgss.teamc.microstories.entities;

import static java.util.Objects.requireNonNull;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity(name="View")
public class View
{
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	@ManyToOne
	private Story story;
	
	@Column(nullable=false)
	private Date date;
	
	public View()
	{
		
	}
	
	public View(Story story, Date date)
	{
		requireNonNull(story, "story cannot be null");
		
		// Assigned before setDate because the date check reads this story.
		this.story = story;
		this.setDate(date);
	}
	
	public View(Long id, Story story, Date date)
	{
		this.id = id;
		this.story = story;
		this.setDate(date);
	}

	public Long getId() 
	{
		return id;
	}

	public Story getStory() 
	{
		return story;
	}

	public Date getDate() 
	{
		return date;
	}

	public void setDate(Date date)
	{
		requireNonNull(date, "date cannot be null");
		
		// A view dated exactly at the story's date passes, because after() is strict.
		if(this.story.getDate().after(date))
		{
			throw new IllegalArgumentException("date cannot be before the story's publication date");
		}
		
		this.date = date;
	}	
}
