/*
 * Runs the player, team and match REST resources of the dgss app as user pepe, one whole create,
 * read, update, search and delete cycle in each test. Each cycle reads the new entity back at the
 * Location URL of the 201 answer, so every later step depends on the create passing first. The
 * delete comes last, and the list or search checked after it must no longer show the entity.
 */
package es.pelvefen.esei.dgss;

import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.RestClient.send;
import static es.pelvefen.esei.dgss.UsersIT.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.htmlunit.WebClient;
import org.junit.Test;

public class LeagueRestIT {
	private static final String REST = BASE + "rest/";

	private static HttpResponse<String> asPepe(String method, String path, String json) throws Exception {
		return send(method, REST + path, json, "pepe", "pepepass");
	}

	@Test
	public void playersAreCreatedReadListedUpdatedSearchedAndDeleted() throws Exception {
		// The %s slot takes the nick, so one template builds both the player created as "rayo" and
		// the one sent to delete as "rayito". The delete body therefore carries the player's
		// fields and no id.
		String player = "{\"nick\":\"%s\",\"name\":\"Ramon\",\"lastName\":\"Vila\",\"contactEmail\":\"ramon@dgss.local\","
				+ "\"userMain\":{\"login\":\"pepe\"}}";
		// With no credentials the create is refused with 401.
		assertEquals(401, send("POST", REST + "player/create", String.format(player, "rayo"), null, null).statusCode());
		HttpResponse<String> created = asPepe("POST", "player/create", String.format(player, "rayo"));
		assertEquals(201, created.statusCode());
		// The Location header of the 201 answer is the URL of the new player, read back with
		// pepe's credentials.
		String location = created.headers().firstValue("Location").get();
		String read = get(location, "pepe", "pepepass").body();
		// The read body names pepe as the user who created the player.
		assertTrue(read.contains("\"userWhoCreated\":\"pepe\""));

		// The player read is put back with one field changed, and keeps its user
		assertEquals(204, asPepe("PUT", "player/update", read.replace("\"rayo\"", "\"rayito\"")).statusCode());
		assertTrue(asPepe("GET", "player/list", null).body().contains("\"nick\":\"rayito\""));
		// "Vil" is only the start of the last name, and the result shows name and last name
		// together as "Ramon Vila".
		assertTrue(asPepe("GET", "player/search/Vil", null).body().contains("Ramon Vila"));
		assertEquals(200, asPepe("DELETE", "player/delete", String.format(player, "rayito")).statusCode());
		assertFalse(asPepe("GET", "player/list", null).body().contains("Ramon Vila"));
	}

	@Test
	public void teamsAreCreatedReadListedUpdatedSearchedAndDeleted() throws Exception {
		// The first %s is either empty or an "ID":n field with its trailing comma, so one template
		// builds the create body (no id) and the update body (with id). The second %s is the
		// description.
		String team = "{%s\"fullName\":\"Os Lobos de Ourense\",\"abbreviatedName\":\"LOB\",\"descriptionTeam\":\"%s\","
				+ "\"typeTeam\":\"football\",\"phone\":988000001}";
		// With no credentials the create is refused with 401.
		assertEquals(401, send("POST", REST + "teams/create", String.format(team, "", "Friday"), null, null).statusCode());
		HttpResponse<String> created = asPepe("POST", "teams/create", String.format(team, "", "Friday football"));
		assertEquals(201, created.statusCode());
		String location = created.headers().firstValue("Location").get();
		// The id is the last path segment of Location, so ".../teams/7" gives "7".
		String id = location.substring(location.lastIndexOf('/') + 1);
		assertTrue(get(location, "pepe", "pepepass").body().contains("\"fullName\":\"Os Lobos de Ourense\""));

		assertEquals(204, asPepe("PUT", "teams/update", String.format(team, "\"ID\":" + id + ",", "Saturday football")).statusCode());
		assertTrue(get(location, "pepe", "pepepass").body().contains("Saturday football"));
		// A word of the updated description finds the team, checked by its id.
		assertTrue(asPepe("GET", "teams/search/Saturday", null).body().contains("\"ID\":" + id));
		assertTrue(asPepe("GET", "teams/list", null).body().contains("Os Lobos de Ourense"));
		try (WebClient client = withCredentials("pepe", "pepepass")) {
			client.addRequestHeader("Accept", "*/*");
			assertEquals("application/json", client.getPage(REST + "teams/list").getWebResponse().getContentType());
		}
		assertEquals(200, asPepe("DELETE", "teams/delete", "{\"ID\":" + id + "}").statusCode());
		// The trailing comma in the check keeps id 7 from matching a team with "ID":70.
		assertFalse(asPepe("GET", "teams/list", null).body().contains("\"ID\":" + id + ","));
	}

	@Test
	public void matchesAreCreatedReadListedSearchedUpdatedAndDeleted() throws Exception {
		// Matches use plain paths: POST, GET and PUT on "match" and DELETE on "match/{id}". Their
		// update answers 200, where teams and players answer 204, and their JSON uses a lower-case
		// "id".
		HttpResponse<String> created = asPepe("POST", "match", "{\"description\":\"Lobos against Aguias\"}");
		assertEquals(201, created.statusCode());
		String location = created.headers().firstValue("Location").get();
		String id = location.substring(location.lastIndexOf('/') + 1);
		assertTrue(get(location, "pepe", "pepepass").body().contains("Lobos against Aguias"));
		assertTrue(asPepe("GET", "match", null).body().contains("Lobos against Aguias"));
		// A word of the description finds the match, checked by its id.
		assertTrue(asPepe("GET", "match/search/Aguias", null).body().contains("\"id\":" + id));

		assertEquals(200, asPepe("PUT", "match", "{\"id\":" + id + ",\"description\":\"Lobos against Osos\"}").statusCode());
		assertTrue(get(location, "pepe", "pepepass").body().contains("Lobos against Osos"));
		// After the delete the list no longer shows the updated description.
		assertEquals(200, asPepe("DELETE", "match/" + id, null).statusCode());
		assertFalse(asPepe("GET", "match", null).body().contains("Lobos against Osos"));
	}
}
