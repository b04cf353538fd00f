/*
 * Stores, changes, soft-deletes, restores and searches Player entities through the injected
 * EntityManager, with the container enforcing roles on each method. Every writing method first
 * requires an owner on the player and then calls requiereAccessByOwner, which compares the
 * caller's principal name with the owner's login before the EntityManager is touched. Public
 * searches take an explicit owner or nick pattern, while the REGISTERED-only searches always use
 * the caller's own login. All searches share one windowing rule: the start offset and size limit
 * are applied only when size is greater than 0.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;

import java.security.Principal;
import java.util.List;
import java.util.Objects;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

/**
 * Service EJB for player management.
 */
@Stateless
public class PlayerService {
    /**
     * Container-managed persistence context shared by every method; it is also used to look up the
     * stored copy during the ownership check.
     */
    @PersistenceContext
    private EntityManager em;

    /**
     * Supplies the caller's name, which is matched against Player owner logins for both access
     * checks and owned-player searches.
     */
    @Inject
    private Principal currentUser;

    /**
     * Persists in the system the given player. The player must have an owner, 
     * which must be the caller.
     * 
     * @param player the player to persist.
     * @return the persisted player.
     */
    @RolesAllowed("REGISTERED")
    public Player create(Player player) {
        // A missing owner fails here with NullPointerException before the ownership check runs, so
        // requiereAccessByOwner can assume a non-null owner.
        Objects.requireNonNull(player.getOwner(), "A Player entity must have an owner");
        this.requiereAccessByOwner(player);

        // persist makes the argument itself managed, so the same instance is returned rather than
        // a copy.
        this.em.persist(player);
        return player;
    }

    /**
     * Updates the player in the system. The player must have an owner, which
     * must be the caller.
     * 
     * @param player the player to update.
     * @return the updated player.
     */
    @RolesAllowed("REGISTERED")
    public Player update(Player player) {
        // The ownership check also looks up the stored row by identifier, so an update cannot take
        // over another user's player just by setting the owner to the caller.
        Objects.requireNonNull(player.getOwner(), "A Player entity must have an owner");
        this.requiereAccessByOwner(player);

        // merge returns a managed copy, and callers must use the returned object rather than the
        // argument.
        return this.em.merge(player);
    }

    /**
     * Deletes the player from the system. The player must have an owner, which
     * must be the caller.
     * 
     * @param player the player to delete.
     * @return the deleted player.
     */
    @RolesAllowed("REGISTERED")
    public Player delete(Player player) {
        Objects.requireNonNull(player.getOwner(), "A Player entity must have an owner");
        this.requiereAccessByOwner(player);

        // The change made by player.delete() is written back by merge, and no row is removed. The
        // owned-player searches below skip rows whose deleted value is not null.
        player.delete();
        return this.em.merge(player);
    }

    /**
     * Restores a deleted player in the system. The player must have an owner,
     * which must be the caller.
     * 
     * @param player the player to restore.
     * @return the restored player.
     */
    @RolesAllowed("REGISTERED")
    public Player undelete(Player player) {
        Objects.requireNonNull(player.getOwner(), "A Player entity must have an owner");
        this.requiereAccessByOwner(player);

        // undelete is the mirror of delete, again saved through merge instead of removal.
        player.undelete();
        return this.em.merge(player);
    }

    /**
     * Finds the player with the given identifier.
     * 
     * @param id the identifier of the player to find.
     * @return the player, or {@code null}.
     */
    @PermitAll
    public Player findByID(Long id) {
        // Returns null when no player has the id, and needs no role.
        return this.em.find(Player.class, id);
    }

    /**
     * Returns the players of the given owner.
     * 
     * @param owner the owner of the players.
     * @return the list of players.
     */
    @PermitAll
    public List<Player> findByOwner(User owner) {
        // A size of 0 turns windowing off, so the start of 0 is ignored and every match is
        // returned.
        return this.findByOwner(owner, 0, 0);
    }

    /**
     * Returns a window of the players of the given owner. If the {@code size} 
     * is greater than 0 then the window size will be granted, if not the result
     * will be not windowed.
     * 
     * @param owner the owner of the players.
     * @param start the start of the window.
     * @param size the size of the window.
     * 
     * @return the list of players.
     */
    @PermitAll
    public List<Player> findByOwner(User owner, int start, int size) {
        TypedQuery<Player> query = em.createQuery(
                "SELECT p FROM Player p WHERE p.owner.login = :ownerLogin", Player.class);
        // The owner is matched only by login, so a detached or partly filled User with the right
        // login is enough.
        query.setParameter("ownerLogin", owner.getLogin());
        // When size is 0 or negative, start is ignored. For example, start 20 and size 10 returns
        // the zero-based rows 20 to 29.
        if (size > 0) {
            query.setFirstResult(start);
            query.setMaxResults(size);
        }
        return query.getResultList();
    }

    /**
     * Returns the players with the given nick pattern.
     * 
     * @param nick the pattern of nick.
     * @return the list of players.
     */
    @PermitAll
    public List<Player> findByNick(String nick) {
        return this.findByNick(nick, 0, 0);
    }

