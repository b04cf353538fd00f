/*
 * Stateless EJB that creates, reads, updates, soft-deletes and activates User entities through the
 * injected EntityManager, with the login as the entity key. Methods marked PermitAll are open to
 * any caller: create, get, the lookups by email and activation UUID, and activateUser. The rest
 * need the ADMIN or USER role. update and remove also compare the user's login with the injected
 * Principal's name, so a caller can change only their own account.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;

import java.security.Principal;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@RolesAllowed({"ADMIN", "USER"})
public class UserService {
    @PersistenceContext
    private EntityManager em;

    @Inject
    private Principal currentUser;

    @PermitAll
    public User create(User user) {
        if (user == null) {
            throw new IllegalArgumentException("User can't be null");
        }
        // em.find returns null when no user has this login, so a non-null result means the login
        // is taken and nothing is persisted.
        if (this.get(user.getLogin()) != null) {
            throw new IllegalArgumentException("this login already exists");
        }
        em.persist(user);
        return user;
    }

    public User update(User user) {
        if (user == null) {
            throw new IllegalArgumentException("The user can't be null");
        }
        // Only the account whose login matches the caller's name may be merged, so an ADMIN is
        // rejected here for any other account too.
        if (!user.getLogin().equals(currentUser.getName())) {
            throw new EJBAccessException("This user doesn't have access");
        }

        return em.merge(user);
    }

    public void remove(User user) {
        if (user == null) {
            throw new IllegalArgumentException("The user can't be null");
        }

        String login = currentUser.getName();

        if (!user.getLogin().equals(login)) {
            throw new EJBAccessException("This user doesn't have access");
        }

        // Removal is a soft delete: the row stays and only its removed flag is set and merged.
        user.setRemoved(true);
        em.merge(user);
    }

    @PermitAll
    public User get(String login) {
        return em.find(User.class, login);
    }

    public User getWithManagedPlayers(String login) {
        final User user = em.find(User.class, login);
        if (user != null) {
            // Calling size() touches the managed players, so the collection is loaded before the
            // user is returned from this call.
            user.getManagedPlayers().size();
            return user;
        }
        return null;
    }

    public List<User> list() {
        return em.createQuery("SELECT u FROM User u", User.class).getResultList();
    }

    public User findByUserLogin(String login) {
        if (login == null) {
            throw new IllegalArgumentException("Login can't be null");
        }
        // Both parameters are compared with login, so a row comes back only when the requested
        // login is the caller's own; otherwise getSingleResult throws NoResultException.
        final String query = "SELECT u FROM User u WHERE u.login=:login and u.login=:user";
        return em.createQuery(query, User.class).setParameter("login", login)
        .setParameter("user", currentUser.getName()).getSingleResult();
    }

    @PermitAll
    public User findByUserEmail(String email) {
        if (email == null) {
            throw new IllegalArgumentException("Email can't be null");
        }
        final String query = "SELECT u FROM User u WHERE u.email=:email";
        // Capping the result at one row stops getSingleResult from throwing
        // NonUniqueResultException when several users share an email; no match still throws
        // NoResultException.
        final TypedQuery<User> typedQuery = em
            .createQuery(query, User.class)
            .setParameter("email", email)
            .setMaxResults(1);

        return typedQuery.getSingleResult();
    }

    @PermitAll
    public User getByUUID(String uuid) {
        if (uuid == null) {
            throw new IllegalArgumentException("UUID can't be null");
        }
        final String query = "SELECT u FROM User u WHERE u.activationUUID=:uuid";
        return em.createQuery(query, User.class)
            .setParameter("uuid", uuid)
            .getSingleResult();
    }

    @PermitAll
    public void activateUser(String login) {
        if (login == null)
            throw new IllegalArgumentException("The user can't be null");

        final User user = this.get(login);
        user.setIsActivated();

        em.merge(user);
    }
}
