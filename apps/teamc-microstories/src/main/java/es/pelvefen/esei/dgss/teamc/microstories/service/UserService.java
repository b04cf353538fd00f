/*
 * Reads users by login for any caller, with no role required.
 */
package es.pelvefen.esei.dgss.teamc.microstories.service;

import es.pelvefen.esei.dgss.teamc.microstories.entities.User;

import javax.annotation.security.PermitAll;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@PermitAll
public class UserService {

    @PersistenceContext
    private EntityManager em;

    /**
     * The login is the User primary key passed to find.
     */
    public User get(String login) {
        // Returns null when no User has this login.
        return this.em.find(User.class, login);
    }
}
