/*
 * Stateless bean, limited to the ADMIN and USER roles, that reads, searches, creates, updates and
 * soft-removes competitions through the injected EntityManager. Ownership is checked by comparing
 * the competition admin's login with the name of the injected Principal. Every search query skips
 * rows whose isRemoved is 1. remove never deletes a row: it loads the competition through
 * getCompetition, so that method's ownership check runs first, then sets the removed flag and
 * merges.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Competition;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.SportType;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;

import java.security.Principal;
import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"ADMIN", "USER"})
public class CompetitionService {
    @Inject private Principal currentUser;
    @PersistenceContext
    private EntityManager em;

    // Only the admin may read a competition by id. For an unknown id, find returns null, so the
    // admin lookup throws NullPointerException rather than EJBAccessException.
    public Competition getCompetition(int id) {
        final Competition competition = em.find(Competition.class, id);
        if (competition.getAdmin().getLogin().equals(currentUser.getName())) {
            return competition;
        }
        else {
            throw new EJBAccessException("You don't have permission "
                    + "to obtain this competition");
        }
    }

    // The name must match exactly, while the description is a substring match. For example,
    // description "cup" gives the pattern %cup%, which matches "Winter cup". The method rejects
    // the call only when both arguments are null. A null description alone becomes the literal
    // pattern %null%.
    public Competition findByNameDescription(String name, String description) {
        if (name == null && description == null) {
            throw new IllegalArgumentException("Name and description can't be null");
        }
        final String query = "SELECT c FROM Competition c WHERE c.name = :name AND "
                                + "c.description LIKE :description AND c.isRemoved != 1";
        try {
            return em.createQuery(query, Competition.class)
                        .setParameter("name", name)
                        .setParameter("description", "%" + description + "%")
                        .getSingleResult();
        } catch (NoResultException e) {
            // Replaces the provider's exception with a new one that carries this message.
            throw new NoResultException("No competition have been found");
        }
    }
    
    public List<Competition> findByAdmin(User admin) {
        if (admin == null) {
            throw new IllegalArgumentException("Administrator can't be null");
        }
        return em
                .createQuery("SELECT c FROM Competition c WHERE c.admin = :admin "
                        + "AND c.isRemoved != 1", Competition.class)
                .setParameter("admin", admin)
                .getResultList();
    }
    
    // The loop accepts only a value equal to one of the SportType constants. A null sport equals
    // none of them, so it is rejected with IllegalArgumentException.
    public List<Competition> findBySport(SportType sport) {
        boolean check = false;
        for (SportType sports : SportType.values()) {
            if (sports.equals(sport)) {
                check = true;
            }
        }
        if (!check) {
            throw new IllegalArgumentException("Sport is not a valid SportType");
        }
        final String query = "SELECT c FROM Competition c WHERE c.sport = :sport "
                                + "AND c.isRemoved != 1";
        return em.createQuery(query, Competition.class).setParameter("sport", sport).getResultList();
    }

    // The query has no owner filter, so any caller in either role gets every public competition
    // that is not removed.
    public List<Competition> findPublicCompetitions() {
        return em.createQuery("SELECT c FROM Competition c WHERE c.publicVisibility = true "
                + "AND c.isRemoved != 1", Competition.class).getResultList();
    }

    public List<Competition> findPublicCompetitionsBySport(SportType sport) {
        return em.createQuery("SELECT c FROM Competition c WHERE c.publicVisibility = true "
                + "AND c.sport = :sport AND c.isRemoved != 1", Competition.class)
                .setParameter("sport", sport).getResultList();
    }

    // Unlike update, this method checks neither the caller nor the admin before persisting.
    public Competition create(Competition competition) {
        if (competition == null) {
            throw new IllegalArgumentException("Competition can't be null");
        }
        em.persist(competition);
        return competition;
    }

    public Competition update(Competition competition) {
        if (competition == null) {
            throw new IllegalArgumentException("Competition can't be null");
        }

        // The login is used as User's primary key. The admin found here is the caller, not the
        // competition's admin.
        final User admin = em.find(User.class, currentUser.getName());
        final Competition stored = em.find(Competition.class, competition.getId());
        // Two conditions must hold: the incoming admin is the caller, and the competition is
        // either new (stored is null) or already owned by the caller. Sending your own login as
        // admin therefore cannot take over another user's competition. When stored is null, merge
        // inserts a new row.
        if (competition.getAdmin().getLogin().equals(admin.getLogin())
                && (stored == null || stored.getAdmin().getLogin().equals(admin.getLogin()))) {
            return em.merge(competition);
        }
        else {
            throw new EJBAccessException("You don't have permission to modify "
                    + "this competition");
        }
    }

    public void remove(int id) {
        final Competition competition = getCompetition(id);

        if (competition.getAdmin().getLogin().equals(currentUser.getName())) {
            // Soft removal keeps the row. The isRemoved != 1 filters then hide it from every
            // search.
            competition.setRemoved(true);
            em.merge(competition);
        }
        else {
            throw new EJBAccessException("You don't have permission to eliminate "
                    + "this competition");
        }
    }

}
