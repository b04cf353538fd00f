/*
 * Runs the teamd player pages as a signed-in user: create a player with an avatar upload, search
 * by nick, name and last name and then by city, edit through a result row, and delete.
 * withCredentials returns a WebClient that already carries the login, so no login page is visited.
 * The avatar is checked through the REST owned-player listing, which returns its bytes as a JSON
 * number array.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.dgss.teamd.ligaaas.Teamd.BASE;
import static es.pelvefen.esei.dgss.teamd.ligaaas.Teamd.REST;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class PlayersIT {
	private static final String PLAYERS = BASE + "private/players.xhtml";

	private static String list(HtmlPage page) {
		return page.getHtmlElementById("players:list").asNormalizedText();
	}

	@Test
	public void userCreatesSearchesEditsAndDeletesPlayers() throws Exception {
		try (WebClient client = withCredentials("pepe", "pepepass")) {
			HtmlPage details = click(client.getPage(PLAYERS), "players:new");
			fill(details, "player", "nick", "Rayo", "name", "Ramón", "lastName", "Vila", "city", "Lugo");
			File avatar = File.createTempFile("avatar", ".png");
			// Three plain bytes are enough, because the check compares them as [1,2,3].
			Files.write(avatar.toPath(), new byte[] { 1, 2, 3 });
			details.<HtmlFileInput>getHtmlElementById("player:avatar").setFiles(avatar);
			click(details, "player:save");
			assertTrue(get(REST + "player/private/listowned", "pepe", "pepepass").body().contains("\"avatar\":[1,2,3]"));

			HtmlPage players = client.getPage(PLAYERS);
			// Partial values such as ayo and Vil must still find Rayo; name is sent empty.
			fill(players, "players", "nick", "ayo", "name", "", "lastName", "Vil");
			players = click(players, "players:search");
			assertTrue(list(players).contains("Rayo"));
			fill(players, "players", "nick", "Nobody");
			assertFalse(list(click(players, "players:search")).contains("Rayo"));

			fill(players, "players", "city", "Lug");
			players = click(players, "players:searchCity");
			// Index 0 assumes Rayo is the first row of the city results.
			details = click(players, "players:list:0:edit");
			fill(details, "player", "city", "Monforte");
			click(details, "player:save");

			// The page is reloaded before searching for the new city.
			players = client.getPage(PLAYERS);
			fill(players, "players", "city", "Monforte");
			players = click(players, "players:searchCity");
			assertTrue(list(players).contains("Rayo"));
			players = click(players, "players:list:0:delete");
			// Searching again after the delete must no longer show Rayo.
			assertFalse(list(click(players, "players:searchCity")).contains("Rayo"));
		}
	}
}
