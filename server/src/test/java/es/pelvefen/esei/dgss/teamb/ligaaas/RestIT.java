/*
 * Calls teamb's REST resources with credentials and asserts on substrings of the JSON replies.
 * read adds the login and requires a 200 status, so every listing check also checks access. The
 * last test covers anonymous, wrong-password and cross-user requests.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas;

import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.dgss.teamb.ligaaas.Ligaaas.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class RestIT {
	private static final String REST = BASE + "rest/";

	private static String read(String path) throws Exception {
		HttpResponse<String> response = get(REST + path, "pepe", "pepepass");
		assertEquals(200, response.statusCode());
		return response.body();
	}

	@Test
	public void listsCompetitions() throws Exception {
		assertTrue(read("competitions").contains("\"name\":\"Liga Ourensana\""));
		// The general listing leaves out the private competition, which appears only in the
		// owner's own listing.
		assertFalse(read("competitions").contains("Torneo privado"));
		assertTrue(read("competitions/FUTBOL7").contains("Liga Ourensana"));
		// A sport with no competitions answers an empty JSON array.
		assertEquals("[]", read("competitions/BASKET"));
		assertTrue(read("user/pepe/competition").contains("Torneo privado"));
	}

	@Test
	public void listsTeamsAndHeadquarters() throws Exception {
		assertTrue(read("teams").contains("\"name\":\"Os Lobos\""));
		assertFalse(read("teams").contains("As Aguias"));
		assertTrue(read("teams/BASKET").contains("As Aguias"));
		assertTrue(read("user/pepe/team").contains("Os Lobos"));
		assertTrue(read("headquarters").contains("\"name\":\"Pavillón de Navia\""));
	}

	@Test
	public void anonymousCallersAndOtherUsersDataAreRefused() throws Exception {
		assertEquals(401, get(REST + "teams").statusCode());
		assertEquals(401, get(REST + "teams", "pepe", "wrong").statusCode());
		HttpResponse<String> other = get(REST + "user/laura/team", "pepe", "pepepass");
		// Asking for another user's teams fails with 500, and that user's team name must not
		// appear in the body.
		assertEquals(500, other.statusCode());
		assertFalse(other.body().contains("As Aguias\""));
	}
}
