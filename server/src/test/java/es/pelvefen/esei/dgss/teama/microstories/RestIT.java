/*
 * Checks the teama microstory REST resource over HTTP against a running server, asserting on
 * status codes and on substrings of the JSON bodies rather than parsing them. The first test
 * reads, searches and filters without credentials. The second passes a login and password to
 * RestClient to list, update and delete an author's stories. Story 9 is updated and then deleted
 * within the same method, so those steps must keep their order.
 */
package es.pelvefen.esei.dgss.teama.microstories;

import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.RestClient.send;
import static es.pelvefen.esei.dgss.teama.microstories.BrowseIT.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class RestIT {
	private static final String STORIES = BASE + "rest/microstory";

	@Test
	public void readsAndFindsStories() throws Exception {
		HttpResponse<String> story = get(STORIES + "/1");
		assertEquals(200, story.statusCode());
		assertTrue(story.body().contains("\"title\":\"The long road\""));
		assertTrue(story.body().contains("\"login\":\"ana\""));
		// The story embeds its author, and no password field may appear in the serialized output.
		assertFalse(story.body().contains("password"));
		// An unknown id is expected to answer 500, not 404.
		assertEquals(500, get(STORIES + "/999").statusCode());

		assertTrue(get(STORIES + "/recent").body().contains("The old house"));
		// Unfinished verses, which the second test edits as a draft, must stay out of the recent
		// list.
		assertFalse(get(STORIES + "/recent").body().contains("Unfinished verses"));
		assertTrue(get(STORIES + "?contains=robot").body().contains("Tiny robot"));
		// Dates go as dd/MM/yyyy, and this span covers every seeded date, so both titles must
		// appear.
		String hottest = get(STORIES + "/hottest?initialDate=01/01/2000&finalDate=31/12/2099").body();
		assertTrue(hottest.contains("Last train") && hottest.contains("Autumn song"));
		// A date that does not parse is rejected with 400.
		assertEquals(400, get(STORIES + "/hottest?initialDate=yesterday&finalDate=31/12/2099").statusCode());
		String filtered = get(STORIES + "/filter?genre=STORY&theme=ADVENTURE").body();
		assertTrue(filtered.contains("Stars over the sea"));
		assertFalse(filtered.contains("Jungle"));
	}

	@Test
	public void authorListsUpdatesAndDeletesOwnStories() throws Exception {
		// maxItems=99 lets all of the author's stories, drafts included, come back in one body.
		String mine = get(BASE + "rest/user/ana/microstory?maxItems=99", "ana", "anapass").body();
		assertTrue(mine.contains("Unfinished verses") && !mine.contains("The old house"));
		// Another user's list is refused with 403, and a request without credentials gets 401.
		assertEquals(403, get(BASE + "rest/user/luis/microstory", "ana", "anapass").statusCode());
		assertEquals(401, get(BASE + "rest/user/ana/microstory").statusCode());

		String draft = "{\"id\":9,\"title\":\"Unfinished verses\",\"content\":\"Now the words are here.\","
				+ "\"type\":\"POETRY\",\"topic1\":\"ROMANTIC\"}";
		// Only the author may update the draft: another login gets 500, and the author's own PUT
		// then succeeds.
		assertEquals(500, send("PUT", STORIES + "/9", draft, "luis", "luispass").statusCode());
		assertEquals(200, send("PUT", STORIES + "/9", draft, "ana", "anapass").statusCode());
		assertTrue(get(STORIES + "/9").body().contains("Now the words are here."));
		String published = "{\"id\":1,\"title\":\"The short road\",\"content\":\"They stopped.\",\"type\":\"STORY\",\"topic1\":\"ADVENTURE\"}";
		// An update to story 1, which the recent list shows, is refused with 500; the next two
		// checks show that its title and its place in recent are unchanged.
		assertEquals(500, send("PUT", STORIES + "/1", published, "ana", "anapass").statusCode());
		assertTrue(get(STORIES + "/1").body().contains("\"title\":\"The long road\""));
		assertTrue(get(STORIES + "/recent").body().contains("The long road"));

		assertEquals(500, send("DELETE", STORIES + "/9", null, "luis", "luispass").statusCode());
		assertEquals(200, send("DELETE", STORIES + "/9", null, "ana", "anapass").statusCode());
		// Deletion also works through the per-user path, and the final listing must no longer
		// mention dragon.
		assertEquals(200, send("DELETE", BASE + "rest/user/ana/microstory/10", null, "ana", "anapass").statusCode());
		assertFalse(get(BASE + "rest/user/ana/microstory?maxItems=99", "ana", "anapass").body().contains("dragon"));
	}
}
