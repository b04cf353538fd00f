package es.pelvefen.esei.dgss.teamb.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.UserService;

import java.security.Principal;

import javax.enterprise.context.RequestScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.Size;

@Named("login")
@RequestScoped
public class LoginManagedBean {

	@Inject
	private Principal currentUser;
	@Inject
	private HttpServletRequest request;
	@Inject
	private UserService userService;

	private String login;

	private String password;
	private boolean error = false;
	private String errorMessage = "";

	/**
	 * Gets the login
	 *
	 * @return the login
	 */
	@Size(min = 1, max = 100, message = "Min 1 and max 100 characters")
	public String getLogin() {
		return login;
	}

	/**
	 * Sets the login.
	 *
	 * @param login the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Gets the password.
	 *
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password.
	 *
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets the current user.
	 *
	 * @return the currentUser
	 */
	public Principal getCurrentUser() {
		return currentUser;
	}

	/**
	 * Checks if is error.
	 *
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * Gets the error message
	 *
	 * @return the error message
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * Sets the error message.
	 *
	 * @param errorMessage the error message to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Does the login.
	 *
	 * @return the page redirection
	 */
	public String doLogin() {
		try {
			User user = userService.get(this.login);
			if (!user.getIsActivated()) {
				this.errorMessage = "The user is not active yet";
			} else {
				try{
					request.login(getLogin(), getPassword());
					error = false;
					return redirectTo(getRedirect());
				} catch (ServletException e) {
					error = true;
				}
			}
		} catch (NullPointerException e) {
			this.errorMessage = "The login not found";
		}
		return getViewId();
	}

	/**
	 * Realize the logout.
	 *
	 * @return String the page redirection.
	 * @throws ServletException the servlet exception
	 */
	public String doLogout() throws ServletException {
		request.logout();
		return redirectTo(getIndex());
	}

	/**
	 * Attach a query parameter for a redirection.
	 *
	 * @param url
	 *            String
	 * @return the updated URL.
	 */
	private String redirectTo(String url) {
		return url + "?faces-redirect=true";
	}

	/**
	 * Gets the index URL
	 *
	 * @return the index URL
	 */
	private String getIndex() {
		return "/public/index.xhtml";
	}

	/**
	 * Gets the access redirection.
	 *
	 * @return the access redirection URL.
	 */
	private String getRedirect() {
		return "/private/main.xhtml";
	}

	/**
	 * Gets the view ID
	 *
	 * @return the view ID
	 */
	private String getViewId() {
		return FacesContext.getCurrentInstance().getViewRoot().getViewId();
	}

	/**
	 * Obtains the URL redirection.
	 *
	 * @return the URL access redirection
	 */
	public String redirectToMain() {
		return redirectTo(getRedirect());
	}
}
