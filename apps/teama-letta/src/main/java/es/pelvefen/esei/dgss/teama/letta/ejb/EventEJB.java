package es.pelvefen.esei.dgss.teama.letta.ejb;

import es.pelvefen.esei.dgss.teama.letta.ejb.exception.LettaIllegalArgumentException;
import es.pelvefen.esei.dgss.teama.letta.entities.Capital;
import es.pelvefen.esei.dgss.teama.letta.entities.Category;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;
import es.pelvefen.esei.dgss.teama.letta.entities.User;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed("RegisteredUser")
public class EventEJB {

	@PersistenceContext
	private EntityManager em;

	@Inject
	private Principal principal;
	
	@Inject
	private UserEJB userEJB;
	
	private User getUserLoggedIn() {
		String login = this.principal.getName();
		return em.find(User.class, login);
	}

	@PermitAll
	public List<Event> getTopEvents() {
		List<Event> top = em.createQuery(
				"SELECT e FROM Event e LEFT JOIN FETCH e.assistants ORDER BY size(e.assistants) DESC",
				Event.class)
				.setMaxResults(5).getResultList();

		return new ArrayList<>(top);
	}
	
	@PermitAll
	public List<Event> getWallEvents() {
		List<Event> events = em.createQuery(
				"SELECT e FROM Event e LEFT JOIN FETCH e.assistants ORDER BY e.start DESC, size(e.assistants) DESC",
				Event.class).setMaxResults(20).getResultList();

		return events;
	}
	
	@PermitAll
	public Event createEvent(Event event) {
		event.setCreator(userEJB.loggingUser());
		event.setOrganizer(userEJB.loggingUser());
		em.persist(event);
		return(event);
	}
	
	@PermitAll
	public List<Event> search(String searchTerm) {
		// DISTINCT keeps one event per row of assistants; it is applied in memory, not in the SQL
		List<Event> toret = em.createQuery(
				"SELECT DISTINCT e FROM Event e LEFT JOIN FETCH e.assistants "
				+ "WHERE (LOWER(e.title) LIKE :keyword OR LOWER(e.description) LIKE :keyword) "
				+ "AND e.canceled = FALSE "
				+ "ORDER BY e.start DESC, size(e.assistants) DESC", Event.class)
				.setHint("hibernate.query.passDistinctThrough", false)
				.setParameter("keyword", "%" + searchTerm.toLowerCase() + "%").getResultList();
		return toret;
	}

	@PermitAll
	public List<String> searchAutocomplete(String searchTerm) {
		return search(searchTerm)
				.stream()
				.map(Event::getTitle)
				.collect(Collectors.toList());
	}
	@PermitAll
	public List<Event> getAttendedEvents() {//Los eventos a los que va a asistir el usuario
		User user = getUserLoggedIn();
		if(user==null) {
			throw new EJBAccessException("The user is not allowed to access");
		}
		List<Event> toret = em.createQuery("SELECT e FROM Event e "
				// Left join means to get all the events (assistants or not), but we
				// want to get only the attended events, just by selecting "assistants"
				+ "JOIN FETCH e.assistants a " + "WHERE :user IN a " + "ORDER BY e.start DESC, e.title ASC",
				Event.class).setParameter("user", user)
				.getResultList();
		return toret;
	}
	
	@RolesAllowed("RegisteredUser")
	public List<Event> getMyEvents(){//Los mismos que los que ha creado
		User userLogged = getUserLoggedIn();
		if(userLogged==null) {
			throw new EJBAccessException("The user is not allowed to access");
		}

		List<Event> result = em.createQuery(
				"SELECT e FROM Event e WHERE e.creator =:creator",
				Event.class).setParameter("creator", userLogged)
				.getResultList();
		
		return result;
	}
	
	@PermitAll
	public Event getEventFromId(int id){
		
		return em.createQuery("SELECT e FROM Event e WHERE e.id =:id ", Event.class).setParameter("id", id).getSingleResult();
		
	}
	
