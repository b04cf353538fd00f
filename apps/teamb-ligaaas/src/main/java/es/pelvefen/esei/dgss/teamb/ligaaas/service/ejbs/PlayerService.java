/*
 * Stateless bean for players, limited to the ADMIN and USER roles, working through the injected
 * EntityManager and Principal. Create, update and remove succeed only when the player's admin
 * login equals the caller's name. get also loads both favourite lists so callers can read them
 * after the transaction ends. remove is a soft removal: it sets the flag and writes it back
 * through update, which repeats the ownership check against the stored copy.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Player;

import java.security.Principal;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"ADMIN", "USER"})
public class PlayerService {
    @PersistenceContext
    private EntityManager em;

    @Inject
    private Principal currentUser;
    
    // PermitAll lifts the class-level role limit for this method only, but the admin-login check
    // below still applies.
    @PermitAll
    public Player create(Player player) {
        if (player == null) {
            throw new IllegalArgumentException("Player can't be null");
        }
        if (!player.getAdmin().getLogin().equals(currentUser.getName())) {
            throw new EJBAccessException("This player doesn't have access");
        }
        em.persist(player);
        return player;
    }
    
    public Player get(int id) {
        final Player player = em.find(Player.class, id);
        if (player != null) {
            // Calling size() loads the element collections while the persistence context is open.
            // Element collections load lazily by default, so without this they could fail when
            // read after return.
            player.getFavouriteSports().size();
            player.getFavouriteTeams().size();
        }
        return player;
    }
    
    public Player update(Player player) {
        if (player == null) {
            throw new IllegalArgumentException("The player can't be null");
        }
        // Ownership is checked on the stored copy, not the incoming object. Changing the admin in
        // the argument therefore cannot bypass the check.
        final Player stored = this.get(player.getId());
        if (stored == null) {
            throw new IllegalArgumentException("The player not found");
        }
        if (!stored.getAdmin().getLogin().equals(currentUser.getName())) {
            throw new EJBAccessException("This player doesn't have access");
        }
        
        return em.merge(player);
    }
    
    public void remove(Player player) {
        if (player == null) {
            throw new IllegalArgumentException("The player can't be null");
        }
        
        String login = currentUser.getName();
        
        // This checks the admin of the passed object. update then checks the stored row again.
        if (!player.getAdmin().getLogin().equals(login)) {
            throw new EJBAccessException("This player doesn't have access");
        }
        
        player.setRemoved(true);
        this.update(player);
    }
    
    public List<Player> list() {
        // The query has no isRemoved filter, so removed players are listed as well.
        return em.createQuery("SELECT p FROM Player p", Player.class).getResultList();
    }
}
