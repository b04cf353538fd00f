/*
 * Confirms a user account from the uuid request parameter as soon as a page first refers to
 * confirmBean in a request. The container injects uuid through the HttpParam producer before it
 * runs doConfirm, which passes the value to UserEJB.confirmUser. A NoResultException or
 * EJBException sends the browser to index.xhtml instead of letting the page render.
 */
package es.pelvefen.esei.dgss.lettab.jsf.security;

import es.pelvefen.esei.dgss.lettab.jsf.util.HttpParam;
import es.pelvefen.esei.dgss.lettab.service.UserEJB;

import java.io.IOException;
import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.ejb.EJBException;
import javax.enterprise.context.RequestScoped;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.NoResultException;

@RequestScoped
@Named("confirmBean")
public class ConfirmBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@Inject
	private UserEJB userEJB;

	@Inject
	@HttpParam("uuid")
	private String uuid;

	@PostConstruct
	public void doConfirm() throws IOException {
		try {
			userEJB.confirmUser(uuid);
		} catch (NoResultException | EJBException e) {
			FacesContext.getCurrentInstance().getExternalContext().redirect("index.xhtml");
		}
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
