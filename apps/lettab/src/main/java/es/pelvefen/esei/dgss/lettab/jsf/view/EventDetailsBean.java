/*
 * Request-scoped holder for one event, looked up by id through the injected EventEJB and exposed
 * to views through the eventDetails property.
 */
package es.pelvefen.esei.dgss.lettab.jsf.view;

import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;

@RequestScoped
@Named("eventDetailsBean")
public class EventDetailsBean {
	public Event getEventDetails() {
		return eventDetails;
	}

	public void setEventDetails(Event eventDetails) {
		this.eventDetails = eventDetails;
	}

	private Event eventDetails = null;

	@Inject
	private EventEJB eventEjb;

	/**
	 * Returns nothing. It stores the lookup result in eventDetails, which a view reads through
	 * getEventDetails later in the same request.
	 */
	public void getDetailsEvent(int id)  {
		
		eventDetails = eventEjb.findEventById(id);

	}
}
