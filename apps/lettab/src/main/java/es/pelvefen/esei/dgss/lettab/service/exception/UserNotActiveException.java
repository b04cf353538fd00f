/*
 * Thrown for a login whose user exists but is inactive; as a NoResultException subtype, handlers
 * for missing users also catch it.
 */
package es.pelvefen.esei.dgss.lettab.service.exception;

import javax.persistence.NoResultException;

public class UserNotActiveException extends NoResultException {

    private static final long serialVersionUID = 1L;

    public UserNotActiveException() {
        super();
    }

    public UserNotActiveException(String message) {
        super(message);
    }
}
