package es.pelvefen.esei.dgss;

import es.pelvefen.esei.dgss.util.Mail;
import es.pelvefen.esei.dgss.util.ParsingUtil;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"C"})
public class UserService {
	
	private EntityManager em;
	
	@PersistenceContext
	public void setEntityManager(EntityManager em) {
		this.em = em;
	}
	
	/**
	 * Recibo un nuevo user y lo almaceno (teniendo en cuenta que es un nuevo
	 * codigo de activación y todo lo que ello conlleva)
	 * @param user
	 */
	@PermitAll
	public void create(User user) {
		user.setPassword(ParsingUtil.toSHA(user.getPassword()));
		user.setActivationCode(UUID.randomUUID().toString());
		user.setRole("NC");
		em.persist(user);
		// A login in use fails here, before the mail goes out
		em.flush();
		sendConfirmationEmail(user);
	}

	/**
	 * Lee al usuario según su identidicador. En este caso se lee mediante
	 * el identificador del nombre de login
	 * @param login (Nombre de usuario)
	 * @return user (Usuario)
	 */
	@PermitAll
	public User read(String login) {
		return em.find(User.class, login);
	}
	
	/**
	 * Recibe un usuario y lo actualiza
	 * @param user (Usuario)
	 * @return user (Usuario)
	 */
	public User update(User user) {
		User u = read(user.getLogin());
		if (u != null) {
			// The stored password stays when none is given; a new one is stored as its hash
			if (user.getPassword() == null)
				user.setPassword(u.getPassword());
			else if (!user.getPassword().equals(u.getPassword()))
				user.setPassword(ParsingUtil.toSHA(user.getPassword()));
			return em.merge(user);
		} else {
			throw new IllegalArgumentException("User not found");
		}
	}
	
	/**
	 * Recibe un usuario y lo elimina
	 * @param user (usuario)
	 */
	public void delete(User user) {
		User u = read(user.getLogin());
		if (u != null) {
			u.setDeleted(new Date());
			update(u);
		}else {
			throw new IllegalArgumentException("User not found");
		}
		
	}
	
	/**
	 * Recibe un usuario y pone la confirmación de activación a true
	 * @param user (Usuario)
	 * @return user (Usuario)
	 */
	@PermitAll
	public User setUserConfirmed(User user) {
		User u = read(user.getLogin());
		u.setConfirmed(true);
		u.setRole("C");
		return em.merge(u);
	}
	
	/**
	 * Lista los usuarios disponibles
	 * @return List (Lista con usuarios)
	 */
	public List<User> list() {
		return em.createQuery("SELECT u FROM User u WHERE u.deleted IS NULL", User.class)
			.getResultList();
	}

    public List<UserPlayer> listPlayers(User user) {
    	return em.createQuery("SELECT p FROM UserPlayer p WHERE p.deleted IS NULL AND "
    			+ "p.userMain.login = :userWhoCreated", UserPlayer.class)
    			.setParameter("userWhoCreated", user.getLogin())
    			.getResultList();
    }
    
    /**
     * Envía un correo de confirmación
     * @param user (Usuario al que se enviará el correo)
     */
	@PermitAll
    public void sendConfirmationEmail(User user) {
    	User u = read(user.getLogin());
    	if(u != null) {
    		Mail mail = new Mail();
    		mail.generateAndSendEmail(u);    		
    	}else {
			throw new IllegalArgumentException("User not found");    		
    	}
    }
    
    /**
     * Cambia la contraseña de un usuario
     * @param login (Nombre de usuario)
     * @param newPassword (Nueva contraseña)
     */
    public void updatePassword(String login, String newPassword) {
    	User user = read(login);
    	user.setPassword(ParsingUtil.toSHA(newPassword));
    	update(user);
    }
}
