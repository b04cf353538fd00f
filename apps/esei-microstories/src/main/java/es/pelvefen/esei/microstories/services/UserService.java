/*
 * Looks up the User entity whose username equals the name of the injected caller Principal, inside
 * a stateless EJB that every role may call.
 */
package es.pelvefen.esei.microstories.services;

import es.pelvefen.esei.microstories.domain.entities.User;

import java.security.Principal;

import javax.annotation.security.PermitAll;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@PermitAll
public class UserService {
    @PersistenceContext
    private EntityManager em;

    @Inject
    private Principal principal;

    public User getCurrentUser() {
        // getSingleResult throws NoResultException when no user matches and
        // NonUniqueResultException when several do.
        return em.createQuery("SELECT u FROM User u WHERE u.username = :username", User.class)
                .setParameter("username", principal.getName())
                .getSingleResult();
    }
}
