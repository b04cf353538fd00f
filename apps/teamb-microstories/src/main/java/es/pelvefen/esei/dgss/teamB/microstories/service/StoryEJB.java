/*
 * Runs a read-only query for the newest published Story entities through a container-injected
 * EntityManager.
 */
package es.pelvefen.esei.dgss.teamB.microstories.service;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Story;

import java.util.List;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * EJB that offers Story-related services.
 */
@Stateless
public class StoryEJB {

    /**
     * Injected by the container from the default persistence unit, since no unit name is given.
     */
    @PersistenceContext
    private EntityManager em;

    @Resource
    private SessionContext ctx;

    /**
     * Returns the six most recent published stories, newest first.
     */
    public List<Story> recentStories() {
        // Filters before ordering and capping at six, so unpublished stories never take a slot;
        // fewer matches give a shorter list, and none gives an empty list.
        List<Story> stories = em.createQuery(
            "SELECT s FROM Story s WHERE s.published = true ORDER BY s.date DESC",
            Story.class)
            .setMaxResults(6)
            .getResultList();

        return stories;

    }
}
