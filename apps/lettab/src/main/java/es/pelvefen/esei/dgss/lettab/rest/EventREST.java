/*
 * Serves events as JSON over HTTP under the "event" path, handing lookups and creation to EventEJB
 * and creator lookup to UserEJB. Each handler wraps its EJB call in try/catch and turns any
 * exception into a fixed error status. Creation first checks the path login against the
 * authenticated principal, then loads that user, sets them as creator, persists the event, and
 * returns its Location URI.
 */
package es.pelvefen.esei.dgss.lettab.rest;

import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.User;
import es.pelvefen.esei.dgss.lettab.service.EventEJB;
import es.pelvefen.esei.dgss.lettab.service.UserEJB;

import java.net.URI;
import java.util.List;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

@Path("event")
@Produces("application/json")
@Stateless
public class EventREST{

	@Context
	private UriInfo uriInfo;

	@Context
	private SecurityContext securityContext;

	@Inject
	private EventEJB eventEjb;
	
	@Inject
	private UserEJB userEjb;

	
	@GET
	@Produces("application/json")
	@Path("joined/{login}")
	public Response getMyJoinedEvents(@PathParam("login")String login) {
		try {
			// Any exception here, not only an empty result, yields 404 with the fixed message.
			List<Event> listOfJoinedEvents = eventEjb.getEventsToAssist(login);

			return Response.ok(listOfJoinedEvents).build();
		} catch (Exception e) {
			return Response.status(Response.Status.NOT_FOUND).entity("You have not joined to any event!").build();
		}
	}
	
	@GET
	@Produces("application/json")
	@Path("popular")
	public Response getPopularEvents() {
		try {
			// The result is capped at five events, and any failure gives 204 with no body.
			List<Event> popularEvents = eventEjb.getPopularEvents(5);

			return Response.ok(popularEvents).build();
		} catch (Exception e) {
			return Response.status(Response.Status.NO_CONTENT).build();
		}
	}

	@GET
	@Path("{id}")
	@Produces("application/json")
	public Response getEventById(@PathParam("id") int id) {
		try {
			Event e = eventEjb.findEventById(id);
			return Response.status(Status.OK).entity(e).build();
		} catch (Exception e) {
			return Response.status(Response.Status.NOT_FOUND).entity("Event: " + id + " doesn't exist. \n").build();
		}
	}

	@POST
	@Path("/{login}/create")
	public Response createEvent(@PathParam("login") String login, Event event) {
		// A mismatched login returns 403 before any user lookup or persistence happens.
		if (!login.equals(securityContext.getUserPrincipal().getName())) {
			return Response.status(Status.FORBIDDEN).entity("Cannot create event").build();
		}
		try {
			User creator = userEjb.findUserByLogin(login);
			event.setCreator(creator);
			eventEjb.createEvent(event);
	
			// The absolute path ends in event/{login}/create, so appending "../../{id}" and
			// normalizing turns event/ann/create/../../7 into event/7, the URI that getEventById
			// serves; this needs the id that createEvent has just assigned.
			URI eventUri = uriInfo.getAbsolutePathBuilder().path("../../"+Integer.toString(event.getId())).build().normalize();

			return Response.created(eventUri).build();

		} catch (Exception e) {
			return Response.status(Status.NOT_FOUND).entity("Cannot create event").build();
		}
	}
	
	@GET
	@Path("/created/{login}")
	@Produces("application/json")
	public Response getMyCreatedEvents(@PathParam("login") String login) {
		try {
			List<Event> listOfCreatedEvents = eventEjb.getMyEvents(login);
			return Response.ok(listOfCreatedEvents).build();
		} catch (Exception e) {
			// Failures give 500 with no body.
			return Response.status(Status.INTERNAL_SERVER_ERROR).build();
		}
	}

}
