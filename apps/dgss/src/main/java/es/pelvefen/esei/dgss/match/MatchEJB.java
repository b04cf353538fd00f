/*
 * Data access for matches through the injected EntityManager: create, find by id, merge and
 * remove, plus listings that bind null to the deleted parameter, one of them narrowed to a single
 * fixture.
 */
package es.pelvefen.esei.dgss.match;

import es.pelvefen.esei.dgss.fixture.FixtureJPA;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

public class MatchEJB {


  @PersistenceContext
  private EntityManager em;

  public void create(MatchJPA match) {
    em.persist(match);
  }

  public MatchJPA read(int id) {
    return em.find(MatchJPA.class, id);
  }

  /**
   * merge returns the managed copy; later changes must go to that return value, not to the
   * argument.
   */
  public MatchJPA update(MatchJPA match) {
    return em.merge(match);
  }

  public void delete(MatchJPA match) {
    em.remove(match);
  }

  public List<MatchJPA> list() {
    return em.createQuery("SELECT m FROM Matches m WHERE m.deleted = :deleted", MatchJPA.class)
        .setParameter("deleted", null).getResultList();
  }

  public List<MatchJPA> listByFixture(FixtureJPA fixture) {
    return em.createQuery("SELECT m FROM Matches m WHERE m.deleted = :deleted AND m.fixture = :fixture", MatchJPA.class)
            .setParameter("deleted", null).setParameter("fixture", fixture).getResultList();
  }

}
