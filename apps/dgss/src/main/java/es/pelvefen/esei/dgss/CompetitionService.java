package es.pelvefen.esei.dgss;

import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"C"})
public class CompetitionService {
	
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Recibe una competición la almacena
	 * @param competition (Competición a almacenar)
	 */
	public void create(Competition competition) {
		this.em.persist(competition);
	}
	
	/**
	 * Recibe un identificador de una cometición y la lee
	 * @param id (Identificador de la competición)
	 * @return competition (Competición asociada al identificador)
	 */
	public Competition read(int id) {
		return this.em.find(Competition.class, id);
	}
	
	/**
	 * Recibe el nombre de una cometición y la lee
	 * @param competitionName (Nombre de la competición)
	 * @return competition (Competición asociada al nombre)
	 */
	public Competition read(String competitionName) {
		return this.em.createQuery("SELECT c FROM Competition c where c.name = :value", Competition.class)
			.setParameter("value", competitionName)
			.getSingleResult();
	}
	
	/**
	 * Recibe una competición y la actualiza
	 * @param competition (Competition a actualizar)
	 * @return competition (Competición actualizada)
	 */
	public Competition update(Competition competition) {
		return this.em.merge(competition);
	}
	
	/**
	 * Recibe una competición y la elimina
	 * @param competition (Competition a eliminar)
	 */
	public void delete(Competition competition) {
		this.em.remove(this.em.merge(competition));
	}
	
	/**
	 * Lista las competiciones disponibles
	 * @return List (Lista de competiciones)
	 */
	public List<Competition> list() {
		return this.em.createQuery("SELECT c FROM Competition c", Competition.class)
		.getResultList();		
	}
	
	
}
