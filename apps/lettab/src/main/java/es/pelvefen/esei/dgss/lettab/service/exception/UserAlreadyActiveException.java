/*
 * Thrown when confirming an already active user; as a NoResultException subtype it is unchecked
 * and caught by missing-result handlers.
 */
package es.pelvefen.esei.dgss.lettab.service.exception;

import javax.persistence.NoResultException;

public class UserAlreadyActiveException extends NoResultException{

	private static final long serialVersionUID = 1L;
	
	public UserAlreadyActiveException() {
		super();
	}
	
	public UserAlreadyActiveException(String message) {
		super(message);
	}
}
