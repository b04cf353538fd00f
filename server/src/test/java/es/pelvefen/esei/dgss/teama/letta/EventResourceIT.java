/*
 * Tests the letta event REST resource through RestClient, using the seeded users pepe and laura,
 * whose passwords are their logins plus "pass". Most tests first create their own event through
 * Letta.createEvent, which answers the id taken from the Location header. The tests then check
 * reads, listings, attendance, search, ownership and error answers. Events pile up across tests
 * and runs, so checks look for each test's unique title and never for exact counts or whole lists.
 */
package es.pelvefen.esei.dgss.teama.letta;

import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.RestClient.send;
import static es.pelvefen.esei.dgss.teama.letta.Letta.EVENTS;
import static es.pelvefen.esei.dgss.teama.letta.Letta.createEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class EventResourceIT {

	@Test
	public void createdEventIsReadableAndListed() throws Exception {
		int id = createEvent("pepe", "RestCreated");

		HttpResponse<String> event = get(EVENTS + "/" + id);
		assertEquals(200, event.statusCode());
		assertTrue(event.body().contains("\"title\":\"RestCreated\""));
		assertTrue(get(EVENTS + "/wall").body().contains("RestCreated"));
		// The top list is only checked to be a JSON array, because its content depends on every
		// event stored so far.
		assertTrue(get(EVENTS + "/top").body().startsWith("["));
		assertTrue(get(EVENTS + "/myevents", "pepe", "pepepass").body().contains("RestCreated"));
		// The same event must not appear for laura, so myevents filters by the authenticated
		// creator.
		assertFalse(get(EVENTS + "/myevents", "laura", "laurapass").body().contains("RestCreated"));
	}

	@Test
	public void protectedPathsNeedARegisteredUser() throws Exception {
		// A missing user, a wrong password, and an anonymous POST with an empty body all answer
		// 401, so authentication is checked before the body is read.
		assertEquals(401, get(EVENTS + "/myevents").statusCode());
		assertEquals(401, get(EVENTS + "/follow", "pepe", "wrong").statusCode());
		assertEquals(401, send("POST", EVENTS, "{}", null, null).statusCode());
	}

	@Test
	public void attendingTwiceIsNotModified() throws Exception {
		int id = createEvent("pepe", "RestAttended");

		// A GET on /requests makes the authenticated user attend the event; the first call answers
		// 200.
		assertEquals(200, get(EVENTS + "/" + id + "/requests", "laura", "laurapass").statusCode());
		assertTrue(get(EVENTS + "/follow", "laura", "laurapass").body().contains("RestAttended"));
		// Repeating the same request answers 304 instead of adding a second attendance.
		assertEquals(304, get(EVENTS + "/" + id + "/requests", "laura", "laurapass").statusCode());
	}

	@Test
	public void topEventsAreTheMostAttended() throws Exception {
		// Five events without attendees are created so that the event with two attendees must
		// outrank fresh rivals to reach the top list.
		for (int i = 0; i < 5; i++)
			createEvent("pepe", "RestUnattended" + i);
		int id = createEvent("pepe", "RestMostAttended");
		assertEquals(200, get(EVENTS + "/" + id + "/requests", "laura", "laurapass").statusCode());
		assertEquals(200, get(EVENTS + "/" + id + "/requests", "pepe", "pepepass").statusCode());
		assertTrue(get(EVENTS + "/top").body().contains("RestMostAttended"));
		// Found once, whatever the number of assistants
		assertEquals(2, get(EVENTS + "/search?searchTerm=RestMostAttended").body().split("\"title\":\"RestMostAttended\"").length);
	}

	@Test
	public void searchTakesTheTermFromTheQuery() throws Exception {
		createEvent("pepe", "RestSearchable");

		// The lower-case term finds "RestSearchable", so search matches part of the title without
		// regard to case.
		assertTrue(get(EVENTS + "/search?searchTerm=searchable").body().contains("RestSearchable"));
		assertFalse(get(EVENTS + "/search?searchTerm=nothing-like-it").body().contains("RestSearchable"));
	}

	@Test
	public void onlyTheCreatorUpdatesAndDeletes() throws Exception {
		int id = createEvent("pepe", "RestOwned");
		// The update body is the server's own JSON with only the title swapped, so every other
		// field is sent back unchanged.
		String changed = get(EVENTS + "/" + id).body().replace("RestOwned", "RestChanged");

		// A non-creator's update answers 400, not 401 or 403.
		assertEquals(400, send("PUT", EVENTS + "/" + id, changed, "laura", "laurapass").statusCode());
		assertEquals(200, send("PUT", EVENTS + "/" + id, changed, "pepe", "pepepass").statusCode());
		assertTrue(get(EVENTS + "/" + id).body().contains("RestChanged"));

		// Deletion uses a trailing /delete segment on the event path.
		assertEquals(400, send("DELETE", EVENTS + "/" + id + "/delete", null, "laura", "laurapass").statusCode());
		assertEquals(200, send("DELETE", EVENTS + "/" + id + "/delete", null, "pepe", "pepepass").statusCode());
		// After deletion any status but 200 passes, so the test does not fix which error a missing
		// event gives.
		assertNotEquals(200, get(EVENTS + "/" + id).statusCode());
	}

	@Test
	public void illegalArgumentsAnswer400WithTheirMessage() throws Exception {
		HttpResponse<String> badId = get(EVENTS + "/abc");
		assertEquals(400, badId.statusCode());
		// The body is the message of the NumberFormatException that Integer.parseInt throws for
		// "abc".
		assertEquals("For input string: \"abc\"", badId.body());

		HttpResponse<String> badEvent = send("POST", EVENTS, "{\"title\":\"No dates\"}", "pepe", "pepepass");
		assertEquals(400, badEvent.statusCode());
		// An event without dates is refused with 400 and a fixed message as the plain body.
		assertEquals("The event contains bad data", badEvent.body());
	}
}
