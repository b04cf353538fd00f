/*
 * Checked exception for a user who is already registered for an event; its message carries the
 * user's login and the event's ID.
 */
package es.pelvefen.esei.dgss.letta.service.util.exceptions;

import es.pelvefen.esei.dgss.teama.letta.entities.Event;
import es.pelvefen.esei.dgss.teama.letta.entities.User;

import java.text.MessageFormat;
import java.util.Objects;

public class EventAlredyJoinedException extends Exception {
	private static final long serialVersionUID = 1L;

	public EventAlredyJoinedException(User user, Event event) {
		// A null user or event throws NullPointerException before any message is built.
		super(MessageFormat.format("User '{0}' already registered for the Event with ID '{1}'",
			Objects.requireNonNull(user).getLogin(), Objects.requireNonNull(event).getId()));
	}
}
