/*
 * Request-scoped JSF bean for a user's private area that lists the current user's events and
 * offers icon and elapsed-date helpers.
 */
package es.pelvefen.esei.dgss.letta.jsf;

import es.pelvefen.esei.dgss.letta.jsf.util.EventMappings;
import es.pelvefen.esei.dgss.teama.letta.ejb.EventEJB;
import es.pelvefen.esei.dgss.teama.letta.entities.Category;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;

import java.util.Date;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.inject.Inject;

/**
 * Controller for the private area of a user.
 */
@RequestScoped
@ManagedBean(name = "privateController")
public class UserPrivateController {
    @Inject
    private EventEJB eventEJB;

    public List<Event> getOwnEvents() {
        // The EJB decides who the current user is.
        return this.eventEJB.getMyEvents();
    }

    public String getIconFor(Category eventType) {
        return EventMappings.getIconFor(eventType);
    }

    public boolean isPassed(Event event) {
        // Strict comparison, so an event dated exactly now is not yet passed.
        return event.getStart().before(new Date());
    }
}
