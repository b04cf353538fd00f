/*
 * Serves the most recently published stories: a stateless bean runs one JPQL query through the
 * container-injected EntityManager, newest first.
 */
package es.pelvefen.esei.dgss.teama.microstories.service;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;

import java.util.List;

import javax.annotation.security.PermitAll;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
public class StoryService {
	@PersistenceContext
	private EntityManager em;

	@PermitAll
	public List<Story> findRecent() {
		// Stories with a null dateOfPublish are left out, and the list is capped at six, so a
		// table with no published stories gives an empty list.
		String stringQuery = "SELECT s FROM Story s WHERE s.dateOfPublish IS NOT NULL ORDER BY s.dateOfPublish DESC";
		TypedQuery<Story> query = this.em.createQuery(stringQuery, Story.class);
		query.setMaxResults(6);
		return query.getResultList();
	}
}
