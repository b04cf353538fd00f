/*
 * Stateless bean for teams, limited to the ADMIN and USER roles and keyed by team name, which
 * serves as the primary key for find. The search queries exclude removed teams, and most take the
 * owning user as a filter. Each write checks that the team's user login equals the injected
 * Principal's name before touching the EntityManager. delete marks a team removed and writes it
 * through update, which checks ownership again. realDelete deletes the row. addPlayer and
 * removePlayer fetch the player through PlayerService, change the membership on the team, then
 * merge both entities.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.SportType;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Team;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;

import java.security.Principal;
import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"ADMIN", "USER"})
public class TeamService {

    @Inject
    PlayerService playerService;

    @PersistenceContext
    private EntityManager em;

    @Inject
    private Principal currentUser;

    public Team get(String name) {
        if(name == null) {
            throw new IllegalArgumentException("Team can't be null");
        }
        // The name is the primary key. An unknown name returns null.
        return em.find(Team.class, name);
    }

    // A team matches when either field contains its text. For example, name "ti" gives %ti% and
    // matches "Atletico" whatever its description. Both arguments must be non-null.
    public List<Team> findByNameDescription(String name, String description) {
        if(name == null || description == null) {
            throw new IllegalArgumentException("Name/description can't be null");
        }
        final String query = "SELECT t FROM Team AS t "
                + "WHERE (t.nameTeam LIKE :name OR t.descriptionTeam LIKE :description) "
                + "AND t.isRemoved=false";
        return em.createQuery(query, Team.class)
                .setParameter("name", "%" + name + "%")
                .setParameter("description", "%" + description + "%")
                .getResultList();
    }

    // Returns only teams that are visible and not removed, for any owner.
    public List<Team> findVisibles() {
        return em.createQuery("SELECT t FROM Team AS t WHERE t.isVisible = true AND t.isRemoved=false", Team.class)
                .getResultList();
    }

    // Each filter counts as absent when empty. Name "" with description "youth" takes the
    // description-only branch. Two empty strings defer to findByAdmin, and two non-empty ones are
    // joined with OR. A null name or description throws NullPointerException at isEmpty, because
    // only user is checked.
    public List<Team> findByNameDescriptionUser(String name, String description, User user) {
        if(user == null) {
            throw new IllegalArgumentException("User can't be null");
        }

        String query = "";
        if(name.isEmpty() && description.isEmpty()) {
            return findByAdmin(user);
        } else if(name.isEmpty()) {
            query = "SELECT t FROM Team AS t "
                    + "WHERE t.user = :user AND t.descriptionTeam LIKE :description "
                    + "AND t.isRemoved=false";
            return em.createQuery(query, Team.class)
                    .setParameter("user", user)
                    .setParameter("description", "%" + description + "%")
                    .getResultList();
        } else if(description.isEmpty()) {
            query = "SELECT t FROM Team AS t "
                    + "WHERE t.user = :user AND t.nameTeam LIKE :name "
                    + "AND t.isRemoved=false";
            return em.createQuery(query, Team.class)
                    .setParameter("user", user)
                    .setParameter("name", "%" + name + "%")
                    .getResultList();
        } else {
            query = "SELECT t FROM Team AS t "
                    + "WHERE t.user = :user AND (t.nameTeam LIKE :name OR t.descriptionTeam LIKE :description) "
                    + "AND t.isRemoved=false";
            return em.createQuery(query, Team.class)
                    .setParameter("user", user)
                    .setParameter("name", "%" + name + "%")
                    .setParameter("description", "%" + description + "%")
                    .getResultList();
        }
    }

    // Returns every non-removed team whose owner is the given user.
    public List<Team> findByAdmin(User user) {
        if(user == null) {
            throw new IllegalArgumentException("This can't be empty");
        }
        final String query = "SELECT t FROM Team AS t "
                    + "WHERE t.user = :user AND t.isRemoved=false";
        return em.createQuery(query, Team.class)
                    .setParameter("user", user)
                    .getResultList();
    }

    public List<Team> findBySport(SportType sport) {
        if(sport == null) {
            throw new IllegalArgumentException("Sport can't be empty");
        }
        final String query = "SELECT t FROM Team AS t "
                + "WHERE t.sportType = :sport AND t.isRemoved=false";
        return em.createQuery(query, Team.class).setParameter("sport", sport).getResultList();
    }

    // Both filters are required, and a null for either throws before any query runs.
    public List<Team> findBySportUser(SportType sport, User user) {
        if(sport == null) {
            throw new IllegalArgumentException("Sport can't be empty");
        }
        if(user == null) {
            throw new IllegalArgumentException("User can't be null");
        }

        final String query = "SELECT t FROM Team AS t "
                + "WHERE t.user = :user AND t.sportType = :sport AND t.isRemoved=false";
        return em.createQuery(query, Team.class)
                .setParameter("sport", sport)
                .setParameter("user", user)
                .getResultList();
    }

    public Team create(Team team) {
        if(team == null) {
            throw new IllegalArgumentException("Team can't be null");
        }
        final String login = currentUser.getName();

        if (!team.getUser().getLogin().equals(login)) {
            throw new EJBAccessException("This user doesn't have access");
        }

        em.persist(team);
        // Reads the team back by name from the same persistence context, so the caller gets the
        // managed instance.
        return this.get(team.getNameTeam());
    }

    public Team update(Team team) {
        if(team == null) {
            throw new IllegalArgumentException("Team can't be null");
        }

        final String login = currentUser.getName();
        final Team stored = em.find(Team.class, team.getNameTeam());

        // && binds tighter than ||, so access is refused when the incoming owner is not the
        // caller, or when a stored team exists with another owner. A new team (stored null) needs
        // only the first check to pass.
        if (!team.getUser().getLogin().equals(login)
                || stored != null && !stored.getUser().getLogin().equals(login)) {
            throw new EJBAccessException("This user doesn't have access");
        }

        em.merge(team);
        // The instance returned by merge is discarded. get finds the managed copy by name and
        // returns that instead.
        return this.get(team.getNameTeam());
    }

    public void delete(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name can't be null");
        }
        // For an unknown name, team is null and the owner check throws NullPointerException.
        final Team team = this.get(name);

        final String login = currentUser.getName();

        if (!team.getUser().getLogin().equals(login)) {
            throw new EJBAccessException("This user doesn't have access");
        }

        // Soft deletion: the row stays, and the isRemoved=false filters hide it from the searches.
        team.setRemoved(true);
        this.update(team);
    }

    public void addPlayer(String teamName, int playerId) {
        if (teamName == null) {
            throw new IllegalArgumentException("TeamName can't be null");
        }
        // If no player has this id, the result is null and is passed on to team.addPlayer.
        final Player player = playerService.get(playerId);

        final Team team = this.get(teamName);

        final String login = currentUser.getName();

        if (!team.getUser().getLogin().equals(login)) {
            throw new EJBAccessException("This user doesn't have access");
        }

        team.addPlayer(player);
        // Both sides are merged so changes made on either entity by addPlayer are written.
        em.merge(player);
        em.merge(team);
    }

    public void removePlayer(String teamName, int playerId) {
        if (teamName == null) {
            throw new IllegalArgumentException("TeamName can't be null");
        }
        final Player player = playerService.get(playerId);

        final Team team = this.get(teamName);

        final String login = currentUser.getName();

        if (!team.getUser().getLogin().equals(login)) {
            throw new EJBAccessException("This user doesn't have access");
        }

        // Same flow as addPlayer: the player is fetched and ownership is checked first, then the
        // membership is removed and both entities are merged.
        team.removePlayer(player);
        em.merge(player);
        em.merge(team);
    }

    public void realDelete(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name can't be null");
        }
        final Team team = this.get(name);
        final String login = currentUser.getName();

        if (!team.getUser().getLogin().equals(login)) {
            throw new EJBAccessException("This user doesn't have access");
        }
        // Deletes the row for good. em.remove needs a managed entity, which find inside get
        // supplies.
        em.remove(team);
    }

    // Counts every team with exactly this name, removed teams included, because the name is the
    // key and a removed row still holds it. A count of 0 returns true.
    public Boolean isTeamNameAvaliable(String name) {
        final String query = "SELECT COUNT(t) FROM Team AS t "
                    + "WHERE t.nameTeam = :name";
        final long count = em.createQuery(query, Long.class).setParameter("name", name).getSingleResult();
        if(count == 0){
            return true;
        }else{
            return false;
        }
    }

}