	/**
	 * This method cancel one event.
	 * @param event the event to cancel
	 * @return the event
	 * @throws LettaIllegalArgumentException 
	 */
	@PermitAll
	public Event cancelEvent(Event event)  throws LettaIllegalArgumentException {
		if(event == null){
			throw new LettaIllegalArgumentException("Event cannot be empty");
		}
		
		User userLogged = getUserLoggedIn();
		if(userLogged==null) {
			throw new EJBAccessException("The user is not allowed to access");
		}
		
		List<Event> createdOrganizedEvents = this.em.createQuery(
				"SELECT e FROM Event e WHERE e.organizer =:organizer OR e.creator =:creator",
				Event.class)
				.setParameter("organizer", userLogged)
				.setParameter("creator", userLogged)
				.getResultList();
		
		if(createdOrganizedEvents.contains(event)){
			try{
				
				event.setCanceled(true);
				this.em.merge(event);
			
				
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return event;
	}
	
	/**
	 * This method allow the organizer edit information of the event.
	 * @param event the edited event
	 * @return the event
	 */
	@PermitAll
	public Event updateEvent(Event event){
		
		User userLogged = getUserLoggedIn();
		
		if(userLogged.equals(event.getOrganizer())){
			
			Event oldEvent = this.em.createQuery("SELECT e FROM Event e WHERE e.organizer =:organizer AND e.id =:id", Event.class)
					.setParameter("organizer", event.getOrganizer())
					.setParameter("id", event.getId()).getSingleResult();
			
			if(!oldEvent.equals(null)){
				
				try{
					
					// The creator is set on the managed copy: the detached one cannot reach its creator's events
					this.em.merge(event).setCreator(oldEvent.getCreator());
					
				}catch(Exception e){
					
					e.printStackTrace();
				
				}
			}
			
		}else{
			throw new EJBAccessException("The user is not allowed to access");
		}
		
		return event;
	}
	
	/**
	 * This method allow the creator edit information of the event.
	 * @param event the edited event
	 * @return the event
	 */
	@PermitAll
	public Event updateEventByCreator(Event event){
		
		User userLogged = getUserLoggedIn();
		// An event sent over REST carries no creator or organizer: they are kept from the stored one
		Event stored = this.em.find(Event.class, event.getId());
		event.setCreator(stored.getCreator());
		event.setOrganizer(stored.getOrganizer());
		
		if(userLogged.equals(event.getCreator())){
			
			Event oldEvent = this.em.createQuery("SELECT e FROM Event e WHERE e.creator =:creator AND e.id =:id", Event.class)
					.setParameter("creator", event.getCreator())
					.setParameter("id", event.getId()).getSingleResult();
			
			if(!oldEvent.equals(null)){
				
				try{
					
					this.em.merge(event);
					
				}catch(Exception e){
					
					e.printStackTrace();
				
				}
			}
			
		}else{
			throw new EJBAccessException("The user is not allowed to access");
		}
		
		return event;
	}
	
	/**
	 * This method allow the creator delete the event. 
	 * @param id the id of the event
	 * @return true
	 */
	@PermitAll
	public boolean deleteEventByCreator(int id){
		
		User userLogged = getUserLoggedIn();
		
		Event event =this.getEventFromId(id);
		
		if(userLogged.equals(event.getCreator())){
			
			if(!event.equals(null)){
				
				try{
					
					this.em.remove(event);
					
				}catch(Exception e){
					
					e.printStackTrace();
				
				}
			}
		}else{
			throw new EJBAccessException("The user is not allowed to access");
		}
		
		return true;
	}
	
	@PermitAll
	public List<Event> getEventsByIdAndUser (int id, User user){
		List<Event> events = new ArrayList<Event>();
		
		events.addAll(this.em.createQuery("SELECT e FROM Event e WHERE e.id =:id AND (e.creator =:creator OR e.organizer =:organizer)"
				, Event.class).setParameter("id", id)
				.setParameter("creator",user)
				.setParameter("organizer",user)
				.getResultList());
		
		events.addAll(this.em.createQuery("SELECT e FROM Event e "
				// Left join means to get all the events (assistants or not), but we
				// want to get only the attended events, just by selecting "assistants"
				+ "JOIN FETCH e.assistants a " + "WHERE :user IN a " + "ORDER BY e.start DESC, e.title ASC",
				Event.class).setParameter("user", user)
				.getResultList());
		
		return events;
	}
	
	/**
	 * This method searches events by several attributes.
	 * Every non-empty criterion adds its matching events to the result.
	 * @return the matching events
	 */
	@PermitAll
	public List<Event> avancedSearch(final String creator, final String organizer, 
			final String title, final String head, final String description, final Category category,
			final String location, final String province, final Date start, final Date end) {
		
		List<Event> events = new ArrayList<Event>();
		
		//First, user
		if(!creator.equals("")) {
			User user = this.userEJB.findByName(creator);
			
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE e.creator = :use AND e.canceled = FALSE "
					, Event.class)
					.setParameter("use", user)
					.getResultList());
		}
		
		if(!organizer.equals("")) {
			User user = this.userEJB.findByName(organizer);
		
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE e.organizer = :use AND e.canceled = FALSE "
					, Event.class)
					.setParameter("use", user)
					.getResultList());
		}
		
		//Now, Event
		if(!title.equals("")) {
			
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE LOWER(e.title) LIKE :tit "
					+ "AND e.canceled = FALSE "
					, Event.class)
					.setParameter("tit", "%" + title.toLowerCase() + "%")
					.getResultList());
			
		}
		
		if(!head.equals("")) {
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE LOWER(e.head) LIKE :hea "
					+ "AND e.canceled = FALSE "
					, Event.class)
					.setParameter("hea", "%" + head.toLowerCase() + "%")
					.getResultList());
		}
		
		if(!description.equals("")) {
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE LOWER(e.description) LIKE :des "
					+ "AND e.canceled = FALSE "
					, Event.class)
					.setParameter("des", "%" + description.toLowerCase() + "%")
					.getResultList());
		}
		
		if(category!=null) {
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE e.category = :cat "
					+ "AND e.canceled = FALSE "
					, Event.class)
					.setParameter("cat", category)
					.getResultList());
		}
		
		//Last, location and date
		if(!location.equals("")) {
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE LOWER(e.location) LIKE :loc "
					+ "AND e.canceled = FALSE "
					, Event.class)
					.setParameter("loc", "%" + location.toLowerCase() + "%")
					.getResultList());
		}
		
		if(!province.equals("")) {
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE LOWER(e.province) LIKE :pro "
					+ "AND e.canceled = FALSE "
					, Event.class)
					.setParameter("pro", "%" + province.toLowerCase() + "%")
					.getResultList());
		}
		
		if(start!=null) {
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE e.start = :date "
					+ "AND e.canceled = FALSE "
					, Event.class)
					.setParameter("date", start)
					.getResultList());
		}
		
		if(end!=null) {
			events.addAll(this.em.createQuery("SELECT e FROM Event e LEFT JOIN FETCH e.assistants "
					+ "WHERE e.end = :date "
					+ "AND e.canceled = FALSE "
					, Event.class)
					.setParameter("date", end)
					.getResultList());
		}
		
		return events;
	}
	
	@PermitAll
	public List<Capital> getCapitals(){
		
		return this.em.createQuery("SELECT c FROM Capital c", Capital.class).getResultList();
		
	}
	
}
