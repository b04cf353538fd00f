/*
 * Unchecked application exception that reaches the caller unwrapped and marks the container
 * transaction for rollback.
 */
package es.pelvefen.esei.microstories.services.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class EntityNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EntityNotFoundException(String message) {
		super(message);
	}
}
