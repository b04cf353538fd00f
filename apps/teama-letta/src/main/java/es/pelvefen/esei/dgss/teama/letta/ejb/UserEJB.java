/*
 * Manages users: registration by emailed token, lookup of the logged-in user, attendance to
 * events, and checks of how the caller relates to an event. preRegistration stores a
 * VerificationToken and mails its confirmation link. confirmRegistration later turns that token
 * into a persisted User, provided the login is still free. The logged-in user comes from the
 * injected Principal, and the name "anonymous" means nobody is logged in. Attendance methods fetch
 * the event through the injected EventEJB and update both sides of the user–event link.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb;

import es.pelvefen.esei.dgss.teama.letta.ejb.exception.LettaIllegalArgumentException;
import es.pelvefen.esei.dgss.teama.letta.ejb.token.TokenGenerator;
import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.ConfirmationMail;
import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.MailSender;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;
import es.pelvefen.esei.dgss.teama.letta.entities.User;
import es.pelvefen.esei.dgss.teama.letta.entities.VerificationToken;

import java.security.InvalidParameterException;
import java.security.Principal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.mail.MessagingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Methods not marked PermitAll, such as unAttendToEvent and getUsers, keep this class-level
 * RegisteredUser requirement.
 */
@Stateless
@RolesAllowed("RegisteredUser")
public class UserEJB {
	
	@PersistenceContext
	private EntityManager em;
	
	@Inject
	private Principal principal;

	@Inject
	private MailSender emailSender;
	@Inject
	private TokenGenerator tokenGen;
	
	/**
	 * EventEJB injects this bean as well: it asks here for the logged-in user, and this bean asks
	 * it for events by id.
	 */
	@Inject
	EventEJB eventEjb;
	
	/**
	 * Base address of the confirmation page, taken from a named resource and passed into each
	 * ConfirmationMail together with the token.
	 */
	@Resource(name="java:/letta/teamA/confirmationUrl")
	private String confirmationUrl;
	
	@PermitAll
	public boolean isRegistered(String login) {
		return em.find(User.class, login) != null;
	}
	
	@PermitAll
	public void preRegistration(final User user) throws MessagingException {
		// Only stored users are checked here, not pending tokens. A taken login is refused before
		// any token is stored or mail sent.
		if (isRegistered(user.getLogin())) {
			throw new InvalidParameterException("User already exists");
		}
		
		// The token string comes from TokenGenerator. The token keeps the user's data, such as
		// email and login, until confirmation.
		final VerificationToken token = new VerificationToken(tokenGen.generate(), user);
		em.persist(token); // Por ahora lo guardamos en la BBDD
		
		// The mail is sent within this call, so a MessagingException reaches the caller after the
		// token was persisted.
		sendConfirmationMail(token); // Si queremos hacer un envío no asíncrono
	}
	
	private void sendConfirmationMail(final VerificationToken token) throws MessagingException {
		Objects.requireNonNull(token, "Token can not be null");
		
		emailSender.send(new ConfirmationMail(token.getEmail(), confirmationUrl, token.getToken()));
	}	
	
	@PermitAll
	public User confirmRegistration(String t) {
		// An unknown token string gives null, which isValidToken rejects.
		final VerificationToken token = em.find(VerificationToken.class, t);
		if (!isValidToken(token)) {
			throw new InvalidParameterException("Invalid token");
		}
		
		// toUser rebuilds the user from the token's stored data.
		final User toret = token.toUser();
		em.persist(toret);
		
		return toret;
	}

	/**
	 * Valid only when the token exists and no User has its login yet, so confirming the same token
	 * a second time is refused.
	 */
	private boolean isValidToken(final VerificationToken token) {
		if (token == null) {
			return false;
		}
		User user = em.find(User.class, token.getLogin());
		
		return user == null;
	}
	
	private User getLoggedUser() {
		String user = principal.getName();
		// The name "anonymous" gives null without a lookup. Any other name that is not a stored
		// login also ends as null, through em.find.
		if (!user.equals("anonymous")) {
			return this.findByName(user);
		}
		return null;
	}
	
	@PermitAll
	public User loggingUser() {
		return this.getLoggedUser();
	}

	@PermitAll
	public User findByName(String login){
		return em.find(User.class, login);
	}
	/**
	 * This method allows the Users to attend Events
	 * @param eventId the id of the event
	 * @return the event
	 * @throws LettaIllegalArgumentException 
	 */
	@PermitAll
	public Event attendToEvent(int eventId) throws LettaIllegalArgumentException {
		// getEventFromId uses getSingleResult, so an unknown id raises the JPA NoResultException
		// from that query.
		Event event = eventEjb.getEventFromId(eventId);
		if(event == null){
			throw new LettaIllegalArgumentException("Event cannot be empty");
		}
		User u = this.getLoggedUser();
		if(u!=null) {
			// A user who already attends the event is refused with an exception, and nothing is
			// changed.
			if(!u.getAttendedEvents().contains(event)) {
				try{
					// Both sides of the link are updated and then merged. A failure here is only
					// printed, and the event is still returned.
					event.addAttendee(u);
					u.addAttendeeToEvent(event);
					em.merge(u);
					em.merge(event);
				}catch(Exception e){
					e.printStackTrace();
				}
			} else{
				throw new LettaIllegalArgumentException("Already attending the event");
			}
		}else {
			throw new EJBAccessException("The user is not allowed to access");
		}
		return event;
	}

	
	
