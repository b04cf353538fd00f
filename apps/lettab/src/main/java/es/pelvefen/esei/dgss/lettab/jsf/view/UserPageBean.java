/*
 * A request-scoped JSF backing bean for the logged-in user's page. Each time it is built, it takes
 * the user from LoginBean and resets the event form fields. The list getters ask EventEJB for
 * events by that user's login, and the membership checks reuse those lists. The action methods
 * create an event from the form, join or leave an event, or cancel one, and return the navigation
 * outcome "user" or "index". Service exceptions in join, leave and cancel are printed and not
 * rethrown, so the same outcome is returned whether or not the call succeeded.
 */
package es.pelvefen.esei.dgss.lettab.jsf.view;

import es.pelvefen.esei.dgss.lettab.domain.Category;
import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.jsf.security.LoginBean;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;
import es.pelvefen.esei.dgss.lettab.service.UserEJB;
import es.pelvefen.esei.dgss.lettab.service.exception.EventAlreadyCancelledException;
import es.pelvefen.esei.dgss.lettab.service.exception.EventNotActiveException;
import es.pelvefen.esei.dgss.lettab.service.exception.UserNotActiveException;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.Column;
import javax.persistence.NoResultException;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Bean in charge of managing everything related to User pages
 */
@Named("userPageBean")
@RequestScoped
public class UserPageBean implements Serializable{
	private static final long serialVersionUID = 1L;
	@Inject UserEJB userEjb;
	@Inject EventEJB eventEJB;
	/**
	 * Read in init; because the bean is request scoped, the user is fetched again on every
	 * request.
	 */
	@Inject private LoginBean loginBean;

	/**
	 * The list getters treat null as having no user and return empty lists.
	 */
	private User sessionUser;
		
	@Size(min = 1, max = 20)
	@NotNull(message = "Please provide a title")
	private String title;
	/**
	 * Holds the name of a Category constant, which doCreateEvent resolves with Category.valueOf.
	 */
	private String category;
	@Column(length = 50, nullable=false)
	@Size(min = 1, max = 50)
	@NotNull(message = "Description needed")
	private String description;	
	@NotNull
	private Date eventDate;
	@Size(min = 1, max = 20)
	@NotNull
	private String location;
	/**
	 * Kept as text from the form and turned into a number only by convertParticipants when an
	 * event is created.
	 */
	private String participants;

	@PostConstruct
	public void init(){
		sessionUser= loginBean.getUserLoggedConfirmed();
		this.title="";
		this.category="";
		this.description="";
		// Defaults to the moment this bean is built, so an untouched form proposes the current
		// time.
		this.eventDate=new Date();
		this.location="";
		this.participants="";
	}
	
	/**
	 * Get the events created by the current user
	 * @return Events created by the user, empty if there is no session user
	 */
	public List<Event> getEventsCreatedByUser(){
		if (sessionUser==null){
			// A fresh empty list is returned on each call, so callers may modify it without
			// touching shared state.
			return new ArrayList<>();
		}else{
			return eventEJB.getMyEvents(sessionUser.getLogin());
		}
	}
	
	/**
	 * Events that user will assist
	 * @return Events the user will assist, empty if there is no session user
	 */
	public List<Event> getEventsAssistList(){
		if(sessionUser==null) {
			return new ArrayList<>();
		}else{
			return eventEJB.getEventsToAssist(sessionUser.getLogin());
		}
	}
		
	/**
	 * REturns a boolean saying if the user will assist the event or not
	 * @param e Provided event
	 * @return True if user will assist to it, false otherwise
	 */
	public boolean userAssistEvent(Event e) {
		// Each call runs the service query again through getEventsAssistList, and the match
		// depends on Event's equals.
		return this.getEventsAssistList().contains(e);
	}

	/**
	 * REturns a boolean saying if the user created the event or not
	 * @param e Provided event
	 * @return True if user has created the event, false otherwise
	 */
	public boolean userCreateEvent(Event e) {
		// Like userAssistEvent, this queries the service on every call instead of caching the
		// list.
		return this.getEventsCreatedByUser().contains(e);
	}
		
	/**
	 * Creates an event when the user clicks from the user page
	 * @return User page
	 */
	public String doCreateEvent(){
		Event newEvent=new Event();
		
		newEvent.setTitle(this.title);
		// Enum.valueOf throws IllegalArgumentException when the text names no constant. That
		// includes the empty default set in init, and nothing here catches it.
		newEvent.setCategory(Category.valueOf(this.category));
		newEvent.setDescription(this.description);
		newEvent.setLongDescription(this.description);
		newEvent.setCreator(sessionUser);
		newEvent.setEventDate(this.eventDate);
		newEvent.setLocation(this.location);
		newEvent.setParticipants(this.convertParticipants());
		
		eventEJB.createEvent(newEvent);
		
		return "user";
	}
	
	/**
	 * Try to make the user assist to the event
	 * @return Index page
	 */
	public String assistEvent(Event newEvent){
		try {
			// The outcome is "index" whether the link succeeded or one of the caught exceptions
			// was printed.
			eventEJB.linkEventToUser(sessionUser,newEvent);
		}catch(NullPointerException e){ 
			e.printStackTrace();
		}catch (EventNotActiveException e) {
			e.printStackTrace();
		}
		return "index";
	}
	
	/**
	 * Try to remove user from assisting to the event
	 * @return Index page
	 */
	public String goOutEvent(Event newEvent){
		try {
			eventEJB.removeLinkEventToUser(sessionUser,newEvent);
		}catch(NullPointerException e){	//Posible for User or for Event 
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch (EventNotActiveException e) {
			e.printStackTrace();
		}
		return "index";
	}
	
	/**
	 * Try to cancel the provided event
	 * @param event Provided event
	 * @return User page
	 */
	public String doCancelEvent(Event event) {
		try{		
			// The event is identified by id and the caller by login; the service decides whether
			// this user may cancel it.
			eventEJB.cancelEvent(sessionUser.getLogin(), event.getId());
		}catch(UserNotActiveException e){
			e.printStackTrace();
		}catch(NoResultException e){
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(EventAlreadyCancelledException e){
			e.printStackTrace();
		}
		return "user";
	}

	/**
	 * Check if the date is bigger to now
	 * @return True if the date is bigger than now
	 */
	public boolean dateBigger(Date date) {
		// Strictly later than now; a date equal to the current instant gives false.
		return date.after(Calendar.getInstance().getTime());
	}
		
	private static Date dateToTimestamp(int year,int month,int day, int hours, int minutes, int second) {
		   // Fields are read as local time in the system default zone, with a 1-based month: month
		   // 3 is March.
		   return Date.from(LocalDateTime.of(year, month, day, hours, minutes,second).atZone(ZoneOffset.systemDefault()).toInstant());
	}
	
	/**
	 * Convert participants string to an Integer
	 * @return Number of participants
	 */
	private int convertParticipants() {
		int participants=0;
		// A blank field gives 0. Parsing as float and then casting truncates toward zero, so "12.9"
		// gives 12 and "-1.5" gives -1. Non-numeric text throws NumberFormatException.
		if (!this.participants.trim().isEmpty())
			participants=(int)Float.parseFloat(this.participants);
		return participants;
	}
	
	//GETTERS AND SETTERS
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
	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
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
