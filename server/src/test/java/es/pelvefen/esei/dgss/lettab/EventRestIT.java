/*
 * Checks the lettab event REST resources: public reads by id, by popularity, by creator and by
 * joiner, and create and join, where the login in the path must match the BASIC credentials. No
 * credentials or a wrong password gets 401, acting for another user gets 403, and an unknown event
 * or user gets 404.
 */
package es.pelvefen.esei.dgss.lettab;

import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.RestClient.send;
import static es.pelvefen.esei.dgss.lettab.Lettab.REST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class EventRestIT {
	/**
	 * The date is an ISO-8601 instant in UTC.
	 */
	private static final String EVENT = "{\"title\":\"Chess\",\"category\":\"sports\",\"description\":\"Open tournament\","
			+ "\"longDescription\":\"Seven rounds\",\"eventDate\":\"2030-01-10T18:00:00Z\",\"location\":\"Vigo\"}";

	@Test
	public void readsEvents() throws Exception {
		assertTrue(get(REST + "event/popular").body().contains("Rock night"));
		HttpResponse<String> event = get(REST + "event/1");
		assertEquals(200, event.statusCode());
		assertTrue(event.body().contains("\"title\":\"Rock night\""));
		// No password field appears in the event JSON.
		assertFalse(event.body().contains("password"));
		assertEquals(404, get(REST + "event/999").statusCode());
		assertTrue(get(REST + "event/created/pepe").body().contains("Poetry reading"));
		// An unknown user answers 404, not an empty list.
		assertEquals(404, get(REST + "event/joined/nobody").statusCode());
	}

	@Test
	public void createsAndJoinsAnEvent() throws Exception {
		assertEquals(401, send("POST", REST + "event/pepe/create", EVENT, null, null).statusCode());
		// Pepe's credentials may not create an event in laura's name: 403.
		assertEquals(403, send("POST", REST + "event/laura/create", EVENT, "pepe", "pepepass").statusCode());
		HttpResponse<String> created = send("POST", REST + "event/pepe/create", EVENT, "pepe", "pepepass");
		assertEquals(201, created.statusCode());
		String location = created.headers().firstValue("Location").get();
		assertTrue(get(location).body().contains("Open tournament"));

		// The id is the last path segment of Location.
		String id = location.substring(location.lastIndexOf('/') + 1);
		assertEquals(401, send("PUT", REST + "user/pepe/join/" + id, null, "pepe", "wrong").statusCode());
		// Pepe's credentials may not join an event in laura's name: 403.
		assertEquals(403, send("PUT", REST + "user/laura/join/" + id, null, "pepe", "pepepass").statusCode());
		assertEquals(200, send("PUT", REST + "user/pepe/join/" + id, null, "pepe", "pepepass").statusCode());
		// After the join, the joined list for pepe shows the event.
		assertTrue(get(REST + "event/joined/pepe").body().contains("Open tournament"));
		assertEquals(404, send("PUT", REST + "user/pepe/join/999", null, "pepe", "pepepass").statusCode());
	}
}
