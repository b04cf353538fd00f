/*
 * Drives the microstories REST resource over HTTP through the RestClient helpers and checks status
 * codes and raw JSON text against stories already stored on the server. The first test only reads:
 * the recent and hottest lists, one story by id, text search with paging, and exploring by genre,
 * topic and publication period. The second test authenticates as seeded authors to create a story,
 * update it, and list an author's own stories. Every check is a substring match on the body, so a
 * change in JSON field names or spacing breaks them.
 */
package es.pelvefen.esei.dgss.teamB.microstories;

import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.RestClient.send;
import static es.pelvefen.esei.dgss.teamB.microstories.BrowseIT.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class RestIT {
	/**
	 * Every request in this class appends to this collection path, so moving the resource moves
	 * all checks at once.
	 */
	private static final String STORIES = BASE + "rest/microstory";

	@Test
	public void readsSearchesAndExploresStories() throws Exception {
		assertTrue(get(STORIES + "/recent").body().contains("Tiny robot"));
		// The recent list must leave out this stored story, so it is a filter check and not just a
		// presence check.
		assertFalse(get(STORIES + "/recent").body().contains("Unfinished tale"));
		String night = get(STORIES + "/8").body();
		assertTrue(night.contains("\"title\":\"Night\""));
		assertFalse("the visit of this read is counted", night.contains("\"visits\":0"));
		// An unknown id is expected to answer 500, not 404; the test pins that status.
		assertEquals(500, get(STORIES + "/999").statusCode());
		assertTrue(get(STORIES + "/hottest").body().contains("The old house"));

		// Paging starts at 1: page=1 returns the first matches, and page=0 on the next line is
		// refused with 500.
		assertTrue(get(STORIES + "?contains=sea&page=1&maxItems=10").body().contains("The long road"));
		assertEquals(500, get(STORIES + "?contains=sea&page=0&maxItems=10").statusCode());
		// A page that lies past the last match returns exactly an empty JSON array, not an error
		// status.
		assertEquals("[]", get(STORIES + "?contains=e&page=9&maxItems=2").body());
		String explored = get(STORIES + "?genre=POETRY&topic=HORROR&publication=currentMonth&page=1&maxItems=10").body();
		assertTrue(explored.contains("\"title\":\"Night\"") && !explored.contains("Autumn song"));
	}

	@Test
	public void authorCreatesUpdatesAndListsStories() throws Exception {
		// The first %s is the story text and the second adds extra JSON fields; passing "" leaves
		// the object with only the four fixed fields.
		String story = "{\"title\":\"Quiet lake\",\"text\":\"%s\",\"genre\":\"NANOSTORY\",\"topic\":\"SUSPENSE\"%s}";
		// Null user and password send no credentials, so creation is refused with 401 before the
		// body is used.
		assertEquals(401, send("POST", STORIES, String.format(story, "The lake kept every secret.", ""), null, null).statusCode());
		HttpResponse<String> created = send("POST", STORIES, String.format(story, "The lake kept every secret.",
				",\"publish\":false"), "ana", "anapass");
		assertEquals(201, created.statusCode());
		// The Location header is the new story's URL, so later reads and updates need not know its
		// id.
		String location = created.headers().firstValue("Location").get();
		assertTrue(get(location).body().contains("\"author\":{") && get(location).body().contains("\"login\":\"ana\""));

		// Another author's update of ana's draft is expected to fail with 500.
		assertEquals(500, send("PUT", location, String.format(story, "Changed by luis.", ""), "luis", "luispass").statusCode());
		assertEquals(200, send("PUT", location, String.format(story, "Changed by ana.", ""), "ana", "anapass").statusCode());
		// "Tiny robot" is published: PUT leaves it as it is
		assertEquals(200, send("PUT", STORIES + "/3", String.format(story, "Changed once published.", ""), "ana", "anapass").statusCode());
		// maxItems=99 fits all of ana's stories on page 1, so the absence checks below cover her
		// whole list.
		String mine = get(BASE + "rest/user/ana/microstory?page=1&maxItems=99", "ana", "anapass").body();
		assertTrue(mine.contains("Changed by ana.") && !mine.contains("The old house"));
		// The story with id 3 keeps its old text, so the 200 from the earlier PUT did not change
		// it.
		assertTrue(mine.contains("The robot learnt to laugh.") && !mine.contains("Changed once published."));
		// Asking for another user's list while authenticated as ana answers 500.
		assertEquals(500, get(BASE + "rest/user/luis/microstory?page=1&maxItems=99", "ana", "anapass").statusCode());
	}
}
