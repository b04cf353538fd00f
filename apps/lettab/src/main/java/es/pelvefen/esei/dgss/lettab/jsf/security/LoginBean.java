/*
 * Signs users in and out of a JSF web session. The form fills login and password, and setPassword
 * keeps both the typed text and its MD5 digest. doLogin checks the digest through the user
 * service, then signs in to the servlet container with the typed text, and keeps the confirmed
 * user and a logged flag in this session-scoped bean. Failures become form messages and send the
 * user back to the login page, while doLogout ends the whole session.
 */
package es.pelvefen.esei.dgss.lettab.jsf.security;

import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.domain.util.PasswordToMD5;
import es.pelvefen.esei.dgss.lettab.service.UserEJB;

import java.io.IOException;
import java.io.Serializable;

import javax.ejb.EJBException;
import javax.enterprise.context.SessionScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.security.auth.login.FailedLoginException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Session scope keeps one instance per HTTP session, so it must be Serializable, and its fields
 * live until logout.
 */
@SessionScoped
@Named("loginBean")
public class LoginBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// User Beans
	@Inject
	private UserEJB userEjb;

	// Persistence Beans
	@PersistenceContext
	EntityManager em;

	// Entrance fields
	@NotNull(message = "Please provide a login name")
        @Size(min = 1, max = 15, message = "Login name longitude must be between 1 and 15 characters")
	private String login;

	/**
	 * This constraint is on the field that setPassword fills with the digest, not the typed text.
	 */
	@NotNull(message = "Please provide a valid password")
	@Size(min = 1, max = 32, message = "Password longitude must be between 1 and 32 characters")
	private String password;

	// The typed password, for the container login; password holds its MD5
	private transient String typedPassword;

	// Util variables
	private boolean logged;

	/**
	 * Set only by doLogin, from the result of checkLoggedUser.
	 */
	private User userLoggedConfirmed;

	// Setters and Getters

	public User getUserLoggedConfirmed() {
		return userLoggedConfirmed;
	}

	public void setUserLoggedConfirmed(User userLoggedConfirmed) {
		this.userLoggedConfirmed = userLoggedConfirmed;
	}

	// Actions

	public String doLogin() {

		try {
			// The check runs before the container login, so an unknown user is reported without a
			// call to the container.
			userLoggedConfirmed = this.userEjb.checkLoggedUser(login, password);
			((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).login(login, typedPassword);

			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "",
				"Congratulations! You've successfully logged in.");

			FacesContext.getCurrentInstance().addMessage("loginForm:password", msg);

			logged = true;
			// The redirect makes the browser ask for index as a new request.
			return "index?faces-redirect=true";
		} catch (NoResultException | EJBException e1) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "", "User doesn`t exist.");

			FacesContext.getCurrentInstance().addMessage("loginForm:login", msg);
			return "login";
		} catch (FailedLoginException | ServletException e2) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "", "Wrong password.");

			FacesContext.getCurrentInstance().addMessage("loginForm:password", msg);
			return "login";
		}
	}

	public String doLogout() throws IOException {
		// Ending the session also ends this bean, so a later request gets a new instance with
		// logged false.
		FacesContext.getCurrentInstance().getExternalContext().invalidateSession();

		logged = false;

		FacesContext.getCurrentInstance().getExternalContext().redirect("index.xhtml");

		return "index?faces-redirect=true";
	}

	// Get & Set

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The digest serves the service check and the typed text the container; typedPassword is
	 * transient, so it is not kept when the session is serialized.
	 */
	public void setPassword(String password) {
		this.typedPassword = password;
		this.password = PasswordToMD5.convertToMD5(password);
	}

	public boolean isLogged() {
		return logged;
	}

	public void setLogged(boolean logged) {
		this.logged = logged;
	}
}
