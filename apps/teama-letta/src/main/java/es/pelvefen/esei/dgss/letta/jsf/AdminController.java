/*
 * Exposes the user list to JSF pages as adminController, one instance per request, by delegating
 * to the injected UserEJB.
 */
package es.pelvefen.esei.dgss.letta.jsf;

import es.pelvefen.esei.dgss.teama.letta.ejb.UserEJB;
import es.pelvefen.esei.dgss.teama.letta.entities.User;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.inject.Inject;

@RequestScoped
@ManagedBean(name = "adminController")
public class AdminController {
	@Inject
	private UserEJB userEJB;
	
	public AdminController() {

	}
	
	/**
	 * Nothing is cached here, so each call goes to the EJB again.
	 */
	public List<User> getUsers() {
		return this.userEJB.getUsers();
	}
}
