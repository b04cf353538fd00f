package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Team;

import java.security.Principal;
import java.util.Date;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless EJB service to manage {@link Team} entities.
 *
 */
@Stateless
@RolesAllowed("REGISTERED")
public class TeamService {
	@Inject
	PlayerService playerService;

	// Needed to manage Team entity
	@PersistenceContext 
	private EntityManager em;

	@Inject 
	private Principal currentUser;

	/**
	 * Creates a new {@link Team} in the database.
	 *
	 * @param team The {@link Team} to create.
	 * @return A {@link Team} with all the data recorded in the database.
	 */
	@PermitAll
	public Team create(Team team) {
		if (team == null) {
			throw new IllegalArgumentException("Team can't be null");
		}

		// The team must already carry a manager with a login, or this throws NullPointerException
		// before anything is persisted.
		String login = currentUser.getName();
		if (!team.getManager().getLogin().equals(login)) {
			throw new EJBAccessException("This user doesn't have access");
		}

		em.persist(team);

		// Re-reads by name so the caller gets the stored data rather than the object passed in.
		return get(team.getTeamName());
	}

	/**
	 * Marks the {@link Team} with the given name as deleted.
	 * @param name The team name.
	 */
	public void delete(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name can't be null");
		}

		Team team = get(name);
		String login = currentUser.getName();
		if (!team.getManager().getLogin().equals(login)) {
			throw new EJBAccessException("This user doesn't have access");
		}

		Date date = new Date();
		// Deletion is soft: setting the timestamp hides the team from every query here, since they
		// all filter on deleted being null.
		team.setDeleted(date);
		// Goes through update, so the ownership checks run again before the merge.
		update(team);
	}

	/**
	 * Modifies the stored data of a {@link Team} in the database.
	 * @param team The {@link Team} to modify.
	 */
	public Team update(Team team) {
		if (team == null) {
			throw new IllegalArgumentException("Team can't be null");
		}

		String login = currentUser.getName();
		if (!team.getManager().getLogin().equals(login)) {
			throw new EJBAccessException("This user doesn't have access");
		}

		// The manager check above only sees the incoming object. This second check compares
		// against the stored row, so a caller cannot take over another user's team by putting
		// their own login on a copy of it.
		Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(team);
		if (id != null) {
			Team stored = em.find(Team.class, id);
			if (stored != null && !stored.getManager().getLogin().equals(login)) {
				throw new EJBAccessException("This user doesn't have access");
			}
		}

		// The merged copy is returned: a team that delete has just marked is no longer found by get.
		return em.merge(team);
	}

	/**
	 * This operation find a {@link Team} from the given name.
	 * @param name The team name.
	 * @return A {@link Team} from the given name.
	 */
	@PermitAll
	public Team get(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Team name can't be null");
		}

		List<Team> teams = em.createQuery("SELECT t FROM Team AS t WHERE t.teamName = :name AND t.deleted=null", Team.class)
				.setParameter("name", name).getResultList();

		// Null when no non-deleted team matches; the first match when several do.
		return teams.isEmpty() ? null : teams.get(0);
	}

	// Non-deleted teams whose name or description contains the given text
	@PermitAll
	public List<Team> getByNameDescription(String name, String description) {
		if (name == null || description == null) {
			throw new IllegalArgumentException("Name/description can't be null");
		}

		String query = "SELECT t FROM Team AS t WHERE (t.teamName LIKE :name OR t.description LIKE :description) AND t.deleted=null";
		return em.createQuery(query, Team.class)
				.setParameter("name", "%" + name + "%")
				.setParameter("description", "%" + description + "%")
				.getResultList();
	}

	@PermitAll
	public List<Team> findBySport(String sport) {
		if (sport == null) {
			throw new IllegalArgumentException("Sport can't be empty");
		}

		// Despite PermitAll, only the current user's own teams are returned.
		String query = "SELECT t FROM Team AS t WHERE t.sportType = :sport AND t.deleted=null AND t.manager.login = :login";
		return em.createQuery(query, Team.class)
				.setParameter("sport", sport)
				.setParameter("login", currentUser.getName())
				.getResultList();
	}

	@PermitAll
	public List<Team> findByLocation(String location) {
		if (location == null) {
			throw new IllegalArgumentException("Location can't be empty");
		}

		// Same as findBySport: only teams the caller manages, matched by exact location.
		String query = "SELECT t FROM Team AS t WHERE t.location = :location AND t.deleted=null AND t.manager.login = :login";
		return em.createQuery(query, Team.class)
				.setParameter("location", location)
				.setParameter("login", currentUser.getName())
				.getResultList();
	}
}
