package es.pelvefen.esei.dgss;

import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"C"})
public class MatchService {
	
	private EntityManager em;
	
	@PersistenceContext
	public void setEntityManager(EntityManager em) {
		this.em = em;
	}
	
	/**
	 * Recibe un partido y lo almacena
	 * @param match (partido)
	 */
	public void create(Maatch match) {
		this.em.persist(match);
	}
	
	/**
	 * Recibe un identiciador de un partido y lo lee
	 * @param id (identificador de un partido)
	 * @return match (Partido recibido por el identificador)
	 */
	public Maatch read(int id) {
		return this.em.find(Maatch.class, id);
	}
	
	/**
	 * Recibe un partido y lo actualiza
	 * @param match (Partido a actualizar)
	 * @return match (Partido actualizado)
	 */
	public Maatch update(Maatch match) {
		return this.em.merge(match);
	}
	
	/**
	 * Recibe un partido y lo elimina
	 * @param match (Partido a eliminar)
	 */
	public void delete(Maatch match) {
		this.em.remove(this.em.merge(match));
	}
	
	/**
	 * Lista partidos disponibles
	 * @return List (Lista con partidos)
	 */
	public List<Maatch> list() {
		return this.em.createQuery("SELECT m FROM Maatch m WHERE m.deleted IS NULL", Maatch.class)
			.getResultList();		
	}
	
	/**
	 * Recibe una jornada y lista todos los partidos asociados a dicha jornada
	 * @param fixture (Jornada)
	 * @return List (Lista con jornadas)
	 */
	public List<Maatch> listByFixture(Fixture fixture) {
		return this.em.createQuery("SELECT m FROM Maatch m WHERE m.deleted IS NULL AND m.fixture = :fixture", Maatch.class)
			.setParameter("fixture", fixture)
			.getResultList();
	}
	
	/**
	 * Busca en los partidos disponibles
	 * @param search (String de búsqueda)
	 * @return List (Partidos encontrados)
	 */
	public List<Maatch> listBySearch(String search) {
		return this.em.createQuery("SELECT m FROM Maatch m WHERE m.id like concat('%', :search, '%') "
				+ "or m.description like concat('%', :search, '%')", Maatch.class)
			.setParameter("search", search)
			.getResultList();
	}
}
