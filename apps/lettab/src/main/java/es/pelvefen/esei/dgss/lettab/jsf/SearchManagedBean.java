/*
 * Holds the session's search text and the events found for it. doSearch passes textSearch to
 * EventEJB.findEvent, keeps the result for the search page, and copies the text into
 * EventManagedBean, whose redirectSearch sets the text here and then calls doSearch, so both beans
 * show the same text. searchEvents does not use the EJB; it filters a fixed in-memory list of
 * twelve sample events by substring.
 */
package es.pelvefen.esei.dgss.lettab.jsf;

import es.pelvefen.esei.dgss.lettab.domain.Category;
import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

/**
 * Search managed bean.
 */
@Named("searchManagedBean")
@SessionScoped
public class SearchManagedBean implements Serializable {
	
	/**
	 * Version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Text searched.
	 */
	private String textSearch;

	/**
	 * Matched events.
	 */
	private List<Event> matchedEventList;

	/**
	 * Runs the real lookup used by doSearch.
	 */
	@EJB
	private EventEJB eventEJB;

	/**
	 * EventManagedBean also injects this bean, so the two session beans refer to each other.
	 */
	@Inject
	private EventManagedBean eventManagedBean;
	
	/**
	 * Get textSearch.
	 * @return textSearch - Present search.
	 */
	public String getTextSearch() {
		return textSearch;
	}

	/**
	 * Set textSearch.
	 * @param textSearch - Present search.
	 */
	public void setTextSearch(String textSearch) {
		this.textSearch = textSearch;
	}

	/**
	 * Get matchedEventList.
	 * @return matchedEventList - Events found by the search.
	 */
	public List<Event> getMatchedEventList() {
		// Null until doSearch or the setter runs, because the field has no initial value.
		return matchedEventList;
	}

	/**
	 * Set matchedEventList.
	 * @param matchedEventList - Events found by the search.
	 */
	public void setMatchedEventList(List<Event> matchedEventList) {
		this.matchedEventList = matchedEventList;
	}
	
    /**
     * Find the events given a text search.
     * @return The search page.
     */		
	public String doSearch() {
		// Each search replaces the earlier list rather than adding to it; what comes back for null
		// or empty text depends on findEvent.
		this.matchedEventList = eventEJB.findEvent(textSearch);
		// Keeps the search box on the index page showing the text just searched.
		this.eventManagedBean.setTextSearch(this.textSearch);
		
		// The outcome "search" sends the user to the search view.
		return "search";
	}
	
		

	/**
	 * Return the events that matched the text searched.
	 * @param textSearch - The text seached.
	 * @return List with the matched events.
	 */
	public List<Event> searchEvents(String textSearch) {
		// The sample list is rebuilt on every call, so each event's date is the time of that call.
		List<Event> listEvents = new ArrayList<Event>();

		// A single User is shared as the creator of all twelve sample events.
		User user = new User("Ana","ana", "Ana Lopez", "ana@mail.example");

		listEvents.add(new Event("Concierto de flauta",
				Category.music,
				"Este es un evento de musica de un concierto de flauta", 
				"long description", 
				new Date(), 
				"Ourense centro",
Long.valueOf(30), user));
		listEvents.add(new Event("Estreno pelicula acción",
				Category.cinema,
				"Este es un evento de la ultima pelicula de misión imposible", 
				"long description",
				new Date(), 
				"Ourense centro", 
Long.valueOf(30), user));
		listEvents.add(new Event("Curso de creación de blog", 
				Category.internet,
				"Curso para crear tu propio blog personal", 
				"long description", 
				new Date(), 
				"Ourense centro", 
Long.valueOf(30), user));
		listEvents.add(new Event("Debate sobre libro", 
				Category.literature,
				"Debate sobre el libro Los pilares de la tierra", 
				"long description", 
				new Date(), 
				"Ourense centro", 
Long.valueOf(30), user));
		listEvents.add(new Event("Quedad paraver el clásico", 
				Category.sports, 
				"Apuntate a ver el clásico de la liga", 
				"long description", 
				new Date(), 
				"Ourense centro", 
				Long.valueOf(30), user));
		listEvents.add(new Event("Escuela de teatro", 
				Category.theater,
				"Escuela de teatro para jovenes", 
				"long description", 
				new Date(), 
				"Ourense centro", 
Long.valueOf(30), user));
		listEvents.add(new Event("Viaje a Londres", 
				Category.travels,
				"Viaje de fin de semana a londres, todo incluido", 
				"long description", 
				new Date(), 
				"Ourense centro", 
Long.valueOf(30), user));
		listEvents.add(new Event("Visionado último capitulo serie", Category.tv,
				"Ver a ver el último capitulo de The Walking Dead", "long description", new Date(), "Ourense centro",
Long.valueOf(30), user));
		listEvents.add(new Event("Recital de piano", 
				Category.music,
				"Este es un evento de musica de un concierto de piano", 
				"long description", 
				new Date(), 
				"Ourense centro",
Long.valueOf(30), user));
		listEvents.add(new Event("Documental sobre animales", 
				Category.cinema,
				"Documental sobre la fauna marina", "long description", 
				new Date(), 
				"Ourense centro", 
				Long.valueOf(30), user));
		listEvents.add(new Event("Dojo JAVA", 
				Category.internet,
				"Perfeccionamiento de tus conocimientos en JAVA", "long description", new Date(), "Ourense centro",
				Long.valueOf(30), user));
		listEvents.add(
				new Event("Partido de baloncesto", 
						Category.sports,
						"Ven a ver el partido del COB", 
						"long description", 
						new Date(), 
						"Ourense centro", 
						Long.valueOf(30), 
						user));

		List<Event> listMatched = new ArrayList<Event>();
		for (Event event : listEvents) {
			// The match is case-sensitive: "piano" matches "Recital de piano", but "Piano" does
			// not. An empty string matches all twelve events, and null text throws a
			// NullPointerException. Because || stops at the first true test, an event is added at
			// most once.
			if (event.getTitle().contains(textSearch) || event.getDescription().contains(textSearch) ) {
				listMatched.add(event);
			}
		}

		// Matches keep the order in which the sample events were added.
		return listMatched;
	}

}
