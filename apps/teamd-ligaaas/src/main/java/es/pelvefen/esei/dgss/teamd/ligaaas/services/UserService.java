/*
 * Manages user accounts: preregistration encodes the password with Hashing, stores the user with a
 * random UUID code and mails it, and confirmation matches that code against the stored user before
 * registering it. Ownership checks compare an entity's login with the injected principal's name,
 * and findByLogin looks users up by login as the entity key. A user must be preregistrated before
 * confirmPreregistration can succeed.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.utils.Hashing;

import java.security.Principal;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
public class UserService {
	
	@PersistenceContext private EntityManager em;
	
	@Inject private MailService mailService;
	@Inject private Principal currentUser;

	@RolesAllowed("REGISTERED")
	public User retrieveCurrentUser() {
		return this.findByLogin(this.currentUser.getName());
	}
	
	@PermitAll
	public User preregistrate(User user) {
		this.requireNonEmptyUser(user);
		
		final String plainPassword = user.getPassword();
		user.setPassword(Hashing.encodePlainPassword(plainPassword));
		user.setPreregistrationCode(UUID.randomUUID().toString());
		this.em.persist(user);
		// A login or e-mail in use fails here, before the (asynchronous) mail goes out
		this.em.flush();
		
		this.mailService.sendPreregistrationMail(user);
		return user;
	}
	
	@PermitAll
	public User confirmPreregistration(User user) {
		// The code is checked against the stored row, not the incoming object; a missing user, a
		// missing stored code or a mismatch are all refused the same way.
		this.requireNonEmptyUser(user);

		final User storedUser = this.findByLogin(user.getLogin());
		if (storedUser == null || storedUser.getPreregistrationCode() == null
				|| !storedUser.getPreregistrationCode().equals(user.getPreregistrationCode())) {
			throw new EJBAccessException("Invalid preregistration code");
		}

		// The stored, managed copy is registered and merged, so other fields on the incoming user
		// are not written.
		storedUser.register();
		return this.em.merge(storedUser);
	}

	@RolesAllowed("REGISTERED")
	public User attachOwnPlayer(User user, Player ownPlayer) {
		// Two checks: the caller must be this user, and the player's owner must equal it; update
		// then repeats the owner and non-null field checks.
		this.requiereAccessByOwner(user);
		
		if (user.equals(ownPlayer.getOwner())) {
			user.setOwnPlayer(ownPlayer);
			return this.update(user);
		} else {
			throw new EJBAccessException("User does not own the Player to be attached to it");
		}
	}
	
	@PermitAll
	public User findByLogin(String login) {
		// The login is used as the primary key, so a null login makes JPA throw
		// IllegalArgumentException.
		return em.find(User.class, login);
	}
	
	@PermitAll
	public User findByPreregistrationCode(String preregistrationCode) {
		Objects.requireNonNull(preregistrationCode);
		
		final TypedQuery<User> query = this.em.createQuery("SELECT u FROM User u " + "WHERE u.preregistrationCode"
				+ " = :preregistrationCode", User.class);
		query.setParameter("preregistrationCode", preregistrationCode);
		
		try {
			return query.getSingleResult();
		} catch (NoResultException | NonUniqueResultException ex) {
			return null;
		}
	}
	
	@PermitAll
	public boolean checkPassword(String login, String plainPassword) {
		final User user = this.findByLogin(login);
		final String encodedPassword = Hashing.encodePlainPassword(plainPassword);
		
		// A missing user short-circuits to false before its password is read.
		return user != null && user.getPassword().equals(encodedPassword);
	}
	
	@RolesAllowed("REGISTERED")
	public User updatePassword(String login, String newPassword) {
		// The login is checked before any lookup, so only the logged-in user's password can
		// change.
		if (!login.equals(this.currentUser.getName())) {
			throw new EJBAccessException("Updating the password of a non logged user");
		} else {
			final User user = this.findByLogin(login);
			
			user.setPassword(Hashing.encodePlainPassword(newPassword));
			
			return this.update(user);
		}
	}
	
	@RolesAllowed("REGISTERED")
	public User update(User user) {
		this.requireNonEmptyUser(user);
		this.requiereAccessByOwner(user);
		
		return em.merge(user);
	}

	private void requiereAccessByOwner(User user) {
		String ownerLogin = user.getLogin();
		// A user without a login fails here with NullPointerException rather than an access error.
		if (!ownerLogin.equals(this.currentUser.getName())) {
			throw new EJBAccessException("Current user does not own the entity");
		}
	}
	

	private void requireNonEmptyUser(User user) {
		Objects.requireNonNull(user, "User to create must be provided");
		Objects.requireNonNull(user.getLogin(), "User must have a login field");
		Objects.requireNonNull(user.getEmail(), "User must have a email field");
		Objects.requireNonNull(user.getPassword(), "User must have a password field");
	}

}
