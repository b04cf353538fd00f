/*
 * Session-scoped backing bean for the text search over events. doSearch passes textSearch to
 * EventEJB.findEvent and keeps the matches in matchedEventList for the results page, returning the
 * outcome "search".
 */
package es.pelvefen.esei.dgss.lettab.jsf.view;

import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJBException;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.validation.constraints.Size;

@Named("searchPageBean")
@SessionScoped
public class SearchPageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	@Size(min = 0, max = 1090, message = "Unsupported text")
	private String textSearch;
	private List<Event> matchedEventList;

	@Inject
	private EventEJB eventEJB;

	public String getTextSearch() {
		return textSearch;
	}

	public void setTextSearch(String textSearch) {
		this.textSearch = textSearch;
	}

	public List<Event> getMatchedEventList() {
		return matchedEventList;
	}

	public void setMatchedEventList(List<Event> matchedEventList) {
		this.matchedEventList = matchedEventList;
	}

	public String doSearch() {
		
		try {
			// findEvent throws when nothing matches, and the container hands that to this bean as
			// EJBException, so an empty search yields "searchNotFound" and the previous matches
			// stay in place.
			matchedEventList = eventEJB.findEvent(textSearch);
		} catch (EJBException e) {
			return "searchNotFound";
		}
		setTextSearch(textSearch);
		
		return "search";
	}

}
