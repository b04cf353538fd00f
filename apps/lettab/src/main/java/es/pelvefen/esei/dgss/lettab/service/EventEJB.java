/*
 * Service bean that queries, creates, updates and cancels Event entities and adds or removes their
 * participants, all through one container-managed EntityManager. Callers need role admin or user
 * unless a method is marked PermitAll, and createEvent and cancelEvent need user.
 * getFiveRandomEvents, getPopularEvents and findEvent return only active events, while getMyEvents
 * and getEventsToAssist include cancelled ones too. updateEvent and cancelEvent both load the
 * event through findEventById and compare its creator with the caller, whom they find through
 * UserEJB. EventNotActiveException and EventAlreadyCancelledException roll back the caller's
 * transaction.
 */
package es.pelvefen.esei.dgss.lettab.service;

import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.service.exception.EventAlreadyCancelledException;
import es.pelvefen.esei.dgss.lettab.service.exception.EventNotActiveException;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.annotation.security.DeclareRoles;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.transaction.Transactional;

@Stateless
@DeclareRoles({"admin","user"})
@RolesAllowed({"admin", "user"})
public class EventEJB {
	@PersistenceContext
	private EntityManager em;

	@Resource
	private SessionContext ctx;

	@Inject
	UserEJB userEJB;

	@Inject
	Principal principal;

	// Returns up to five active events, shuffled by RAND() in the query.
	@PermitAll
	public List<Event> getFiveRandomEvents() {
		return em
				.createQuery("Select event FROM Event event WHERE event.isActive = 1 ORDER BY RAND()", Event.class)
				.setMaxResults(5).getResultList();
	}

	// numEvents caps the list: with 3, the three active events with the earliest dates are
	// returned, and ties go to the event with more participants.
	@PermitAll
	public List<Event> getPopularEvents(int numEvents) {
		return em
				.createQuery(
						"Select event FROM Event event WHERE event.isActive = 1 ORDER BY event.eventDate ASC, event.participants DESC",
						Event.class)
				.setMaxResults(numEvents).getResultList();
	}
	// Reloads both entities by id so the participant is added to a managed Event that the
	// transaction then writes. An inactive event throws EventNotActiveException before anything is
	// changed.
	@PermitAll
	public void linkEventToUser(User participant, Event event) throws EventNotActiveException {
		System.out.println("**************************HOLA**********************************");
		User user = em.find(User.class, participant.getId());
		Event eventf = em.find(Event.class, event.getId());
		if(eventf.isActive()) {
			eventf.addParticipant(user);
			System.out.println("**************************HOLA**********************************");
			System.out.println("**************************HOLA**********************************");
			System.out.println("**************************HOLA**********************************");
		}else{
			throw new EventNotActiveException("You can't join inactive/deleted events");
		}
	}

	// Same reload as linkEventToUser; the active check comes first, so leaving a cancelled event
	// fails with EventNotActiveException.
	@PermitAll
	public void removeLinkEventToUser(User participant, Event event) throws EventNotActiveException {
		User user = em.find(User.class, participant.getId());
		Event eventf = em.find(Event.class, event.getId());

		if (eventf.isActive()) {
			eventf.removeParticipant(user);
			em.merge(eventf);
			em.merge(user);
		} else {
			throw new EventNotActiveException("You can't unsubscribe from deleted/inactive events");
		}
	}

	@RolesAllowed("user")
	public void createEvent(Event event) throws IllegalArgumentException, EntityExistsException, PersistenceException {

		if (event == null) {
			throw new IllegalArgumentException("Event cannot be null");
		}
		// flush forces the insert now, so constraint failures surface inside the try and not at
		// commit; they are printed and replaced by a PersistenceException with only a generic
		// message.
		try {
			em.persist(event);
			em.flush();

		} catch (PersistenceException eP) {
			eP.printStackTrace();
			throw new PersistenceException("Error while persisting");
		}
	}

	// The text is wrapped as %text% and matched against title, description and longDescription, so
	// "run" matches the title "Morning run"; LIKE also treats any % or _ in the text as wildcards.
	// An empty result throws instead of returning an empty list.
	@PermitAll
	public List<Event> findEvent(String text) throws EntityNotFoundException {
		List<Event> listEvents = em
				.createQuery(
						"Select e FROM Event e WHERE (e.title LIKE :text OR e.description LIKE :text OR e.longDescription LIKE :text)  AND e.isActive = 1 ORDER BY e.eventDate ASC, e.participants DESC",
						Event.class)
				.setParameter("text", "%" + text + "%").getResultList();
		if (listEvents.size() == 0) {
			throw new EntityNotFoundException("There are no matches for that search");
		}
		return listEvents;
	}

	// An empty login gives an empty list without a query; otherwise every event that login
	// created, cancelled ones included, is copied into a new modifiable list.
	@PermitAll
	public List<Event> getMyEvents(String login) {
		List<Event> myEvents = new ArrayList<Event>();
		if (!login.equals("")) {
			myEvents.addAll((em.createQuery("Select e FROM Event e WHERE e.creator.login=:login", Event.class)
					.setParameter("login", login).getResultList()));
		}

		return myEvents;
	}

