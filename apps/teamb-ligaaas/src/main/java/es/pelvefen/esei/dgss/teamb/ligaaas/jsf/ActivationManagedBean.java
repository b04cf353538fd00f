/*
 * Backs an account-activation view for one request: loadUser finds the user for activationUUID and
 * sets the isFound and isActivated flags the view reads, and activateUser activates that user
 * through UserService.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.UserService;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;

/**
 * Activation managed Bean.
 */
@Named("activation")
@RequestScoped
public class ActivationManagedBean {

	@Inject
	private UserService userService;

	private User user;

	private String activationUUID;

	private Boolean isActivated;

	private Boolean isFound;

	public void loadUser() {

		// Any failure in the lookup, including a null user that makes getIsActivated throw, leaves
		// both flags false.
		try {
			setUser(this.userService.getByUUID(this.activationUUID));
			this.isFound = true;
			this.isActivated = getUser().getIsActivated();

		} catch (Exception e) {
			this.isFound = false;
			this.isActivated = false;
		}

	}

	/**
	 * Needs a prior successful loadUser, since it reads the user's login; the final reload
	 * refreshes both flags from the stored state.
	 */
	public void activateUser() {
		this.getUser().setIsActivated();
		this.userService.activateUser(this.getUser().getLogin());
		this.loadUser();
	}
	
	public Boolean getIsFound() {
		return isFound;
	}

	public Boolean getIsActivated() {
		return isActivated;
	}
	
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getActivationUUID() {
		return activationUUID;
	}

	public void setActivationUUID(String activationUUID) {
		this.activationUUID = activationUUID;
	}

}
