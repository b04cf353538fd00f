/*
 * Stores and queries Headquarter entities through JPA, keyed by name. Removal is soft, by setting
 * a removed flag, and realDelete is a hard delete allowed only to the headquarters' admin. The
 * list and search queries skip soft-removed rows, while get and the name-availability check still
 * see them. Calls need the ADMIN or USER role, except create.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Headquarter;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;

import java.security.Principal;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"ADMIN", "USER"})
public class HeadquartersService {
    @PersistenceContext
    private EntityManager em;

    @Inject
    private Principal currentUser;
    
    @PermitAll
    public Headquarter create(Headquarter headquarters) {
        if (headquarters == null) {
            throw new IllegalArgumentException("Headquarters can't be null");
        }
        em.persist(headquarters);
        return headquarters;
    }
    
    // em.find looks up by primary key and returns null when nothing matches; it does not skip
    // soft-removed entries.
    public Headquarter get(String name) {
        return em.find(Headquarter.class, name);
    }
    
    public Headquarter update(Headquarter headquarters) {
        if (headquarters == null) {
            throw new IllegalArgumentException("The headquarters can't be null");
        }
        // Checking existence first keeps merge from inserting a new row for an unknown name.
        if (this.get(headquarters.getName()) == null) {
            throw new IllegalArgumentException("Headquarters not found");
        }
        
        return em.merge(headquarters);
    }
    
    public Headquarter findByNameDescription(String name, String description) {
        if (name == null && description == null) {
            throw new IllegalArgumentException("Name and description can't be null");
        }
        // Name must match exactly, while description is matched as a substring by wrapping it in %
        // wildcards, e.g. "park" matches "City park HQ"; getSingleResult also throws if several
        // rows match.
        final String query = "SELECT h FROM Headquarter h WHERE h.name = :name AND "
                                + "h.description LIKE :description AND h.isRemoved != 1";
        try {
            return em.createQuery(query, Headquarter.class)
                        .setParameter("name", name)
                        .setParameter("description", "%" + description + "%")
                        .getSingleResult();
        } catch (NoResultException e) {
            // Rethrown with a message of its own; the original exception is not chained.
            throw new NoResultException("No headquarter have been found");
        }
    }
    
    public void remove(Headquarter headquarters) {
        if (headquarters == null) {
            throw new IllegalArgumentException("The headquarters can't be null");
        }
        // The row stays in the table, so filtered queries hide it but isHeadquartersNameAvaliable
        // still reports the name as taken.
        headquarters.setRemoved(true);
        this.update(headquarters);
    }
    
    public List<Headquarter> findByAdmin(User admin) {
        return em.createQuery("SELECT h FROM Headquarter h WHERE h.admin = :admin AND h.isRemoved != 1", Headquarter.class)
                .setParameter("admin", admin).getResultList();
    }

    public boolean isHeadquartersNameAvaliable(String name) {
        return this.get(name) == null;
    }

    public void realDelete(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name can't be null");
        }
        final Headquarter headquarters = this.get(name);
        // Deletion is allowed only when the admin's login equals the caller's principal name; any
        // other caller gets EJBAccessException.
        if (!headquarters.getAdmin().getLogin().equals(currentUser.getName())) {
            throw new EJBAccessException("This user doesn't have access");
        }
        // Removes the managed entity returned by find, deleting the row itself rather than
        // flagging it.
        em.remove(headquarters);
    }

    public List<Headquarter> getHeadquarters() {
        return em.createQuery("SELECT h FROM Headquarter h WHERE h.isRemoved != 1", Headquarter.class).getResultList();
    }
}
