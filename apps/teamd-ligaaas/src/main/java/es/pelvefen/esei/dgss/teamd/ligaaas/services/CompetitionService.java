/*
 * Stores, changes, soft-deletes, reads and searches Competition entities through the injected
 * EntityManager for the caller named by the injected principal. The class allows only the
 * REGISTERED role, while create, get and the three searches are open to any caller. Each write
 * compares the caller's name with the login of the competition's contact before touching the
 * EntityManager. Every read query skips competitions whose deleted value is not null. The searches
 * also keep only competitions whose contact is the caller, and they wrap each term in wildcards.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Competition;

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

@Stateless
@RolesAllowed("REGISTERED")
public class CompetitionService {
    @Inject
    PlayerService playerService;
    @PersistenceContext
    private EntityManager em;

    @Inject
    private Principal currentUser;

    @PermitAll
    public Competition create(Competition competition){
        if(competition == null){
            throw new IllegalArgumentException("Competition can't be null");
        }

        String login = currentUser.getName();

        if(!competition.getContact().getLogin().equals(login)){
            throw new EJBAccessException("This user doesn't have access");
        }

        em.persist(competition);
        // Rereads the competition by name with the non-deleted filter, so if several live
        // competitions share the name, the caller gets whichever the query lists first.
        return get(competition.getName());
    }

    public void delete(String name){
        if(name == null){
            throw new IllegalArgumentException("Name can't be null");
        }

        Competition competition = get(name);

        String login = currentUser.getName();

        if(!competition.getContact().getLogin().equals(login)){
            throw new EJBAccessException("This user doesn't have access");
        }


        Date deleted = new Date();
        competition.setDeleted(true);
        // Goes through update, which repeats the ownership checks and merges the change.
        update(competition);
    }

    public Competition update(Competition competition){
        if(competition == null){
            throw new IllegalArgumentException("competition can't be null");
        }
        String login = currentUser.getName();
        if(!competition.getContact().getLogin().equals(login)){
            throw new EJBAccessException("This user doesn't have access");
        }

        // getIdentifier yields null for a competition never saved, leaving no stored copy to
        // check.
        Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(competition);
        Competition stored = id == null ? null : em.find(Competition.class, id);
        // This second check covers the stored row, so naming the caller as contact on an incoming
        // object cannot take over a competition owned by someone else.
        if(stored != null && !stored.getContact().getLogin().equals(login)){
            throw new EJBAccessException("This user doesn't have access");
        }

        // The returned object, not the argument, is the managed instance.
        return em.merge(competition);
    }

    @PermitAll
    public Competition get(String name){
        if(name == null){
            throw new IllegalArgumentException("Competition name can't be null");
        }

        List<Competition> res = em.createQuery("SELECT t FROM Competition AS t WHERE t.name = :name AND t.deleted=null", Competition.class)
                .setParameter("name", name).getResultList();
        // Returns null when no live competition has the name.
        return res.isEmpty() ? null : res.get(0);
    }

    @PermitAll
    public List<Competition> getByNameDescription(String name, String description){
        if(name == null || description == null){
            throw new IllegalArgumentException("Name/description can't be null");
        }

        String login = currentUser.getName();

        // The OR makes a match on either field enough. For example, name "liga" with description
        // "" gives the patterns %liga% and %%, and %% matches every non-null description, so all
        // of the caller's live competitions with a description are returned.
        String query = "SELECT t FROM Competition AS t WHERE (t.name LIKE :name OR t.description LIKE :description) AND t.contact.login = :login" +" AND t.deleted=null";

        return em.createQuery(query,Competition.class)
                .setParameter("name", "%"+name+"%")
                .setParameter("description", "%"+description+"%")
                .setParameter("login", login)
                .getResultList();
    }

    @PermitAll
    public List<Competition> getByCity(String city){
        if(city == null){
            throw new IllegalArgumentException("City can't be null");
        }
        String login = currentUser.getName();

        String query = "SELECT t FROM Competition AS t WHERE t.location LIKE :city AND t.contact.login = :login AND t.deleted=null";

        return em.createQuery(query,Competition.class)
                .setParameter("city", "%"+city+"%")
                .setParameter("login", login)
                .getResultList();
    }

    @PermitAll
    public List<Competition> getBySport(String sport){
        if(sport == null){
            throw new IllegalArgumentException(" can't be null");
        }
        String login = currentUser.getName();

        String query = "SELECT t FROM Competition AS t WHERE t.sport LIKE :sport AND t.contact.login = :login AND t.deleted=null";

        return em.createQuery(query, Competition.class)
                .setParameter("sport", "%"+sport+"%")
                .setParameter("login", login)
                .getResultList();
    }
}
