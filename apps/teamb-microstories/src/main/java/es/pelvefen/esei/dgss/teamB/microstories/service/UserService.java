/*
 * Returns the stored User whose key is the caller's principal name, for callers in the USER role
 * only.
 */
package es.pelvefen.esei.dgss.teamB.microstories.service;

import es.pelvefen.esei.dgss.teamB.microstories.domain.User;

import java.security.Principal;

import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed("USER")
public class UserService {
    @PersistenceContext
    private EntityManager em;
    
    @Inject
    private Principal principal;
    
    public User getCurrentUser() {
        // Null when no User row has this name as its key.
        return em.find(User.class, principal.getName());
    }
}