	// getSingleResult throws NoResultException for an unknown id, and updateEvent and cancelEvent
	// rely on that rather than on a null check.
	@PermitAll
	@Transactional(Transactional.TxType.SUPPORTS)
	public Event findEventById(int id) throws NoResultException{
		Event event=em.createQuery("SELECT e FROM Event e WHERE e.id = :i", Event.class)
					.setParameter("i", id).
					getSingleResult();
		return event;
	
	}

	// Checks run in order: null argument, a stored event date already in the past, then ownership.
	// Only when all pass are the seven editable fields copied, and the id, creator, participants
	// and active state keep their stored values. The date tested is the stored one, so an event
	// whose date has passed cannot be moved to the future.
	@RolesAllowed({"admin","user"})
	@Transactional(Transactional.TxType.SUPPORTS)
	public void updateEvent(Event event) throws IllegalArgumentException, PersistenceException, SecurityException {
		if (event == null) {
			throw new IllegalArgumentException("The event does not exist");
		}
		
		Event toUpdate = findEventById(event.getId()); 
		if(toUpdate.getEventDate().before(new Date())) {
			throw new IllegalArgumentException("The event date is not future");	
		}
		
		// principal.getName() is used as the caller's login, and the owner test then relies on
		// User.equals.
		User currentUser = userEJB.findUserByLogin(principal.getName());

		//Check if current user is the owner
		if(!(toUpdate.getCreator().equals(currentUser))) {
			throw new SecurityException("You aren't the owner");
		}
		
		toUpdate.setDescription(event.getDescription());
		toUpdate.setLocation(event.getLocation());
		toUpdate.setLongDescription(event.getLongDescription());
		toUpdate.setCategory(event.getCategory());
		toUpdate.setTitle(event.getTitle());
		toUpdate.setDuration(event.getDuration());
		toUpdate.setEventDate(event.getEventDate());
		em.merge(toUpdate);
	}

	@PermitAll
	public List<Event> getEventsToAssist(String login) throws EntityNotFoundException, IllegalArgumentException{
		System.out.println("ESTOY DENTOR JODER *****************************************************************");
		if (login == null) {
			throw new IllegalArgumentException("User cannot be null");
		}
		User userFind = null;
		// Any lookup failure, whether no such user or more than one, becomes
		// EntityNotFoundException.
		try {
			userFind = em.createQuery("SELECT u FROM User u WHERE u.login=:login", User.class)
					.setParameter("login", login)
					.getSingleResult();
		}catch (Exception e) {
			throw new EntityNotFoundException("User doesn't exist");
		}
		
		// Returns every event, active or not, whose participant list holds that user.
		List<Event> listEvents=em						 
					 .createQuery("Select e FROM Event e WHERE :user MEMBER OF e.participantsList ORDER BY e.eventDate ASC, e.participants DESC", Event.class)
					 .setParameter("user", userFind)
					 .getResultList();
		System.out.println("************************************************************************************");
		System.out.println("TAMA\u00d1O LISTA "+login+": "+listEvents.size());
		System.out.println("************************************************************************************");
		return listEvents;
	}

	// Only role user may cancel; admin callers are refused although the class-level roles allow
	// them.
	@RolesAllowed("user")
	@Transactional(Transactional.TxType.REQUIRED)
	public void cancelEvent(String userLogin, int eventId) throws EntityNotFoundException{
		if (userLogin == null) {
			throw new IllegalArgumentException("User login can't be null");
		} else {
			User canceler = this.userEJB.findRegisteredUser(userLogin);
			Event eventToCancel = this.findEventById(eventId);
			User owner = eventToCancel.getCreator();
			// The canceler and the creator must be the same object, not merely equal; a non-owner
			// and an already cancelled event both end in EventAlreadyCancelledException.
			if (canceler == owner && eventToCancel.isActive()) {
				eventToCancel.setActive(false);
				// The marked texts are cut to the lengths that Event accepts
				String description = "EVENTO CANCELADO: " + eventToCancel.getDescription();
				// The prefix is 18 characters, so a 40-character description becomes 58 and is cut
				// to 50, keeping its first 32 characters.
				eventToCancel.setDescription(description.substring(0, Math.min(description.length(), 50)));
				String longDescription = "*** EVENTO INACTIVO POR CANCELACI\u00d3N DEL CREADOR ***" +
						eventToCancel.getLongDescription() + "*** EVENTO INACTIVO POR CANCELACI\u00d3N DEL CREADOR ***";
				// Each marker is 51 characters, so the marked text fits in 255 only when the
				// original long description has at most 153; a longer one loses the closing marker
				// first and then its own end.
				eventToCancel.setLongDescription(longDescription.substring(0, Math.min(longDescription.length(), 255)));
				System.out.println("EL EVENTO " + eventToCancel.getTitle() + " HA SIDO CANCELADO.");
			} else {
				throw new EventAlreadyCancelledException("You are not the creator of that event or the event is already cancelled");
			}
		}
	}
}
