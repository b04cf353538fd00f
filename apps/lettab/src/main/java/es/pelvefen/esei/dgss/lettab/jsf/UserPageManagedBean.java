/*
 * Session-scoped JSF backing bean that holds an event form's fields as strings plus a date, then
 * builds an Event from them and passes it to the EventEJB on submit. init gives every field a
 * non-null starting value, so the conversion helpers start from empty strings rather than null.
 * doCreateEvent maps the category text to an enum and the participants text to an int, calls
 * createEvent, then returns the "user" outcome.
 */
package es.pelvefen.esei.dgss.lettab.jsf;

import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.Event.Category;
import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named(value="userPage")
@SessionScoped
public class UserPageManagedBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Injected by the container; used only by doCreateEvent.
	 */
	@EJB EventEJB eventEJB;
	
	private User sessionUser;
	private String title;
	private String category;
	private Date eventDate;
	private String description;
	private String location;
	private String participants;
	
	@PostConstruct
	public void init () {
		//Fixed sample user for the session
		sessionUser = new User("jdoe", "jdoepass", "John Doe", "jdoe@mail.example");
		
		//Important to init variables
		title = "";
		category="";
		description="";
		eventDate=new Date();
		location="";
		participants="";
		
	}
	
	/**
	 * If findCategory or convertParticipants throws, the exception propagates before createEvent
	 * runs, so no event is stored.
	 */
	public String doCreateEvent () {
		//Creamos el evento en concreto
		Event event = new Event ();
		event.setTitle(this.title);
		event.setCategory(this.findCategory());
		event.setDescription(this.description);
		event.setEventDate(this.eventDate);
		event.setLocation(this.location);
		event.setParticipants(this.convertParticipants());
		
		//Crear el evento
		eventEJB.createEvent(event);
		
		return "user";
	}
	
	/**
	 * Blank or whitespace-only text yields 0. Any other text is parsed as a float and cast, which
	 * truncates toward zero: "3.9" gives 3 and "-2.5" gives -2. Non-numeric text throws
	 * NumberFormatException.
	 */
	private int convertParticipants () {
		int participants = 0;
		if (!this.participants.trim().isEmpty())
			participants = (int)Float.parseFloat(this.participants);
		return participants;
	}
	
	/**
	 * Matching is exact and case-sensitive, so "Music" or the initial empty string reaches default
	 * and throws. A null category throws NullPointerException at the switch.
	 */
	private Category findCategory () throws IllegalArgumentException {
		switch (category) {
			case "music":
				return Category.music;
			case "sports":
				return Category.sports;
			case "tv":
				return Category.tv;
			case "cinema":
				return Category.cinema;
			case "internet":
				return Category.internet;
			case "travels":
				return Category.travels;
			case "theater":
				return Category.theater;
			default:
				throw new IllegalArgumentException("Seleccted category out of list");
		}
	}

	public User getSessionUser() {
		return sessionUser;
	}

	public void setSessionUser(User sessionUser) {
		this.sessionUser = sessionUser;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date event_date) {
		this.eventDate = event_date;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getParticipants() {
		return participants;
	}

	public void setParticipants(String participants) {
		this.participants = participants;
	}
	
}
