/*
 * Calls the microstories REST API directly. It counts stories in the JSON text by the number of
 * "idStory" or "login" keys, and checks the recent list, reads by id, text search, explore filters
 * and each user's own list, which needs matching credentials.
 */
package es.pelvefen.esei.dgss.microstories;

import static es.pelvefen.esei.RestClient.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class StoryResourceIT {
	private static final String REST = "http://localhost:8080/microstories/rest/";

	@Test
	public void recentListsTheSixNewestStoriesNewestFirst() throws Exception {
		HttpResponse<String> response = get(REST + "microstory/recent");

		assertEquals(200, response.statusCode());
		String body = response.body();
		// Splitting on a key gives one more piece than the key has occurrences, so six stories
		// give seven pieces.
		assertEquals(6, body.split("\"idStory\"").length - 1);
		// The newest story comes first: "Autumn song" appears before "The long road".
		assertTrue(body.indexOf("Autumn song") < body.indexOf("The long road"));
		// "The old house" is not among the six newest.
		assertFalse(body.contains("The old house"));
	}

	@Test
	public void storyByIdAndUnknownIdIsRefused() throws Exception {
		HttpResponse<String> found = get(REST + "microstory/3");
		assertEquals(200, found.statusCode());
		assertTrue(found.body().contains("The old house"));

		// An unknown id answers 500, not 404.
		assertEquals(500, get(REST + "microstory/99").statusCode());
	}

	@Test
	public void searchByTextFindsTitleOrText() throws Exception {
		// "train" matches exactly one story.
		String body = get(REST + "microstory?contains=train&pagSize=5").body();

		assertTrue(body.contains("Last train"));
		assertEquals(1, body.split("\"idStory\"").length - 1);
	}

	@Test
	public void exploreByGenreThemeAndPublishedSince() throws Exception {
		// The publication date is "yyyy-MM-dd HH:mm:ss", with its space sent as %20.
		HttpResponse<String> response = get(
				REST + "microstory?genre=Poetry&theme=adventure&publication=2020-01-01%2013:00:00&pagSize=5");

		assertEquals(200, response.statusCode());
		assertTrue(response.body().contains("Dragon verses"));
		assertEquals(1, response.body().split("\"idStory\"").length - 1);
		// No publication: no date filter
		assertTrue(get(REST + "microstory?genre=Poetry&theme=adventure&pagSize=5").body().contains("Dragon verses"));
	}

	@Test
	public void exploreWithMalformedDateIsBadRequest() throws Exception {
		// A publication that does not parse as a date answers 400.
		assertEquals(400, get(REST + "microstory?genre=Poetry&publication=yesterday&pagSize=5").statusCode());
	}

	@Test
	public void userStoriesNeedCredentialsAndListTheCallersStories() throws Exception {
		HttpResponse<String> response = get(REST + "user/ana/microstory?pagSize=10", "ana", "anapass");

		assertEquals(200, response.statusCode());
		// Four stories belong to ana, and nothing of luis appears.
		assertEquals(4, response.body().split("\"login\":\"ana\"").length - 1);
		assertFalse(response.body().contains("luis"));
		// A wrong password gets 401, and asking for luis's stories with ana's credentials gets
		// 403.
		assertEquals(401, get(REST + "user/ana/microstory?pagSize=10", "ana", "wrong").statusCode());
		assertEquals(403, get(REST + "user/luis/microstory?pagSize=10", "ana", "anapass").statusCode());
	}
}
