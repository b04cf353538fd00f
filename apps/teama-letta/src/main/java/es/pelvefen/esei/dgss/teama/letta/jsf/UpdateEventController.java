/*
 * Session-scoped bean that lets an event's organizer edit its dates. loadData must run first: it
 * fetches the event for currentEventId, copies its start and end into separate fields that the
 * form edits, and redirects non-organizers to the index. updateEvent repeats the organizer check,
 * validates the dates, and only then writes them back to the event and saves it through EventEJB.
 */
package es.pelvefen.esei.dgss.teama.letta.jsf;

import es.pelvefen.esei.dgss.teama.letta.ejb.EventEJB;
import es.pelvefen.esei.dgss.teama.letta.ejb.UserEJB;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import javax.enterprise.context.SessionScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;

@Named("updateEventController")
@SessionScoped
public class UpdateEventController implements Serializable {

	private static final long serialVersionUID = 1L;

	@Inject
	private EventEJB eventEjb;

	@Inject
	private UserEJB userEjb;

	private String currentEventId;

	private Event currentEvent = new Event();

        /**
         * Working copies of the event's dates; the event itself is changed only after updateEvent
         * has validated them.
         */
        private Date start;

	private Date end;

	public Date getStart() {
            return start;
        }

        public void setStart(Date start) {
            this.start = start;
        }

        public Date getEnd() {
            return end;
        }

        public void setEnd(Date end) {
            this.end = end;
        }
        
	public Event getCurrentEvent() {
		return currentEvent;
	}

	public void setCurrentEvent(Event currentEvent) {
		this.currentEvent = currentEvent;
	}

	public String getCurrentEventId() {
		return currentEventId;
	}

	public void setCurrentEventId(String currentEventId) {
		this.currentEventId = currentEventId;
	}

	public void loadData() throws IOException {

		// currentEventId must hold a decimal integer, otherwise Integer.parseInt throws a
		// NumberFormatException before anything is loaded.
		this.currentEvent = eventEjb.getEventFromId(Integer.parseInt(currentEventId));

                this.start = currentEvent.getStart();
                
                this.end   = currentEvent.getEnd();
                
		// The dates are copied even for a non-organizer; the redirect only keeps the edit page
		// from being shown.
		if (!isOrganizer()) {
			ExternalContext cntx = FacesContext.getCurrentInstance()
					.getExternalContext();
			cntx.redirect(cntx.getRequestContextPath() + "/index.xhtml");
		}

	}

	private boolean isOrganizer() {

		// Compares the event's organizer with the logged-in user from UserEJB using equals.
		return currentEvent.getOrganizer().equals(userEjb.loggingUser());

	}

	public String updateEvent() {

            // Checked again at submit time, not only on load, so a non-organizer is sent to the
            // index and no update happens.
            if (!isOrganizer()) {
                return "index?faces-redirect=true";
            }

            // Only a start strictly after the end is rejected, so equal start and end pass; the
            // error returns an empty outcome instead of the myEvents redirect.
            if (this.start.compareTo(this.end) > 0) {
		FacesContext.getCurrentInstance().addMessage(null,
				new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error!", "The end must be after the start"));

		return "";
            }
            
            this.currentEvent.setStart(this.start);
            this.currentEvent.setEnd(this.end);
            
            eventEjb.updateEvent(this.currentEvent);

            return "myEvents?faces-redirect=true";
	}

}
