/*
 * Manages user accounts. Registration stores a new user and sends a confirmation email, and
 * confirmation activates the user matched by uuid. Login runs through checkLoggedUser, then
 * findRegisteredUser, then findUserByLogin. An unknown login ends in NoResultException, an
 * inactive user in UserNotActiveException and a wrong password in FailedLoginException. Joining an
 * event needs the "user" role and an active event.
 */
package es.pelvefen.esei.dgss.lettab.service;

import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.service.exception.UserAlreadyActiveException;
import es.pelvefen.esei.dgss.lettab.service.exception.UserNotActiveException;

import javax.annotation.Resource;
import javax.annotation.security.DeclareRoles;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.naming.NoPermissionException;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.security.auth.login.FailedLoginException;
import javax.transaction.Transactional;
import javax.validation.ConstraintViolationException;

/**
 * The class-level "admin" restriction covers only methods without their own annotation; each
 * public method here sets its own, PermitAll or "user".
 */
@DeclareRoles({"admin","user"})
@RolesAllowed("admin")
@Stateless
public class UserEJB {
	@PersistenceContext
	private EntityManager em;

	@Resource
	protected SessionContext ctx;

    @EJB
	private MailEJB mailEJB;

	@PermitAll
	public User createUser (String login, String password, String name, String email, String path) throws ConstraintViolationException {
		User user = new User(login, password, name, email);
        try {
			// The confirmation email is sent only if persist returns without throwing.
			em.persist(user);
			mailEJB.sendConfirmationEmail(user, path);
		} catch (ConstraintViolationException e) {
			throw e;
		}

		return user;
	}

	@PermitAll
	public void confirmUser(String uuid) throws UserAlreadyActiveException {
		// An unknown uuid propagates NoResultException; an already active user is rejected, so a
		// confirmation succeeds once per user.
		User user = this.findUserByUuid(uuid);
		if (user.isActive()) {
			throw new UserAlreadyActiveException("Already activated");
		}
		user.setActive(true);
		em.merge(user);
	}

	private User findUserByUuid(String uuid) throws NoResultException {

		// getSingleResult throws NoResultException for no match and NonUniqueResultException for
		// several matches.
		return em.createQuery("SELECT u FROM User u WHERE u.uuid=:u", User.class)
				.setParameter("u", uuid)
				.getSingleResult();
	}

	// SUPPORTS joins a caller's transaction when one exists but never starts a new one.
	@PermitAll
	@Transactional(Transactional.TxType.SUPPORTS)
	public User findUserByLogin(String login) throws NoResultException{
		User user= em.createQuery("SELECT u FROM User u WHERE u.login=:l", User.class)
					.setParameter("l", login).
					getSingleResult();
		return user;
	
	}

	@PermitAll
	public User findRegisteredUser(String login) throws UserNotActiveException {
		User user = this.findUserByLogin(login);
		if (user.isActive()) {
			return user;
		} else {
			throw new UserNotActiveException("Couldn't find the active user " + login);
		}
	}

	@PermitAll
	public User checkLoggedUser(String login, String password) throws FailedLoginException {
		// Find the current user
		User userLogged = this.findRegisteredUser(login);
		// Exact string comparison with the stored password; unknown or inactive logins have
		// already failed in findRegisteredUser.
		if (userLogged.getPassword().equals(password)) {
			return userLogged;
		} else {
			throw new FailedLoginException("Incorrect password.");
		}
	}

	@RolesAllowed("user")
	public void linkUserToEvent(User participant, Event event) throws NoPermissionException {
		// The link is added to the participant object only; this method makes no EntityManager
		// call.
		if (event.isActive()) {
			participant.addEventAssist(event);
		} else {
			throw new NoPermissionException("You can't join an inactive/deleted event");
		}

	}
}
