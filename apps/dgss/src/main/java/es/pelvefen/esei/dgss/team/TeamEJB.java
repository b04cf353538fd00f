/*
 * Stateless bean that stores and queries teams through the injected EntityManager: CRUD, JPQL
 * searches by owner, name, description, sport or free text, and lookups of a team's players and
 * competitions. Roster and owner changes edit the passed team in memory, then merge it.
 */
package es.pelvefen.esei.dgss.team;

import es.pelvefen.esei.dgss.competition.CompetitionJPA;
import es.pelvefen.esei.dgss.user.UserJPA;
import es.pelvefen.esei.dgss.user.UserPlayerJPA;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless EJB class to manage a Team entity.
 * 
 *
 */
@Stateless
public class TeamEJB {
	@PersistenceContext
	private EntityManager em;


	public void create(TeamJPA team) {
		em.persist(team);
	}
	
	public TeamJPA read(int idTeam) {
		return em.find(TeamJPA.class, idTeam);
	}
	
	public TeamJPA update(TeamJPA team) {
		read(team.getID());
		return em.merge(team);
	}
	
	public void delete(TeamJPA team) {
		// remove needs a managed entity, so the team is fetched again by id rather than removing
		// the passed, possibly detached, object.
		TeamJPA t = read(team.getID());
		em.remove(t);
	}
	
	public List<TeamJPA> list() {
		return em.createQuery("SELECT t FROM Team t WHERE t.deleted IS NULL", TeamJPA.class)
				.getResultList();
	}
	
	
	//Busquedas//
	public List<TeamJPA> listTeamsByUser(UserJPA user){
		// Compares the creator field with the user's login string, not with the user entity;
		// deleted teams are left out.
		return em.createQuery("SELECT t FROM Team t WHERE t.deleted IS NULL AND t.userWhoCreatedTeam = :login", TeamJPA.class)
				.setParameter("login", user.getLogin())
				.getResultList();
	}

	public List<UserPlayerJPA> listTeamPlayers(TeamJPA team) {
		// Players are matched through their team's full name, so teams sharing a name pool their
		// players.
		return em.createQuery("SELECT p FROM Player p WHERE p.teamJPA.deleted IS NULL AND p.teamJPA.fullName = :fullName", UserPlayerJPA.class)
				.setParameter("fullName", team.getFullName())
				.getResultList();
	}
	
	public List<TeamJPA> listByName(String name){
		return em.createQuery("SELECT t FROM Team t WHERE t.fullName = :name", TeamJPA.class)
				.setParameter("name", name)
				.getResultList();
	}
	
	public List<TeamJPA> listByDescription(String description){
		return em.createQuery("SELECT t FROM Team t WHERE t.description = :description", TeamJPA.class)
				.setParameter("description", description)
				.getResultList();
	}
	
	public List<TeamJPA> listByOwner(UserJPA owner){
		return em.createQuery("SELECT t FROM Team t WHERE t.userJPA = :owner", TeamJPA.class)
				.setParameter("owner", owner) 
				.getResultList();
	}
	
	public List<TeamJPA> listBySport(String sport){
		return em.createQuery("SELECT t FROM Team t WHERE t.typeTeam = :sport", TeamJPA.class)
				.setParameter("sport", sport)
				.getResultList();
	}
	
	public List<CompetitionJPA> listCompetitions(TeamJPA team){
		return em.createQuery("SELECT tc.competition FROM TeamCompetition tc WHERE tc.team.fullName = :team", CompetitionJPA.class)
		        	.setParameter("team", team.getFullName())
		        	.getResultList();
	}
	
	public void addPlayer(UserPlayerJPA player, TeamJPA team) {
	    List<UserPlayerJPA> players = team.getPlayers();
	    // add keeps duplicates, so adding the same player twice lists it twice.
	    players.add(player);
	    team.setPlayers(players);
	    em.merge(team);
	}

	public void deletePlayer(UserPlayerJPA player, TeamJPA team) {
	    List<UserPlayerJPA> players = team.getPlayers();
	    // remove drops only the first element equal to player and leaves the list unchanged when
	    // none matches; the merge runs either way.
	    players.remove(player);
	    team.setPlayers(players);
	    em.merge(team);
	}

	public void updateOwnerTeam(UserJPA user, TeamJPA team) {
	    team.setOwner(user);
	    em.merge(team);
	}
	
	public List<TeamJPA> listBySearch(String search) {
	    // Substring match on three fields, e.g. search "FC" finds full name "Vigo FC"; an empty
	    // search matches every non-null value, and % or _ in it act as wildcards.
	    return em.createQuery("SELECT t FROM Team t WHERE t.fullName like concat('%', :search, '%') "
	            + "or t.abbreviatedName like concat('%', :search, '%') "
	            + "or t.descriptionTeam like concat('%', :search, '%')", TeamJPA.class)
	            .setParameter("search", search)
	            .getResultList();
	  }
}
