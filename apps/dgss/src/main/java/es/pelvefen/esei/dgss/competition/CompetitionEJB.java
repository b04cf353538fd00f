/*
 * Data access for competitions, passing each call straight to the injected EntityManager; lookups
 * go by numeric id or by name.
 */
package es.pelvefen.esei.dgss.competition;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

public class CompetitionEJB {

  @PersistenceContext
  private EntityManager em;

  public void create(CompetitionJPA competition) {
    em.persist(competition);
  }

  public CompetitionJPA read(int id) {
    return em.find(CompetitionJPA.class, id);
  }

  /**
   * getSingleResult throws NoResultException when no competition has that name and
   * NonUniqueResultException when several do.
   */
  public CompetitionJPA read(String competitionName) {
    return em.createQuery("SELECT c FROM COMPETITION c where c.name = :value", CompetitionJPA.class)
        .setParameter("value", competitionName).getSingleResult();
  }

  public CompetitionJPA update(CompetitionJPA competition) {
    return em.merge(competition);
  }

  /**
   * remove accepts only managed entities, so a detached competition is first merged and its
   * managed copy is removed.
   */
  public void delete(CompetitionJPA competition) {
    em.remove(em.merge(competition));
  }

  public List<CompetitionJPA> list() {
    return em
        .createQuery("SELECT c FROM COMPETITION c", CompetitionJPA.class)
        .getResultList();
  }



}
