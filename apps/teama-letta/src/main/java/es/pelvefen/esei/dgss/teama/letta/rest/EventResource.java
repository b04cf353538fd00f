package es.pelvefen.esei.dgss.teama.letta.rest;

import es.pelvefen.esei.dgss.teama.letta.ejb.EventEJB;
import es.pelvefen.esei.dgss.teama.letta.ejb.UserEJB;
import es.pelvefen.esei.dgss.teama.letta.ejb.exception.LettaIllegalArgumentException;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;

import java.util.List;

import javax.ejb.EJBException;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("event")
@Consumes({ MediaType.APPLICATION_JSON })
@Produces({ MediaType.APPLICATION_JSON })

/**
 * Class that manages event information.
 * 
 */
public class EventResource {
	@Inject
	private EventEJB eventEjb;
	@Inject
	private UserEJB userEjb;

	// Used to get the information of the URL
	@Context
	private UriInfo uriInfo;

	/**
	 * Allows to get top events
	 *
	 * @return List of events.
	 */
	@GET
	@Path("top")
	public Response getTopEvents() {

		List<Event> events = eventEjb.getTopEvents();
		return Response.ok(events).build();
	}

	/**
	 * Allows to get wall events
	 *
	 * @return List of events.
	 */
	@GET
	@Path("wall")
	public Response getWallEvents() {

		List<Event> events = eventEjb.getWallEvents();
		return Response.ok(events).build();
	}

	/**
	 * Allows to get my events
	 *
	 * @return List of events.
	 */
	@GET
	@Path("myevents")
	public Response getMyEvents() {

		List<Event> events = eventEjb.getMyEvents();
		return Response.ok(events).build();
	}

	/**
	 * Allows to get events that you follow
	 *
	 * @return List of events.
	 */
	@GET
	@Path("follow")
	public Response getFollowEvents() {
		// Get the events the user attends
		List<Event> myEvents = eventEjb.getAttendedEvents();
		return Response.ok(myEvents).build();
	}

	/**
	 * Allows you to assists an event
	 *
	 * @param eventID event id
	 * @return The result of the request or, if an error occurs, a not-modified response.
	 */
	@GET
	@Path("{eventId}/requests")
	public Response attendToEvent(@PathParam(value = "eventId") int eventID) {
		Event result;
		try {
			result = userEjb.attendToEvent(eventID);
			return Response.ok(result).build();
		} catch (LettaIllegalArgumentException e) {
			return Response.notModified("An error occurred").build();
		}
	}

	/**
	 * Allows to get the information of a specific event
	 *
	 * @param uriInfo Parameters entered by the user
	 * @return Return the information of a specific event
	 * 
	 */
	@GET
	@Path("{eventId}")
	public Response getEvent(@Context UriInfo uriInfo) {
		String eventId = uriInfo.getPathParameters().getFirst("eventId");
		return Response.ok(eventEjb.getEventFromId(Integer.parseInt(eventId))).build();
	}

	/**
	 * Allows you to create an event
	 *
	 * @param event The information related to the event
	 * @return A response with the location of the created event
	 */
	@POST
	public Response createEvent(Event event) throws IllegalArgumentException {
		if (event == null) {
			throw new IllegalArgumentException("The event can not be null");
		} else {
			try {
				Event newEvent = eventEjb.createEvent(event);
				return Response.created(
						uriInfo.getAbsolutePathBuilder().path("/" + newEvent.getId()).build()
				).build();
			} catch (EJBException e) {
				throw new IllegalArgumentException("The event contains bad data");
			}
		}
	}

	// result of search
	@GET
	@Path("search")
	public Response search(@QueryParam("searchTerm") @DefaultValue("") String searchTerm) {
		return Response.ok(eventEjb.search(searchTerm)).build();
	}

	/**
	 * Method to update event information
	 * 
	 */
	@PUT
	@Path("{eventId}")
	public Response updateEventByCreator(Event event) throws IllegalArgumentException {
		if (event == null) {
			throw new IllegalArgumentException("The event can not be null");
		} else {
			try {
				return Response.ok(eventEjb.updateEventByCreator(event)).build();
			} catch (EJBException e) {
				throw new IllegalArgumentException("The event contains bad data");
			}
		}
	}

	/**
	 * Method to delete event
	 * 
	 */
	@DELETE
	@Path("{id}/delete")
	public Response deletePost(@PathParam("id") int id) {
		try {
			return Response.ok(eventEjb.deleteEventByCreator(id)).build();
		} catch (EJBException e) {
			System.out.println("Excepcion: " + e.getMessage());
			throw new IllegalArgumentException("The event not deleted");
		}
	}
}
