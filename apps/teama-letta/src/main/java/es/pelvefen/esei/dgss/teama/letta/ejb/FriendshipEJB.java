/*
 * Tracks friendships between the logged-in user and other users as persisted Friendship rows, each
 * with a sender, a receiver and a state. Every operation first resolves the caller through
 * UserEJB.loggingUser, so results depend on who is logged in. A request creates or reuses the row
 * where the caller is the sender and sets it to Pending. Cancel acts on rows the caller sent,
 * while cancelOf, toAccept and reject act on rows the caller received. The list methods fetch
 * accepted or pending rows in one direction, then reload each counterpart User by login.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb;

import es.pelvefen.esei.dgss.teama.letta.ejb.exception.LettaIllegalArgumentException;
import es.pelvefen.esei.dgss.teama.letta.entities.Friendship;
import es.pelvefen.esei.dgss.teama.letta.entities.FriendshipState;
import es.pelvefen.esei.dgss.teama.letta.entities.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

/**
 * Every method shown carries PermitAll, which overrides this class-level role restriction for that
 * method.
 */
@Stateless
@RolesAllowed("RegisteredUser")
public class FriendshipEJB {

	@PersistenceContext
	private EntityManager em;
	
	@Inject
	private UserEJB userEJB;
	
	/**
	 * This method request an user for create a friendship.
	 * @param user the requested user
	 * @return the friendship
	 */
	@PermitAll
	public Friendship request(User user){
		
		// This placeholder is kept only when no row exists yet. Its null user_to is what marks it
		// as new below.
		Friendship friendship = new Friendship();
		
		try {
			// getFriendship looks only at rows sent by the caller, so a request the other user
			// sent earlier is not found here.
			friendship = getFriendship(user);
		} catch (NoResultException e) {
			// No friendship yet: a new one is created below
		}
		// Only a new row gets its endpoints set. An existing row, for example one left Canceled or
		// Rejected, keeps its users and is switched back to Pending.
		if(friendship.getUser_to()==null) {
			friendship.setUser_from(userEJB.loggingUser());
			// The receiver is reloaded by login rather than taken from the argument, so the stored
			// reference comes from the persistence context.
			friendship.setUser_to(userEJB.findByName(user.getLogin()));	
		}
		
		friendship.setState(FriendshipState.Pending);
		em.persist(friendship);
		
		return friendship;
		
	}
	
	@PermitAll
	public Friendship cancel(User user){
		
		// Throws NoResultException when the caller never sent a request to this user.
		Friendship friendship = getFriendship(user);

		friendship.setState(FriendshipState.Canceled);

		em.merge(friendship);

		return friendship;

	}
	
	@PermitAll
	public Friendship cancelOf(User user){
		
		// Looks up the row sent by the given user to the caller, the opposite direction from
		// cancel.
		Friendship friendship = getFriendshipReceived(user);

		friendship.setState(FriendshipState.Canceled);

		em.merge(friendship);

		return friendship;

	}
	
	@PermitAll
	public Friendship toAccept(User user){
		Friendship friendship = getFriendshipReceived(user);

		friendship.setState(FriendshipState.Accepted);

		em.merge(friendship);

		return friendship;
	}
	
	@PermitAll
	public Friendship reject(User user){
		Friendship friendship = getFriendshipReceived(user);

		friendship.setState(FriendshipState.Rejected);

		em.merge(friendship);
		
		return friendship;
	}
	
	@PermitAll
	public Friendship getFriendship(User user) {
		User u = userEJB.loggingUser();
		Friendship friendship = this.em.createQuery("SELECT f FROM Friendship f "
				+ "WHERE f.user_from = :u_from "
				+ "AND f.user_to = :u_to "
				, Friendship.class)
				.setParameter("u_from", u)
				.setParameter("u_to", user)
				.getSingleResult();
		
		return friendship;
	}
	
	@PermitAll
	public Friendship getFriendshipReceived(User user) {
		// Same as getFriendship with the parameters swapped: the given user is the sender and the
		// caller the receiver.
		User u = userEJB.loggingUser();
		Friendship friendship = this.em.createQuery("SELECT f FROM Friendship f "
				+ "WHERE f.user_from = :u_from "
				+ "AND f.user_to = :u_to "
				, Friendship.class)
				.setParameter("u_from", user)
				.setParameter("u_to", u)
				.getSingleResult();
		
		return friendship;
	}
	
