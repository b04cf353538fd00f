package es.pelvefen.esei.dgss;

import java.util.Date;
import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"C"})
public class UserPlayerService {
	
	private EntityManager em;
	@EJB
	private UserService userService;
	
	@PersistenceContext
	public void setEntityManager(EntityManager em) {
		this.em = em;
	}
	
	/**
	 * Recibe un usuario jugador y lo almacena
	 * @param userPlayer (jugador)
	 */
	public void create(UserPlayer userPlayer) {
		em.persist(userPlayer);
	}
	
	/**
	 * Recibe un nombre completo y lo busca a través de él
	 * @param fullname (Nombre completo)
	 * @return userPlayer (Jugador)
	 */
	public UserPlayer read(String fullname) {
		return em.find(UserPlayer.class, fullname);
	}
	
	/**
	 * Recibe un jugador y lo actualiza
	 * @param userPlayer (jugador)
	 */
	public void update(UserPlayer userPlayer) {
		em.merge(userPlayer);
	}

	/**
	 * Recibe un jugador y lo lee para eliminarlo posteriormente
	 * @param userPlayer (jugador)
	 */
	public void delete(UserPlayer userPlayer) {
		UserPlayer player = read(userPlayer.getFullName());
		if (player != null) {
			player.setDeleted(new Date());
			update(player);
		} else {
			throw new IllegalArgumentException("Player not found");
		}
	}
	
	/**
	 * Lista los jugadores disponibles
	 * @return List (Lista de jugadores)
	 */
	public List<UserPlayer> list() {
		return em.createQuery("SELECT u FROM UserPlayer u WHERE u.deleted IS NULL", UserPlayer.class)
			.getResultList();
	}
	
	public List<UserPlayer> listBySearch(String search) {
		return this.em.createQuery("SELECT u FROM UserPlayer u WHERE u.deleted IS NULL AND (u.fullName like concat('%', :search, '%') "
				+ "or u.name like concat('%', :search, '%') or "
				+ "u.lastName like concat('%', :search, '%'))", UserPlayer.class)
			.setParameter("search", search)
			.getResultList();
	}
	
	/**
	 * Recibe un nombre de usuario y devuelve un jugador
	 * @param u (Nombre de usuario)
	 * @return player (Jugador asociado al usuario)
	 */
	public UserPlayer getPlayer(String u) {
		User user = userService.read(u);
		return this.em.createQuery("SELECT p FROM UserPlayer p WHERE p.userMain = :user", UserPlayer.class)
			.setParameter("user", user)
			.getSingleResult();
	}
}
