package es.pelvefen.esei.dgss;

import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"C"})
public class TeamService {
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Recibe un equipo y lo almacena
	 * @param team (Equipo a almacenar)
	 */
	public void create(Team team) {
		em.persist(team);
	}
	
	/**
	 * Recibe un identificador y lo lee
	 * @param idTeam (Identificador del equipo)
	 * @return team (Equipo)
	 */
	public Team read(int idTeam) {
		return em.find(Team.class, idTeam);
	}
	
	/**
	 * Recibe un equipo y lo actualiza
	 * @param team (Equipo)
	 * @return team (Equipo)
	 */
	public Team update(Team team) {		
		read(team.getID());
		return em.merge(team);
	}
	
	/**
	 * Recibe un equipo lo lee y lo elimina
	 * @param team (Equipo)
	 */
	public void delete(Team team) {
		Team t = read(team.getID());
		em.remove(t);
	}

	/**
	 * Lista todos los equipos
	 * @return List (Lista con equipos)
	 */
	public List<Team> list() {
		return em.createQuery("SELECT t FROM Team t WHERE t.deleted IS NULL", Team.class)
				.getResultList();
	}

	/**
	 * Lista todos los equipos asociados a un usuario
	 * @param user (Usuario)
	 * @return List (Lista con equipos)
	 */
	public List<Team> listTeamsByUser(User user) {
		return em.createQuery("SELECT t FROM Team t WHERE t.deleted IS NULL AND t.owner = :owner", Team.class)
				.setParameter("owner", user)
				.getResultList();		
	}
	
	/**
	 * Lista los jugadores asociados a un equipo
	 * @param team (Equipo)
	 * @return List (Lista de jugadores)
	 */
	public List<UserPlayer> listTeamPlayers(Team team) {
		return em.createQuery("SELECT p FROM UserPlayer p JOIN p.teams t WHERE t.deleted IS NULL AND t.fullName = :fullName", UserPlayer.class)
				.setParameter("fullName", team.getFullName())
				.getResultList();
	}
	
	/**
	 * Recibe un nombre de equipo y lista todos los equipos
	 * @param name
	 * @return List (Lista con equipos. Se comprueba si el nombre del equipo
	 * coindice con el nombre recibido y de esta forma se almacena en la lista)
	 */
	public List<Team> listByName(String name) {
		return em.createQuery("SELECT t FROM Team t WHERE t.fullName = :name", Team.class)
				.setParameter("name", name)
				.getResultList();
	}
	
	/**
	 * Recibe una descripción y lista todos los equipos que coinciden con esa descripción
	 * @param description (descripción)
	 * @return List (lista de todos los equipos). Se comprueba si la descripción del equipo
	 * coincide con la recibida y se almacena el equipo.
	 */
	public List<Team> listByDescription(String description) {
		return em.createQuery("SELECT t FROM Team t WHERE t.descriptionTeam = :description", Team.class)
				.setParameter("description", description)
				.getResultList();
	}
		
	/**
	 * Recibe un dueño de equipo y lista todos los equipos que tiene dicho dueño
	 * @param owner
	 * @return List (Lista con los equipos). De todos los equipos se comprueba si el dueño
	 * coincide con el recibido y se almacena en la lista
	 */
	public List<Team> listByOwner(User owner) {
		return em.createQuery("SELECT t FROM Team t WHERE t.owner = :owner", Team.class)
				.setParameter("owner", owner)
				.getResultList();
	}

	/**
	 * Recibe un deporte al cual juega cada equipo y lista todos los equipos de ese deporte
	 * @param sport (Deporte)
	 * @return List (Lista con todos los equipos). Se comprueba si cada equipo juega al
	 * deporte recibido.
	 */
	public List<Team> listBySport(String sport) {
		return em.createQuery("SELECT t FROM Team t WHERE t.typeTeam = :sport", Team.class)
				.setParameter("sport", sport)
				.getResultList();
	}
	
	/**
	 * Lista las competiciones asociadas a un equipo
	 * @param team (Equipo)
	 * @return List (Lista de competiciones)
	 */
	public List<Competition> listCompetitions(Team team) {
		return em.createQuery("SELECT c FROM Competition c JOIN c.teamsC t WHERE t.fullName = :team", Competition.class)
				.setParameter("team", team.getFullName())
				.getResultList();
	} 
	
	/**
	 * Añade un jugador a un plantilla
	 * @param player (Jugador a añadir)
	 * @param team (Equipo al que se está añadiendo el jugador)
	 */
	public void addPlayer(UserPlayer player, Team team) {
		List<UserPlayer> players = team.getPlayers();
		players.add(player);
		team.setPlayers(players);
		em.merge(team);
	}
	
	/**
	 * Elimina un jugador de la plantilla recibida
	 * @param player (Jugador a eliminar)
	 * @param team (Plantilla a la cual se está eliminando el jugador)
	 */
	public void deletePlayer(UserPlayer player, Team team) {
		List<UserPlayer> players = team.getPlayers();
		players.remove(player);
		team.setPlayers(players);
		em.merge(team);


	}
	
	public void updateOwnerTeam(User user, Team team) {
		team.setOwner(user);
		em.merge(team);
	}
	
	/**
	 * Busca un equipo de cualquier forma posible (por su nombre, su descripción...)
	 * @param search (String de búsqueda)
	 * @return List (Lista de equipos coincidentes con la búsqueda)
	 */
	public List<Team> listBySearch(String search) {
		return this.em.createQuery("SELECT t FROM Team t WHERE t.deleted IS NULL AND (t.fullName like concat('%', :search, '%') "
				+ "or t.abbreviatedName like concat('%', :search, '%') "
				+ "or t.descriptionTeam like concat('%', :search, '%'))", Team.class)
			.setParameter("search", search)
			.getResultList();
	}
	
	
}
