/*
 * Looks up the caller's own User record for callers in the RegisteredUser role, using the login name from
 * the injected Principal.
 */
package es.pelvefen.esei.dgss.letta.service;

import es.pelvefen.esei.dgss.teama.letta.entities.User;

import java.security.Principal;
import java.util.Optional;

import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * EJB para la gestión de la información de los usuarios.
 *
 */
@Stateless
public class UserAuthorizationEJB {
	@PersistenceContext
	private EntityManager em;
	@Inject
	private Principal principal;
	
	@RolesAllowed("RegisteredUser")
	public User getCurrentUser() throws SecurityException {
		// The login name serves as the User primary key, so the lookup finds a row only when the
		// two match exactly.
		final User user = em.find(User.class, principal.getName());
		
		// A missing row raises SecurityException instead of returning null, so callers always get
		// a User or an exception.
		return Optional.ofNullable(user)
			.orElseThrow(SecurityException::new);
	}
}
