/*
 * Reads events for two listings: the five with the most assistants, and a wall of twenty. Both
 * queries fetch each event's assistants in the same query, so callers can read those collections
 * directly.
 */
package es.pelvefen.esei.dgss.project.ejb;

import es.pelvefen.esei.dgss.project.domain.Event;

import java.util.List;

import javax.annotation.security.PermitAll;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class EventEJB {

	@PersistenceContext
	private EntityManager em;

	@PermitAll
	public List<Event> getTopEvent() {
		List<Event> top = em
				.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants ORDER BY size(e.assistants) DESC", Event.class)
				.setMaxResults(5).getResultList();
		return top;
	}

	@PermitAll
	public List<Event> getWallEvent() {
		// Newer events come first; among events with the same start, the one with more assistants
		// leads.
		List<Event> events = em
				.createQuery(
						"SELECT e FROM Event e LEFT JOIN FETCH e.assistants ORDER BY e.start DESC, size(e.assistants) DESC",
						Event.class).setMaxResults(20).getResultList();

		return events;
	}
}
