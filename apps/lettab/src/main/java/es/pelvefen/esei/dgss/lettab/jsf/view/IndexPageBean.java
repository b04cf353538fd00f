/*
 * Keeps event lists for the index page for the length of a session. When the container creates the
 * bean, it fills these lists from the injected EventEJB, and pages read them through the getters.
 * The class is Serializable because the container may passivate session-scoped beans.
 */
package es.pelvefen.esei.dgss.lettab.jsf.view;

import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named("indexPageBean")
@SessionScoped
public class IndexPageBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<Event> fiveEvents= new ArrayList<>();
	private List<Event> popularEvents= new ArrayList<>();
	
	private List<Event> allEvents= new ArrayList<>();
	
	private Event eventDetails = null;
	
	@Inject
	private EventEJB eventEjb;
	
	public List<Event> getFiveEvents() {
		return fiveEvents;
	}
	public void setFiveEvents(List<Event> fiveEvents) {
		this.fiveEvents = fiveEvents;
	}
	
	public List<Event> getAllEvents() {
		return allEvents;
	}
	public void setAllEvents(List<Event> allEvents) {
		this.allEvents = allEvents;
	}
	
	public List<Event> getPopularEvents() {
		return popularEvents;
	}
	public void setPopularEvents(List<Event> popularEvents) {
		this.popularEvents = popularEvents;
	}
	public Event getEventDetails() {
		return eventDetails;
	}
	public void setEventDetails(Event eventDetails) {
		this.eventDetails = eventDetails;
	}
	
	
	/**
	 * Runs once, after injection, so eventEjb is available here. addAll copies the returned
	 * elements into the bean's own lists.
	 */
	@PostConstruct
	public void initialize() {
		
		fiveEvents.addAll(this.eventEjb.getFiveRandomEvents());
		popularEvents.addAll(this.eventEjb.getPopularEvents(20));
	}
	
	/**
	 * Only yields the "index" navigation outcome. No list is reloaded, so the session keeps the
	 * events loaded in initialize.
	 */
	public String doAllEvents() {
		return "index";
	}
}
