/*
 * Holds a per-session search. The page sets searchTerm, doSearch runs EventEJB.search on it,
 * stores the events and redirects, and the results page then reads getResultEvents from the same
 * session instance.
 */
package es.pelvefen.esei.dgss.teama.letta.jsf;

import es.pelvefen.esei.dgss.teama.letta.ejb.EventEJB;
import es.pelvefen.esei.dgss.teama.letta.ejb.UserEJB;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named
@SessionScoped
public class SearchController implements Serializable {
	private static final long serialVersionUID = 1L;

	@Inject
	private UserEJB userEJB;

	@Inject
	private EventEJB eventEJB;

	private String searchTerm;

	private List<Event> resultEvents = new ArrayList<>();

	public SearchController() {
		this.searchTerm = "";
	}

	public List<String> autocomplete(String searchTerm) {
		// A null prefix yields an empty list without calling EventEJB.
		if (searchTerm == null) {
			return Collections.emptyList();
		}
		return this.eventEJB.searchAutocomplete(searchTerm);
	}

	public String doSearch() {
		final List<Event> result = this.eventEJB.search(searchTerm);
		// A null result becomes an empty list, so the results page never sees null.
		this.resultEvents = result == null ? Collections.emptyList() : result;
		// The redirect causes a fresh request, and the results survive only because this bean is
		// session scoped.
		return "search_results?faces-redirect=true";
	}

	public List<Event> getResultEvents() {
		return resultEvents;
	}
	
	
	public void setResultEvents(List<Event> resultEvents){
		this.resultEvents=resultEvents;
	}

	public String getSearchTerm() {
		return this.searchTerm;
	}

	public void setSearchTerm(String searchTerm) {
		// Null is stored as an empty string, keeping searchTerm non-null.
		this.searchTerm = searchTerm == null ? "" : searchTerm;
	}
	
	public void attendEvent(Event event) throws Exception{
		this.userEJB.attendToEvent(event.getId());
	}
	
	public boolean isAttending(Event event) throws Exception{
		return this.userEJB.checkEventAtendance(event);
	}

}
