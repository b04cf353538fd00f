/*
 * Runtime exception for a refused cancellation. As an application exception it reaches EJB callers
 * unwrapped and rolls back their transaction.
 */
package es.pelvefen.esei.dgss.lettab.service.exception;

import javax.ejb.ApplicationException;
import javax.persistence.EntityNotFoundException;

@ApplicationException(rollback = true)
public class EventAlreadyCancelledException extends EntityNotFoundException {

	private static final long serialVersionUID = 1L;

	public EventAlreadyCancelledException(String message) {
		super(message);
	}
}
