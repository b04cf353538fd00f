/*
 * Checks the private user home page against what the rest of the app shows. Profile and player
 * edits made in the browser as pepe are read back through the public REST player list. A password
 * change by laura is confirmed by which password the REST private list accepts, and her old
 * password is then set back.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.dgss.teamd.ligaaas.Teamd.BASE;
import static es.pelvefen.esei.dgss.teamd.ligaaas.Teamd.REST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class UserHomeIT {
	private static final String HOME = BASE + "private/user-home.xhtml";

	@Test
	public void userEditsTheProfileAndEnablesThePlayerProfile() throws Exception {
		try (WebClient client = withCredentials("pepe", "pepepass")) {
			HtmlPage home = client.getPage(HOME);
			fill(home, "user", "city", "Verín");
			click(home, "user:save");
			// The page is fetched again rather than read from the save response, so the check
			// covers the stored value.
			assertEquals("Verín", client.<HtmlPage>getPage(HOME).<HtmlInput>getHtmlElementById("user:city").getValue());

			home = click(client.getPage(HOME), "player:toggle");
			fill(home, "player", "nick", "pepito", "city", "Verín");
			click(home, "player:save");
			assertTrue(get(REST + "player/listpublic").body().contains("\"nick\":\"pepito\""));
			// The trailing Ver in the path is the start of the city Verín saved just above.
			assertTrue(get(REST + "player/listpublic/Ver").body().contains("pepito"));

			// A second toggle is expected to turn the player profile off, so the public list must
			// stop showing pepito.
			click(client.getPage(HOME), "player:toggle");
			assertFalse(get(REST + "player/listpublic").body().contains("pepito"));
		}
	}

	@Test
	public void userChangesThePasswordWithTheRightOldOne() throws Exception {
		try (WebClient client = withCredentials("laura", "laurapass")) {
			HtmlPage home = client.getPage(HOME);
			fill(home, "password", "old", "wrong", "new1", "laurapass2", "new2", "laurapass2");
			assertEquals("Incorrect old password", click(home, "password:change").getHtmlElementById("messages").asNormalizedText());

			fill(home, "password", "old", "laurapass", "new1", "laurapass2", "new2", "laurapass2");
			click(home, "password:change");
			assertEquals(200, get(REST + "player/private/listowned", "laura", "laurapass2").statusCode());
			assertEquals(401, get(REST + "player/private/listowned", "laura", "laurapass").statusCode());
		}
		// Restores laurapass from a session on the new password, so the account ends as it
		// started.
		try (WebClient client = withCredentials("laura", "laurapass2")) {
			HtmlPage home = client.getPage(HOME);
			fill(home, "password", "old", "laurapass2", "new1", "laurapass", "new2", "laurapass");
			click(home, "password:change");
		}
	}
}
