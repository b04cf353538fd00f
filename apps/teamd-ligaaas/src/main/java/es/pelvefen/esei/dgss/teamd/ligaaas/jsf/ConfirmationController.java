/*
 * Confirms a preregistration. The page sets confirmationID, isValidPreregistration looks up the
 * matching user and caches it for the view, and doConfirmRegistration confirms that cached user
 * and redirects.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.jsf;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.UserService;

import java.io.Serializable;

import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named("confirmationController")
@ViewScoped
public class ConfirmationController implements Serializable {

	private String confirmationID;
	private User preregisteredUser;
	@Inject
	private UserService userService;
	
	/**
	 * @return the confirmationID
	 */
	public String getConfirmationID() {
		return confirmationID;
	}

	/**
	 * @param confirmationID the confirmationID to set
	 */
	public void setConfirmationID(String confirmationID) {
		this.confirmationID = confirmationID;
	}
	
	/**
	 * A found user is cached, so later calls return true with no lookup. A miss leaves the field
	 * null, so the next call queries again.
	 */
	public boolean isValidPreregistration() {
		if (this.preregisteredUser == null) {
			this.preregisteredUser = userService.findByPreregistrationCode(this.confirmationID);
			return this.preregisteredUser != null;
		} else {
			return true;
		}
	}

	/**
	 * Confirms only if isValidPreregistration already found a user in this view. Otherwise it
	 * redirects to the index page.
	 */
	public String doConfirmRegistration() {
		if (this.preregisteredUser != null) {
			this.userService.confirmPreregistration(this.preregisteredUser);
			return "/private/user-home.xhtml?faces-redirect=true";
		} else {
			return "/index.xhtml?faces-redirect=true";
		}
	}

}
