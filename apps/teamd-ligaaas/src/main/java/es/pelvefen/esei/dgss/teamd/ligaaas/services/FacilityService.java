/*
 * Stateless EJB that lets a registered user create, update, soft-delete, restore and search
 * Facility entities, but only ones they manage. Each write first requires a manager and checks its
 * login against the caller's principal name. Update, delete and unDelete then also check the
 * stored copy, so an edited manager field cannot reach another user's facility. Searches return
 * only the caller's facilities that are not marked deleted.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Facility;

import java.security.Principal;
import java.util.List;
import java.util.Objects;

import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
public class FacilityService {
    @PersistenceContext
    private EntityManager em;

    @Inject
    private Principal currentUser;

    /**
     * Throws EJBAccessException unless the manager's login equals the caller's principal name.
     */
    private void requiereAccessByManager(Facility facility) {
        String managerLogin = facility.getManager().getLogin();
        if (!managerLogin.equals(currentUser.getName()))
            throw new EJBAccessException("Current user does not manage the entity");
    }

    /**
     * An entity with no identifier, or one not yet stored, passes unchecked. Otherwise the stored
     * row's manager must also be the caller, which blocks reassigning someone else's facility to
     * oneself.
     */
    private void requiereAccessByStoredManager(Facility facility) {
        Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(facility);
        if (id != null) {
            Facility stored = em.find(Facility.class, id);
            if (stored != null)
                requiereAccessByManager(stored);
        }
    }

    @RolesAllowed("REGISTERED")
    public Facility create(Facility facility) {
        Objects.requireNonNull(facility.getManager(), "A Facility entity must have a manager");
        requiereAccessByManager(facility);
        // Only the incoming manager is checked here, since a new facility has no stored copy.
        em.persist(facility);
        return facility;
    }

    @RolesAllowed("REGISTERED")
    public Facility update(Facility facility) {
        Objects.requireNonNull(facility.getManager(), "A Facility entity must have a manager");
        requiereAccessByManager(facility);
        requiereAccessByStoredManager(facility);
        return em.merge(facility);
    }

    @RolesAllowed("REGISTERED")
    public Facility delete(Facility facility) {
        Objects.requireNonNull(facility.getManager(), "A Facility entity must have a getManager");
        requiereAccessByManager(facility);
        requiereAccessByStoredManager(facility);
        // delete() only marks the entity and merge saves that mark, so the row stays and unDelete
        // can restore it; searches skip it through the deleted = null condition.
        facility.delete();
        return em.merge(facility);
    }
    @RolesAllowed("REGISTERED")
    public Facility unDelete(Facility facility) {
        Objects.requireNonNull(facility.getManager(), "A Facility entity must have a getManager");
        requiereAccessByManager(facility);
        requiereAccessByStoredManager(facility);
        facility.undelete();
        return em.merge(facility);
    }

    @RolesAllowed("REGISTERED")
    public List<Facility> findManagedByNameDescriptionCity(final String name, final String description, final String city, int start, int size) {
        final TypedQuery<Facility> query = em.createQuery("SELECT f FROM Facility f WHERE f.manager.login = :managerLogin AND " +
                "f.city LIKE :cityPattern AND f.name LIKE :namePattern AND f.description LIKE :descriptionPattern " +
                " AND f.deleted = null", Facility.class);

        query.setParameter("managerLogin", currentUser.getName());
        // Wrapping each filter in % matches any substring, so an empty filter matches every value,
        // while a null one becomes the literal pattern %null%.
        query.setParameter("cityPattern", "%" + city + "%");
        query.setParameter("namePattern", "%" + name + "%");
        query.setParameter("descriptionPattern", "%" + description + "%");
        // A non-positive size returns every match without paging
        if (size > 0) {
            // For example, start 20 and size 10 return matches 21 to 30.
            query.setFirstResult(start);
            query.setMaxResults(size);
        }
        return query.getResultList();

    }
    @RolesAllowed("REGISTERED")
    public List<Facility> findManagedByNameDescriptionCity(final String name, final String description, final String city) {
        // Passes size 0, so every matching facility comes back.
        return findManagedByNameDescriptionCity(name,description,city,0,0);
    }
    @RolesAllowed("REGISTERED")
    public List<Facility> findManagedByCity(final String city) {
        // An empty filter matches every value
        return findManagedByNameDescriptionCity("","",city);
    }
    @RolesAllowed("REGISTERED")
    public List<Facility> findManagedByNameDescription(final String name, final String description) {
        return findManagedByNameDescriptionCity(name,description,"");
    }
}
