/*
 * Stateless bean open to any caller that returns every stored Storie, newest publication date
 * first.
 */
package es.pelvefen.esei.dgss.teamA.microstories.servicie;

import es.pelvefen.esei.dgss.teamA.microstories.domain.Storie;

import java.util.List;

import javax.annotation.security.PermitAll;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@PermitAll
public class StorieService {

    @PersistenceContext
    private EntityManager em;

    /**
     * @return Todas las historias.
     */
    public List<Storie> last() {
        // Descending order puts the latest publication first; with no row limit, the full table is
        // loaded.
        final String q = "SELECT s FROM Storie s ORDER BY s.publicationDate desc";
        return em.createQuery(q, Storie.class).getResultList();
    }

}
