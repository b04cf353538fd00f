package es.pelvefen.esei.dgss.lettab.jsf;

import es.pelvefen.esei.dgss.lettab.service.UserEJB;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.RequestScoped;
import javax.inject.Inject;

/**
 * Managed bean for confirm users given a login
 */
@ManagedBean
@RequestScoped
public class ConfirmUserManagedBean {
	/**
	 * User EJB injected
	 */
	@Inject
	private UserEJB userEjb;

	/**
	 * Login to confirm
	 */
	@ManagedProperty(value="#{param.login}")
	private String login;

	/**
	 *  Indicate if the user has been confirmed
	 */
	private boolean valid;
	
	/**
	 * Initialize the managed bean and valid attribute
	 */
	public ConfirmUserManagedBean() {
		this.valid =true;
	}
	
	
	/**
	 * Get login property
	 * 
	 * @return login attribute
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Set login property
	 * 
	 * @param login attribute
	 */
	public void setLogin(String login) {
		this.login = login;
	}
	
	/**
	 * Call confirmUser on the userEJB to set the user with the given login
	 * to valid state
	 */
	@PostConstruct
	public void confirm(){
		this.userEjb.confirmUser(login);
	}

	/**
	 * Get valid attribute
	 * 
	 * @return valid attribute
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * Set valid property
	 * 
	 * @param valid new value
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	

}