	@PermitAll
	public List<User> getMyFriends(){
		List<Friendship> friendships = this.em.createQuery(
				"SELECT f FROM Friendship f WHERE f.user_from = :user "
				+ "AND f.state = :sta "
				,Friendship.class)
				.setParameter("user", userEJB.loggingUser())
				.setParameter("sta", FriendshipState.Accepted)
				.getResultList();
		
		Iterator<Friendship> it = friendships.iterator();
		List<User> friends = new ArrayList<User>();
		
		// Runs one extra query per friendship, so N accepted rows cost N+1 queries in all. The
		// lookup uses user_to, the side that is not the caller.
		while (it.hasNext()){
			friends.add(em.createQuery(
					"SELECT u FROM User u WHERE u.login = :user ",
					User.class).setParameter("user",it.next().getUser_to().getLogin()).getSingleResult());
		}
				
		return friends;
	}
	
	@PermitAll
	public List<User> getMyFriendsOf(){
		// Mirrors getMyFriends for rows the caller received, returning the senders.
		List<Friendship> friendships = this.em.createQuery(
				"SELECT f FROM Friendship f WHERE f.user_to = :user "
				+ "AND f.state = :sta "
				,Friendship.class)
				.setParameter("user", userEJB.loggingUser())
				.setParameter("sta", FriendshipState.Accepted)
				.getResultList();
		
		Iterator<Friendship> it = friendships.iterator();
		List<User> friends = new ArrayList<User>();
		
		while (it.hasNext()){
			friends.add(em.createQuery(
					"SELECT u FROM User u WHERE u.login = :user ",
					User.class).setParameter("user",it.next().getUser_from().getLogin()).getSingleResult());
		}
				
		return friends;
	}
	
	@PermitAll
	public List<User> getPendings(){
		// Lists the senders of requests still waiting on the caller.
		List<Friendship> friendships = this.em.createQuery(
				"SELECT f FROM Friendship f WHERE f.user_to = :user "
				+ "AND f.state = :sta "
				,Friendship.class)
				.setParameter("user", userEJB.loggingUser())
				.setParameter("sta", FriendshipState.Pending)
				.getResultList();
		
		Iterator<Friendship> it = friendships.iterator();
		List<User> friends = new ArrayList<User>();
		
		while (it.hasNext()){
			friends.add(em.createQuery(
					"SELECT u FROM User u WHERE u.login = :user ",
					User.class).setParameter("user",it.next().getUser_from().getLogin()).getSingleResult());
		}
				
		return friends;
	}
	
	@PermitAll
	public List<User> getPendingsSent() {
		// Lists the receivers of requests the caller sent that are still Pending.
		List<Friendship> friendships = this.em.createQuery("SELECT f FROM Friendship f WHERE f.user_from = :user "
				+ "AND f.state = :sta ", Friendship.class).setParameter("user", userEJB.loggingUser())
				.setParameter("sta", FriendshipState.Pending).getResultList();

		Iterator<Friendship> it = friendships.iterator();
		List<User> friends = new ArrayList<User>();

		while (it.hasNext()) {
			User user = em.createQuery("SELECT u FROM User u WHERE u.login = :user ", User.class)
					.setParameter("user", it.next().getUser_to().getLogin()).getSingleResult();
			friends.add(user);
		}

		return friends;
	}
	
	@PermitAll
	public boolean checkFriendshipState(User user, FriendshipState state) throws LettaIllegalArgumentException{
		
		if(user == null){
			throw new LettaIllegalArgumentException("Event cannot be empty");
		}
		
		Friendship f = null;
		User u = userEJB.loggingUser();
		
		try{
			
			// Matches only rows sent by the caller whose state equals the given one exactly. A
			// Pending row checked against Accepted returns false.
			f = this.em.createQuery("SELECT f FROM Friendship f "
					+ "WHERE f.user_from = :u_from "
					+ "AND f.user_to = :u_to "
					+ "AND f.state = :sta "
					, Friendship.class)
					.setParameter("u_from", u)
					.setParameter("u_to", user)
					.setParameter("sta", state)
					.getSingleResult();
				
			return true;
			
		}catch(Exception ex) {
			return false;
		}
		
	}
}