	/**
	 * This method allows the Users to not attend Events
	 * @param eventId the id of the event
	 * @return the event
	 * @throws LettaIllegalArgumentException 
	 */
	public Event unAttendToEvent(int eventId) throws LettaIllegalArgumentException{
		

		Event event = eventEjb.getEventFromId(eventId);	
		User user = loggingUser();
		
		
		
		try {
			
			//If it doesn't attend
			if(!this.checkEventAtendance(event)){
				return event;
			}else {
				user.removeAttendeeToEvent(event);
				event.removeAttendee(user);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return event;
	}
	
	@PermitAll
	public boolean checkEventAtendance(Event event) throws LettaIllegalArgumentException{
		
		if(event == null){
			throw new LettaIllegalArgumentException("Event cannot be empty");
		}
		
		Event e = null;
		User u = loggingUser();
		
		try {
			// The query walks the user's assistantsEvents collection. getSingleResult throws when
			// nothing matches, and the catch turns that, or any other failure, into false.
			e = em.createQuery("SELECT event "
					+ "FROM User u, IN"
					+ " (u.assistantsEvents) AS event "
					+ "WHERE event = :event "
					+ "AND u =:user",
					Event.class)
					.setParameter("event", event)
					.setParameter("user", u)
					.getSingleResult();
			
			return true;
			
		}catch(Exception ex) {
			return false;
		}
	}
	
	/**
	 * This method check if the user lives in the same province as the event
	 * @param event the event
	 * @return whether the logged user and the event share the province
	 * @throws LettaIllegalArgumentException
	 */
	@PermitAll
	public boolean checkEventUserSameProvince(Event event)  throws LettaIllegalArgumentException{
		
		if(event == null){
			throw new LettaIllegalArgumentException("Event cannot be empty");
		}
		User user = loggingUser();
		//If the user doesn't logged in, then return false
		if(user== null) {
			return false;
		}
		
		// Provinces are compared as exact, case-sensitive strings.
		if(user.getProvince().equals(event.getProvince())){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * This method checks if the user has created the event
	 * @param event the event
	 * @return whether the logged user created the event
	 * @throws LettaIllegalArgumentException
	 */
	@PermitAll
	public boolean checkIsCreator(Event event) throws LettaIllegalArgumentException{
		if (event == null) {
			throw new LettaIllegalArgumentException("Event cannot be empty");
		}

		Event e;
		User u = getLoggedUser();
		
		try {
			// Same pattern as checkEventAtendance, but over createdEvents: no match throws, and
			// the catch returns false.
			e = em.createQuery("SELECT event FROM User u, IN (u.createdEvents) AS event WHERE event = :event AND u =:user",
			 Event.class).setParameter("event", event)
			 				.setParameter("user", u).getSingleResult();
		} catch(Exception ex) {
			return false;
		}
		
		if(e==null) {
			return false;
		}

		return true;

	}

	@PermitAll
	public User findByLoginAndPassword(String user, String password) {
		// Login and password must both match exactly. With no match, getSingleResult throws
		// instead of returning null.
		return em.createQuery(
				"SELECT u FROM User u WHERE u.login = :u AND u.password = :p",
				User.class).setParameter("u", user)
							.setParameter("p", password).getSingleResult();
	}

	public List<User> getUsers() {
		// Users come back sorted by login.
		return em.createQuery("SELECT u FROM User u ORDER BY u.login", User.class).getResultList();
	}

	@PermitAll
	public List<User> search(final String searchTerm) {
		// The term is lowercased and wrapped in %, so "ana" matches a name such as "Mariana" in
		// any case. Results are sorted by name, descending.
		List<User> toret = em.createQuery(
			"SELECT u FROM User u "
			+ "WHERE (LOWER(u.name) LIKE :keyword OR LOWER(u.surname) LIKE :keyword) "
			+ "ORDER BY u.name DESC", User.class)
			.setParameter("keyword", "%" + searchTerm.toLowerCase() + "%")
			.getResultList();
		return toret;
	}

	@PermitAll
	public List<String> searchAutocomplete(String searchTerm) {
		// Returns the names of the same matches in the same order, so users who share a name each
		// add an entry.
		return search(searchTerm)
				.stream()
				.map(User::getName)
				.collect(Collectors.toList());
	}
}
