/*
 * Exercises teamd's REST resources for teams, competitions and players over HTTP, sending JSON
 * built from strings and asserting on status codes and body substrings. Each test takes one entity
 * through its lifecycle with the owner's credentials and checks that requests without a login or
 * from another login are refused. Ids are cut out of the reply bodies by text search, so the
 * serializer must emit "id": followed by a comma.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas;

import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.RestClient.send;
import static es.pelvefen.esei.dgss.teamd.ligaaas.Teamd.REST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class RestIT {
	/**
	 * The first %s is the description and the second adds trailing fields such as ,"id":N, or
	 * nothing when given "". The manager is embedded, so replace("pepe", "laura") swaps the
	 * manager login.
	 */
	private static final String TEAM = "{\"teamName\":\"Os Lobos\",\"abbreviatedTeamName\":\"LOB\","
			+ "\"description\":\"%s\",\"sportType\":\"football\",\"location\":\"Ourense\",\"province\":\"Ourense\","
			+ "\"numMaxPlayers\":12,\"numMinPlayers\":7,\"visibility\":\"PUBLIC\",\"manager\":{\"login\":\"pepe\"}%s}";

	@Test
	public void teamIsCreatedReadUpdatedAndDeleted() throws Exception {
		// A null login and password send the request without credentials, which gets 401.
		assertEquals(401, send("POST", REST + "teams", String.format(TEAM, "Friday", ""), null, null).statusCode());
		HttpResponse<String> created = send("POST", REST + "teams", String.format(TEAM, "Friday", ""), "pepe", "pepepass");
		assertEquals(201, created.statusCode());
		// Another user creating a team with the same name and itself as manager is refused with
		// 500.
		assertEquals(500, send("POST", REST + "teams", String.format(TEAM, "Sunday", "").replace("pepe", "laura"), "laura",
				"laurapass").statusCode());
		String location = created.headers().firstValue("Location").get();
		// The Location of the new team is read without credentials.
		String team = get(location).body();
		assertTrue(team.contains("\"teamName\":\"Os Lobos\""));
		assertFalse(team.contains("password"));
		// The listing serializes the manager as its login string.
		assertTrue(get(REST + "teams").body().contains("\"manager\":\"pepe\""));
		assertTrue(get(REST + "teams/sport/football", "pepe", "pepepass").body().contains("Os Lobos"));
		assertTrue(get(REST + "teams/location/Ourense", "pepe", "pepepass").body().contains("Os Lobos"));

		// In {"id":42,"teamName":...}, the index plus 5 points just past "id":, and reading up to
		// the next comma gives 42. The id must not be the last field.
		String id = team.substring(team.indexOf("\"id\":") + 5, team.indexOf(',', team.indexOf("\"id\":")));
		String update = String.format(TEAM, "Saturday", ",\"id\":" + id);
		// Another user cannot update the team, even when naming itself as manager.
		assertEquals(500, send("PUT", REST + "teams", update.replace("pepe", "laura"), "laura", "laurapass").statusCode());
		assertEquals(200, send("PUT", REST + "teams", update, "pepe", "pepepass").statusCode());
		assertTrue(get(location).body().contains("Saturday"));

		// Another user's delete is refused with 500, and the owner's delete then succeeds.
		assertEquals(500, send("DELETE", location, null, "laura", "laurapass").statusCode());
		assertEquals(200, send("DELETE", location, null, "pepe", "pepepass").statusCode());
		assertFalse(get(REST + "teams").body().contains("Os Lobos"));
		// A deleted team is one not found, refused by the resource's own check
		assertTrue(get(location).body().contains("Team not found: Os Lobos"));
	}

	@Test
	public void competitionIsCreatedListedAndDeleted() throws Exception {
		String competition = "{\"name\":\"Liga Ourensana\",\"abbreviation\":\"LO\",\"description\":\"Seven-a-side\","
				+ "\"sport\":\"football\",\"minTeams\":4,\"maxTeams\":10,\"location\":\"Ourense\",\"province\":\"Ourense\","
				+ "\"contact\":{\"login\":\"pepe\"}}";
		HttpResponse<String> created = send("POST", REST + "competitions", competition, "pepe", "pepepass");
		assertEquals(201, created.statusCode());
		String location = created.headers().firstValue("Location").get();
		assertTrue(get(location).body().contains("\"name\":\"Liga Ourensana\""));
		assertTrue(get(REST + "competitions", "pepe", "pepepass").body().contains("Liga Ourensana"));
		// Competitions are listed per caller, and another user sees an empty array.
		assertEquals("[]", get(REST + "competitions", "laura", "laurapass").body());
		// The sport and location searches accept prefixes such as foot and Our.
		assertTrue(get(REST + "competitions/sport/foot", "pepe", "pepepass").body().contains("Liga Ourensana"));
		assertTrue(get(REST + "competitions/location/Our", "pepe", "pepepass").body().contains("Liga Ourensana"));

		assertEquals(200, send("DELETE", location, null, "pepe", "pepepass").statusCode());
		assertEquals("[]", get(REST + "competitions", "pepe", "pepepass").body());
		// After deletion, the Location body carries a not-found message; its status is not
		// checked.
		assertTrue(get(location).body().contains("Competition not found: Liga Ourensana"));
	}

	@Test
	public void playersAreCreatedUpdatedAndListedByTheirOwner() throws Exception {
		// The JSON is left unclosed so that either "}" or an id field plus "}" can be appended.
		String player = "{\"nick\":\"Xurxo\",\"name\":\"Xurxo\",\"lastName\":\"Lema\",\"city\":\"Vigo\",\"owner\":{\"login\":\"laura\"}";
		assertEquals(401, send("POST", REST + "player/private/create", player + "}", null, null).statusCode());
		// A login other than the named owner cannot create the player and gets 500.
		assertEquals(500, send("POST", REST + "player/private/create", player + "}", "pepe", "pepepass").statusCode());
		String created = send("POST", REST + "player/private/create", player + "}", "laura", "laurapass").body();
		// The id is cut out as for teams, from the create reply's body.
		String id = created.substring(created.indexOf("\"id\":") + 5, created.indexOf(',', created.indexOf("\"id\":")));

		assertEquals(200, send("PUT", REST + "player/private/update", player.replace("Vigo", "Baiona") + ",\"id\":" + id + "}",
				"laura", "laurapass").statusCode());
		String owned = get(REST + "player/private/listowned", "laura", "laurapass").body();
		assertTrue(owned.contains("\"city\":\"Baiona\""));
		// listowned returns only the caller's players.
		assertFalse(get(REST + "player/private/listowned", "pepe", "pepepass").body().contains("Xurxo"));
		// The public player list answers 200 without credentials.
		assertEquals(200, get(REST + "player/listpublic").statusCode());
	}
}
