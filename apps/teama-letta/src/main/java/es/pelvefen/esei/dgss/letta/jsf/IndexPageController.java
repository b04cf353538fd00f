/*
 * Backs the index page for a single request, pulling the date-ordered event list and the
 * highlighted events from the event service, and turning each event's category into an icon and
 * its date into display text.
 */
package es.pelvefen.esei.dgss.letta.jsf;

import es.pelvefen.esei.dgss.letta.domain.entities.Event;
import es.pelvefen.esei.dgss.letta.jsf.util.EventMappings;
import es.pelvefen.esei.dgss.letta.service.EventEJB;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.inject.Inject;

@ManagedBean(name = "indexController")
@RequestScoped
public class IndexPageController {

	@Inject private EventEJB eventEJB;

	public List<Event> getEventList() {
		return eventEJB.listByDate(0, 20);
	}

	public List<Event> getHighlights() {
		return eventEJB.listHighlighted();
	}

	public String getIconFor(Event event) {
		return EventMappings.getIconFor(event.getCategory());
	}

	public String getDate(Event event) {
		// Uses the medium localized style of the JVM's default locale, so the text shown depends
		// on the server's locale.
		return event.getDate().format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
	}

	// True when the given date-time is already in the past.
	public boolean isAfter(LocalDateTime d) {
		// Reads the server clock in its default time zone on each call, so a date equal to the
		// current instant gives false.
		return LocalDateTime.now().isAfter(d);
	}
}
