/*
 * Handles the registration form for one request. doPreregistrateUser checks the login, password
 * and e-mail fields in order. It returns to the form with a message on the failing field, or
 * builds a GUEST user and preregisters it through UserService.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.UserRole;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.UserService;

import javax.enterprise.context.RequestScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;

@Named("registrationController")
@RequestScoped
public class RegistrationController {
	private String login;
	private String email;
	private String password1;
	private String password2;
	
	@Inject
	private UserService userService;
	
	
	/**
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @param login the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the password1
	 */
	public String getPassword1() {
		return password1;
	}

	/**
	 * @param password1 the password1 to set
	 */
	public void setPassword1(String password1) {
		this.password1 = password1;
	}

	/**
	 * @return the password2
	 */
	public String getPassword2() {
		return password2;
	}

	/**
	 * @param password2 the password2 to set
	 */
	public void setPassword2(String password2) {
		this.password2 = password2;
	}

	/**
	 * Checks run in a fixed order, and the first failure decides the message. For example, an
	 * unused login with passwords "abc" and "abd" fails the password check, so the message goes to
	 * password2 even if the e-mail is also empty.
	 */
	public String doPreregistrateUser() {
		final boolean hasEmail = this.email != null && !this.email.isEmpty();

		if (loginAlreadyExists()) {
			FacesContext.getCurrentInstance().addMessage("login", new FacesMessage(FacesMessage.SEVERITY_ERROR, "User name already exists", ""));
			return "registration.xhtml";
		} else if (!passwordIsCorrect()) {
			FacesContext.getCurrentInstance().addMessage("password2", new FacesMessage(FacesMessage.SEVERITY_ERROR, "Invalid password or provided passwords do not match", ""));
			return "registration.xhtml";
		} else if (!hasEmail) {
			FacesContext.getCurrentInstance().addMessage("email", new FacesMessage(FacesMessage.SEVERITY_ERROR, "A valid e-mail must be provided", ""));
			return "registration.xhtml";
		} else {
			final User newUser = this.initializeNewUser();

			this.userService.preregistrate(newUser);

			return "preregistered.xhtml";
		}
	}
	
	/**
	 * Both fields must be non-null and non-empty, and they must match exactly, case included.
	 */
	private boolean passwordIsCorrect() {
		if (this.password1 == null || this.password1.isEmpty()) {
			return false;
		} else if (this.password2 == null || this.password2.isEmpty()) {
			return false;
		} else {
			return this.password1.equals(this.password2);
		}
	}

	private boolean loginAlreadyExists() {
		final User userWithSameLogin = this.userService.findByLogin(this.login);
		return userWithSameLogin != null;
	}
	
	/**
	 * Copies the submitted fields onto a new User, storing password1 as given, and fixes the role
	 * to GUEST.
	 */
	private User initializeNewUser() {
		final User newUser = new User();

		newUser.setLogin(this.login);
		newUser.setEmail(this.email);
		newUser.setPassword(this.password1);
		newUser.setRole(UserRole.GUEST);

		return newUser;
	}

}