    /**
     * Returns a window of the players with the given nick pattern. If the 
     * {@code size} is greater than 0 then the window size will be granted, if 
     * not the result will be not windowed.
     * 
     * @param nick the pattern of nick.
     * @param start the start of the window.
     * @param size the size of the window.
     * @return the list of players.
     */
    @PermitAll
    public List<Player> findByNick(String nick, int start, int size) {
        TypedQuery<Player> query = em.createQuery(
                "SELECT p FROM Player p WHERE p.nick LIKE :nickPattern", Player.class);
        // The value is wrapped in wildcards, so "ab" becomes "%ab%" and matches any nick
        // containing ab. Any % or _ inside the input also act as wildcards.
        query.setParameter("nickPattern", "%" + nick + "%");
        if (size > 0) {
            query.setFirstResult(start);
            query.setMaxResults(size);
        }
        return query.getResultList();
    }

    // Throws if the caller is not the owner of the player, or of the player
    // already stored with the same identifier.
    private void requiereAccessByOwner(Player player) {
        String ownerLogin = player.getOwner().getLogin();
        // The first check covers the owner claimed by the incoming object.
        if (!ownerLogin.equals(this.currentUser.getName())) {
            throw new EJBAccessException("Current user does not own the entity");
        }

        // getIdentifier gives null for a player without an id yet, which means a new entity with
        // no stored copy to check.
        Object id = this.em.getEntityManagerFactory()
            .getPersistenceUnitUtil().getIdentifier(player);
        if (id != null) {
            Player stored = this.em.find(Player.class, id);
            // The second check covers the stored copy. A stored player with no owner, or one owned
            // by someone else, is rejected even if the incoming object names the caller.
            if (stored != null && (stored.getOwner() == null
                || !this.currentUser.getName().equals(stored.getOwner().getLogin()))) {
                throw new EJBAccessException("Current user does not own the entity");
            }
        }
    }

    /**
     * Returns a window of the non deleted players owned by the caller whose
     * nick, name and last name contain the given values. If the {@code size}
     * is greater than 0 the result is windowed.
     */
    @RolesAllowed("REGISTERED")
    public List<Player> findOwnedByNickAndNameAndLastName(String nick, String name, 
            String lastName, int start, int size) {
        TypedQuery<Player> query = em.createQuery(
            "SELECT p FROM Player p "
            + "WHERE p.owner.login = :ownerLogin AND "
                + "p.nick LIKE :nickPattern AND "
                + "p.name LIKE :namePattern AND "
                + "p.lastName LIKE :lastNamePattern AND "
                + "p.deleted = null", Player.class);
        // The owner comes from the principal, not from a parameter, so callers only ever get their
        // own players.
        query.setParameter("ownerLogin", this.currentUser.getName());
        // Each field becomes a contains pattern, so an empty value becomes "%" and leaves that
        // field unfiltered.
        query.setParameter("nickPattern", "%" + nick + "%");
        query.setParameter("namePattern", "%" + name + "%");
        query.setParameter("lastNamePattern", "%" + lastName + "%");
        if (size > 0) {
            query.setFirstResult(start);
            query.setMaxResults(size);
        }
        return query.getResultList();
    }

    /**
     * Unwindowed form that passes size 0 so all matching owned players are returned.
     */
    @RolesAllowed("REGISTERED")
    public List<Player> findOwnedByNickAndNameAndLastName(String nick, String name, 
            String lastName) {
        return this.findOwnedByNickAndNameAndLastName(nick, name, lastName, 0, 0);
    }

    /**
     * Returns a window of the non deleted players owned by the caller whose
     * city contains the given value. If the {@code size} is greater than 0 the
     * result is windowed.
     */
    @RolesAllowed("REGISTERED")
    public List<Player> findOwnedByCity(String city, int start, int size) {
        TypedQuery<Player> query = em.createQuery(
            "SELECT p FROM Player p " 
            + "WHERE p.owner.login = :ownerLogin AND "
                + "p.city LIKE :cityPattern AND "
                + "p.deleted = null", Player.class);
        query.setParameter("ownerLogin", this.currentUser.getName());
        // Same contains-pattern rule as the nick search: "ig" becomes "%ig%".
        query.setParameter("cityPattern", "%" + city + "%");
        if (size > 0) {
            query.setFirstResult(start);
            query.setMaxResults(size);
        }
        return query.getResultList();
    }

    /**
     * The public players: the own player profiles that their users have not disabled.
     */
    @PermitAll
    public List<Player> findPublic() {
        return this.findPublicByCity("");
    }

    /**
     * The public players whose city contains the given value.
     */
    @PermitAll
    public List<Player> findPublicByCity(String city) {
        return em.createQuery("SELECT p FROM User u JOIN u.ownPlayer p "
            + "WHERE p.city LIKE :cityPattern AND p.deleted = null", Player.class)
            .setParameter("cityPattern", "%" + city + "%").getResultList();
    }

    /**
     * The non deleted players owned by the caller.
     */
    @RolesAllowed("REGISTERED")
    public List<Player> findOwned() {
        return em.createQuery("SELECT p FROM Player p WHERE p.owner.login = :ownerLogin AND p.deleted = null",
            Player.class).setParameter("ownerLogin", this.currentUser.getName()).getResultList();
    }

    /**
     * Unwindowed form that delegates with start 0 and size 0.
     */
    @RolesAllowed("REGISTERED")
    public List<Player> findOwnedByCity(String city) {
        return this.findOwnedByCity(city, 0, 0);
    }
}
