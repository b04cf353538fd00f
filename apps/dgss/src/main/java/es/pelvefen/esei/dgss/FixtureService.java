package es.pelvefen.esei.dgss;

import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"C"})
public class FixtureService {
	
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Recibe una jornada la almacena
	 * @param fixture
	 */
	public void create(Fixture fixture) {
		this.em.persist(fixture);
	}
	
	/**
	 * Recibe un identificador de una jornada y la lee
	 * @param id
	 * @return jornada
	 */
	public Fixture read(int id) {
		return this.em.find(Fixture.class, id);
	}
	
	/**
	 * Recibe una jornada y la actualiza
	 * @param fixture
	 * @return jornada
	 */
	public Fixture update(Fixture fixture) {
		return this.em.merge(fixture);
	}
	
	/**
	 * Recibe una jornada y la elimina
	 * @param fixture
	 */
	public void delete(Fixture fixture) {
		this.em.remove(this.em.merge(fixture));
	}
	
	/**
	 * Listar jornadas
	 * @return lista de jornadas
	 */
	public List<Fixture> list() {
		return this.em.createQuery("SELECT f FROM Fixtures f WHERE f.deleted IS NULL", Fixture.class)
			.getResultList();
	}
	
}
