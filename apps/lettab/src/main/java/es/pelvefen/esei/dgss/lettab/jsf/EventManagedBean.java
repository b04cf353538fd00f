package es.pelvefen.esei.dgss.lettab.jsf;

import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

/**
 * Manage the events in index.xhtml.
 */
@Named("eventManagedBean")
@SessionScoped
public class EventManagedBean implements Serializable {
	
	/**
	 * Version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * List of 5 events that appear in index.xhtml.
	 */
	private List<Event> fiveEvents = new ArrayList<Event>();
	
	/**
	 * List of popular events that appear in index.xhtml.
	 */
	private List<Event> popularEvents = new ArrayList<Event>();
	
	/**
	 * List of all events that appear in index.xhtml.
	 */
	private List<Event> allEvents = new ArrayList<Event>();
	
	
	@EJB
	private EventEJB eventEjb;

	/**
	 * Text searched.
	 */
	private String textSearch;
	
	
	@Inject
	private SearchManagedBean searchManagedBean;
	
	/** 
	 * Get the five events.
	 * @return The five events that appears in the index.xhtml
	 */
	public List<Event> getFiveEvents() {
		return this.fiveEvents;
	}

	/** 
	 * Set fiveEvents.
	 * @param fiveEvents - List of five events that appears in index.xhtml.
	 */
	public void setFiveEvents(List<Event> fiveEvents) {
		this.fiveEvents = fiveEvents;
	}
	
	/** 
	 * Get all events.
	 * @return List of all events.
	 */
	public List<Event> getAllEvents() {
		return allEvents;
	}

	/** 
	 * Set allEvents.
	 * @param allEvents - List of all events.
	 */
	public void setAllEvents(List<Event> allEvents) {
		this.allEvents = allEvents;
	}
	
	/** 
	 * Get popular events.
	 * @return List of popular events.
	 */
	public List<Event> getPopularEvents() {
		return popularEvents;
	}
	
	/** 
	 * Set popularEvents.
	 * @param popularEvents - List of popular events.
	 */
	public void setPopularEvents(List<Event> popularEvents) {
		this.popularEvents = popularEvents;
	}
	
	/** 
	 * Get textSearch.
	 * @return Text searched.
	 */
	public String getTextSearch() {
		return textSearch;
	}
	
	/** 
	 * Set textSearch.
	 * @param textSearch - Text searched.
	 */
	public void setTextSearch(String textSearch) {
		this.textSearch = textSearch;
	}

	/**
	 * Load five random events and the 20 most popular events.
	 */
	@PostConstruct
	public void inicializate() {
		fiveEvents.addAll (
				eventEjb.getFiveRandomEvents());
		popularEvents.addAll (
				eventEjb.getPopularEvents(20));
		
	}

	/**
	 * Do all events.
	 * 
	 * @return index.xhtml
	 */
	public String doAllEvents() {		
		return "index";
	}

	/**
	 * The user assist the event.
	 * @param user - The user that assist.
	 * @param event - The given event.
	 * @return - Index.xhtml 
	 */
	public String assistEvent(User user, Event event) {
		eventEjb.linkEventToUser(user, event);
		return "index";
	}

	/**
	 * Redirect to he search page.
	 * 
	 * @return Search.xhtml
	 */
	public String redirectSearch() {
		searchManagedBean.setTextSearch(textSearch);
		searchManagedBean.doSearch();
		return "search";
	}

}
