/*
 * Stateless bean for player records, looked up by a String primary key, wrapping persist, find,
 * merge and remove on the EntityManager injected through its setter.
 */
package es.pelvefen.esei.dgss.user;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class UserPlayerEJB {

    private EntityManager em;

    @PersistenceContext
    public void setEntityManager(EntityManager em) {
        this.em = em;
    }

    public void create(UserPlayerJPA userPlayer) {
        this.em.persist(userPlayer);
    }

    /**
     * find returns null when no player has that key.
     */
    public UserPlayerJPA read(String fullname) {
        return em.find(UserPlayerJPA.class, fullname);
    }

    public void update(UserPlayerJPA userPlayer) {
        this.em.merge(userPlayer);
    }

    public void delete(UserPlayerJPA userPlayer) {
        this.em.remove(userPlayer);
    }



}
