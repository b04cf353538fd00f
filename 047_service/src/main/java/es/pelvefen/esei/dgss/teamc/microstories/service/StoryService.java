/*
 * Read-only Story lookups for any caller, through a container-injected EntityManager: the newest
 * stories, or one story by key.
 */
package es.pelvefen.esei.dgss.teamc.microstories.service;

import es.pelvefen.esei.dgss.teamc.microstories.entities.Story;

import java.util.List;

import javax.annotation.security.PermitAll;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@PermitAll
public class StoryService {
    
    @PersistenceContext
    private EntityManager em;
   
    public List<Story> listRecent() {
       // Sorts by date newest first and keeps at most six rows; with fewer stories it returns them
       // all, and with none an empty list.
       return this.em.createQuery("SELECT s FROM Story s ORDER BY s.date DESC", Story.class).setMaxResults(6).getResultList();
    }
    
    public Story get(Long id){
        // Returns null when no Story has this id.
        return this.em.find(Story.class, id);
    }
}
