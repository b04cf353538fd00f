/*
 * Unchecked application exception: thrown from an EJB it propagates unwrapped and rolls back the
 * transaction.
 */
package es.pelvefen.esei.microstories.services.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class UnauthorizedAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UnauthorizedAccessException(String message) {
		super(message);
	}
}
