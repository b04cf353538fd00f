/*
 * Runtime exception for joining or leaving an inactive event; it reaches EJB callers unwrapped and
 * rolls back their transaction.
 */
package es.pelvefen.esei.dgss.lettab.service.exception;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class EventNotActiveException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EventNotActiveException(String message) {
		super(message);
	}
}
