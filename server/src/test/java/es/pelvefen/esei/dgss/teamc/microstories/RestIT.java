/*
 * Calls the teamc REST API over HTTP: anonymous reads, paging, search and exploration, then
 * listing and creation of an author's stories with credentials. Some checks compare JSON prefixes,
 * so they depend on the order in which fields are serialized. The last test posts seven stories
 * with one date and checks that the pages neither repeat nor drop any of them.
 */
package es.pelvefen.esei.dgss.teamc.microstories;

import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.RestClient.send;
import static es.pelvefen.esei.dgss.teamc.microstories.BrowseIT.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class RestIT {
	private static final String STORIES = BASE + "rest/microstory";

	@Test
	public void readsSearchesAndExploresStories() throws Exception {
		assertTrue(get(STORIES + "/recent").body().startsWith("[{\"id\":1,\"title\":\"The long road\""));
		assertTrue(get(STORIES + "/2").body().contains("\"title\":\"Autumn song\""));
		// Passing today=2000-01-01 makes the same read fail with 500.
		assertEquals(500, get(STORIES + "/2?today=2000-01-01").statusCode());
		assertEquals(500, get(STORIES + "/999").statusCode());

		assertTrue(get(STORIES + "?contains=sea&page=0").body().contains("Stars over the sea"));
		// A negative page index is rejected with 500.
		assertEquals(500, get(STORIES + "?contains=sea&page=-1").statusCode());
		String explored = get(STORIES + "/exploration?genre=POEM&theme=TERROR&publication=THIS_YEAR&page=0").body();
		assertTrue(explored.contains("\"title\":\"Night\"") && !explored.contains("Autumn song"));
		// The hottest list must start with story 4.
		assertTrue(get(STORIES + "/hottest").body().startsWith("[{\"id\":4,"));
	}

	@Test
	public void authorListsAndCreatesOwnStories() throws Exception {
		String mine = get(BASE + "rest/user/ana/microstory?page=0", "ana", "anapass").body();
		assertTrue(mine.contains("Old map") && !mine.contains("The old house"));
		// Another author's list is refused with 500 here, and a request without credentials gets
		// 401.
		assertEquals(500, get(BASE + "rest/user/luis/microstory?page=0", "ana", "anapass").statusCode());
		assertEquals(401, get(BASE + "rest/user/ana/microstory?page=0").statusCode());

		String story = "{\"title\":\"Quiet lake\",\"genre\":\"NANOSTORY\",\"content\":\"The lake kept every secret.\","
				+ "\"theme1\":\"SUSPENSE\",\"date\":\"2026-01-01T10:00:00Z\",\"published\":true}";
		assertEquals(500, send("POST", BASE + "rest/user/luis/microstory", story, "ana", "anapass").statusCode());
		HttpResponse<String> created = send("POST", BASE + "rest/user/ana/microstory", story, "ana", "anapass");
		assertEquals(201, created.statusCode());
		// The Location header of the 201 reply points to the new story, and an anonymous read
		// shows the author as a plain login string.
		String location = created.headers().firstValue("Location").get();
		assertTrue(get(location).body().contains("\"author\":\"ana\""));
		// The new story must not appear in the other author's list.
		assertFalse(get(BASE + "rest/user/luis/microstory?page=0", "luis", "luispass").body().contains("Quiet lake"));
	}

	@Test
	public void storiesOfOneDateComeOnceEachOverThePages() throws Exception {
		// All seven stories share one date, so the pages must still give them a stable order.
		for (int i = 1; i <= 7; i++)
			assertEquals(201, send("POST", BASE + "rest/user/luis/microstory", "{\"title\":\"Pebble " + i + "\",\"genre\":\"NANOSTORY\","
					+ "\"content\":\"A pebble on the shore.\",\"theme1\":\"SUSPENSE\",\"date\":\"2026-02-01T00:00:00Z\","
					+ "\"published\":true}", "luis", "luispass").statusCode());
		// Pages 0 and 1 together must hold all seven stories. With a split limit of -1, n matches
		// give n+1 pieces: one match in "a X b" gives ["a ", " b"], and 2-1 = 1.
		String pages = get(STORIES + "?contains=pebble&page=0").body() + get(STORIES + "?contains=pebble&page=1").body();
		for (int i = 1; i <= 7; i++)
			assertEquals(1, pages.split("\"title\":\"Pebble " + i + "\"", -1).length - 1);
	}
}
