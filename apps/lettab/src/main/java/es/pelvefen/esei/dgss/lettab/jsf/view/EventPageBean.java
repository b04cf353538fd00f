/*
 * Holds one event's editable fields for the whole session so they survive between loading an event
 * and saving it. getDetailsEvent fetches an event by id through eventEJB and copies its values,
 * including the category as text, into the fields that the view binds through the accessors.
 * doModifyEvent builds a new Event from those fields, sends it to updateEvent, which checks
 * that the caller owns it, and redirects. getDetailsEvent must run before doModifyEvent so that id and the other
 * fields describe the event being edited. Session scope keeps those values alive from the load
 * request to the submit request.
 */
package es.pelvefen.esei.dgss.lettab.jsf.view;

import es.pelvefen.esei.dgss.lettab.domain.Category;
import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;
import es.pelvefen.esei.dgss.lettab.service.UserEJB;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.PostConstruct;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.Column;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Named("eventPageBean")
@SessionScoped
public class EventPageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
		/**
		 * Both service beans are injected by CDI, so they are non-null only after construction.
		 */
		@Inject
		UserEJB userEjb;
		
		@Inject
		EventEJB eventEJB;
		
		private int id; // El id sirve para modificar el evento una vez se ha clicado a actualizar. Para los datos del evento se utilizan los demás atributos. El id NO puede ser modificado

		@NotNull(message = "Please provide a title")
		@Size(min=1, max=20)
		private String title;
		private String category;
		@Column(length = 50, nullable = false)
		@NotNull(message = "Description needed")
		@Size(min=1, max=50)
		private String description;
		@Column(length = 1000, nullable = false)
		@NotNull(message = "Please insert a long description for your event")
		@Size(min=1, max=1000)
		private String longDescription;
		@NotNull
		private Date eventDate;
		@NotNull
		@Size(min=1, max=20)
		private String location;
		private String messageConfirmation;
	
	/**
	 * Runs once per session, after injection. It gives the bound text fields and eventDate
	 * non-null starting values, so a fresh form opens with the current time as its date.
	 */
	@PostConstruct
	public void init() {
		title = "";
		category = "";
		description = "";
		longDescription = "";
		eventDate = new Date();
		location = "";
		
	}
	
	/**
	 * Despite its name this returns nothing. It overwrites every field from the stored event, so
	 * any unsaved edits held in the session are lost.
	 */
	public void getDetailsEvent(int id){
		Event event = eventEJB.findEventById(id);
		this.id = event.getId();
		this.title = event.getTitle();
		this.description = event.getDescription();
		this.eventDate = event.getEventDate();
		this.location = event.getLocation();
		// The category is kept as a string. doModifyEvent turns it back with Category.valueOf, so
		// the round trip only works while toString returns the exact name that valueOf accepts.
		this.category = event.getCategory().toString();
		this.longDescription = event.getLongDescription();
	}
	
	public String doModifyEvent(User user) {
		Event event = new Event();
		// The id comes from the last getDetailsEvent call. If no event was loaded this session,
		// the field still has its default value of 0.
		event.setId(this.id);
		event.setTitle(this.title);
		// If the name matches no Category constant, valueOf throws and nothing is updated.
		event.setCategory(Category.valueOf(this.category));
		event.setDescription(this.description);
		event.setLongDescription(this.longDescription);
		event.setEventDate(this.eventDate);
		event.setLocation(this.location);
		
		eventEJB.updateEvent(event);
		messageConfirmation = "Event has been modified successfully";

		// The faces-redirect parameter makes the browser send a new GET for the user view, so
		// refreshing the page does not resend the update.
		return "user?faces-redirect=true";
	}
		
	
	/*Getter and setter zone.*/
	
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
	public String getLongDescription() {
		return longDescription;
	}
	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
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

	

}
