package es.pelvefen.esei.dgss.lettab.jsf;

import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.service.UserEJB;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.PersistenceContext;
import javax.security.auth.login.FailedLoginException;
import javax.ws.rs.NotFoundException;

/**
 * Named managed bean to manage the checking user login
 */
@ManagedBean
@SessionScoped
@Named("loging")
public class LogingManagedBean implements Serializable {

	/**
	 * Serial version
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * UserEJB injection
	 */
	@EJB
	private UserEJB userEjb;
	
	/**
	 * Injected entity manager
	 */
    @PersistenceContext
    EntityManager em;
    /**
     * Login person property
     */
	private String login;
	/**
	 * User password property
	 */
	private String password;
	/**
	 * Property to know if user is logged
	 */
	private boolean logged;
	
	private User userLoggedConfirmed;
		
	public User getUserLoggedConfirmed() {
		return userLoggedConfirmed;
	}

	public void setUserLoggedConfirmed(User userLoggedConfirmed) {
		this.userLoggedConfirmed = userLoggedConfirmed;
	}

	/**
	 * Do the login logic. Call the userEjb to check if login and password
	 * matches.
	 * 
	 * @return String result
	 */
	public String doLogin() {
		try {
			userLoggedConfirmed = this.userEjb.checkLoggedUser(login, password);
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "",
					"Congratulations! You've successfully loged in.");
			FacesContext.getCurrentInstance().addMessage(
					"loginForm:password", msg);

			this.logged = true;
			return "index?faces-redirect=true";
			
		} catch (EntityNotFoundException e1) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "",
					"User doesn`t exist.");
			FacesContext.getCurrentInstance().addMessage("loginForm:login", msg);
			return "login.xhtml";

		} catch (NotFoundException e2) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "",
					"User isn`t active.");
			FacesContext.getCurrentInstance().addMessage("loginForm:login", msg);
			return "login.xhtml";
			
		} catch (FailedLoginException e3) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "",
					"Wrong password.");
			FacesContext.getCurrentInstance().addMessage("loginForm:password",
					msg);
			return "login.xhtml";
		}
	}

	/**
	 * Do logout the user: invalidate the session and mark the user as not logged.
	 * 
	 * @return String result
	 */
	public String doLogout() {
		FacesContext.getCurrentInstance().getExternalContext().invalidateSession();
		this.logged=false;
		return "index?faces-redirect=true";
	}

	/**
	 * Get the user login
	 * 
	 * @return String login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Set the user login
	 * 
	 * @param login String login
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Get the user password 
	 * 
	 * @return String password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Set the user password
	 * @param password String password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Give if the user is logged
	 * 
	 * @return boolean logged
	 */
	public boolean getLogged() {
		return logged;
	}

	/**
	 * Set the user to logged
	 * @param logged boolean value
	 */
	public void setLogged(boolean logged) {
		this.logged = logged;
	}
}
