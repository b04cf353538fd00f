/*
 * Offers a REST endpoint, PUT user/{login}/join/{event}, through which an authenticated caller
 * with role "user" joins an event given by numeric id. It checks that the path login is the
 * caller's own, loads the user and the event through the two EJBs, and links them with
 * EventEJB.linkEventToUser, answering 200 on success.
 */
package es.pelvefen.esei.dgss.lettab.rest;

import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;
import es.pelvefen.esei.dgss.lettab.service.UserEJB;

import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

@Path("user")
@Stateless
public class UserREST{
	@Context
	private UriInfo uriInfo;

	@Context
	private SecurityContext securityContext;
	
	@Inject
	UserEJB userEjb;
	
	@Inject
	EventEJB eventEjb;
	
	
	@PUT
	@RolesAllowed({"user"})
	@Path("/{login}/join/{event}")
	public Response joinToAnEvent(@PathParam("login") String login, @PathParam("event") int event) {
		// A caller may only join for themselves: a different login in the path gets 403 before any
		// service is called.
		if (!login.equals(securityContext.getUserPrincipal().getName())) {
			return Response.status(Response.Status.FORBIDDEN).entity("You couldn't join to the event.").build();
		}
		try {
			User u = userEjb.findUserByLogin(login);
			Event e = eventEjb.findEventById(event);
			eventEjb.linkEventToUser(u, e);
			return Response.status(Response.Status.OK).build();
		} catch (Exception e) {
			return Response.status(Response.Status.NOT_FOUND).entity("You couldn't join to the event.").build();
		}
	}
}
