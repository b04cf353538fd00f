/*
 * Exposes event listings and follow actions to views, drawing lists from EventEJB and passing
 * follow requests and checks to UserEJB; the bean keeps no state beyond the two injected EJBs.
 */
package es.pelvefen.es.esei.dgss.project.jsf.controllers;

import es.pelvefen.esei.dgss.project.ejb.EventEJB;
import es.pelvefen.esei.dgss.project.ejb.UserEJB;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;

import java.util.Collection;
import java.util.List;

import javax.faces.bean.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named("homeController")
@SessionScoped
public class HomeController {

	@Inject
	private EventEJB eventsEJB;

	@Inject
	private UserEJB usersEJB;

	public Collection<Event> getMainEvents() {
		return this.eventsEJB.getTopEvent();
	}

	public List<Event> getEvents() {
		return this.eventsEJB.getWallEvent();
	}

	/**
	 * Any exception from assistToEvent reaches the caller unhandled.
	 */
	public void followEvent(Event e) throws Exception {
		this.usersEJB.assistToEvent(e);
	}

	/**
	 * Checked exceptions from checkIsFollowing also propagate.
	 */
	public boolean isFollowing(Event e) throws Exception {
		return this.usersEJB.checkIsFollowing(e);
	}

}
