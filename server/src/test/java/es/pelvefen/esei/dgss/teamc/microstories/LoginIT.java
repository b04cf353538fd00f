/*
 * Logs into the teamc site through the home page's login link, then checks the signed-in name, the
 * author's own story list, logging out and a refused password.
 */
package es.pelvefen.esei.dgss.teamc.microstories;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.dgss.teamc.microstories.BrowseIT.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class LoginIT {

	/**
	 * Follows user:login, fills the form's login and password fields and submits, returning
	 * whatever page the server answers, whether success or error.
	 */
	private static HtmlPage login(WebClient client, String user, String password) throws Exception {
		HtmlPage page = click(client.getPage(BASE), "user:login");
		fill(page, "login", "login", user, "password", password);
		return click(page, "login:doLogin");
	}

	@Test
	public void authorLogsInListsOwnStoriesAndLogsOut() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = login(client, "ana", "anapass");
			assertEquals("ana", home.getHtmlElementById("user:name").asNormalizedText());
			HtmlPage own = click(home, "user:own");
			String stories = own.getHtmlElementById("stories:list").asNormalizedText();
			// The own-story list holds the author's stories but not those of others.
			assertTrue(stories.contains("Old map") && !stories.contains("The old house"));

			// Logging out from a fresh home page brings the login link back.
			assertNotNull(click(client.getPage(BASE), "user:logout").getElementById("user:login"));
		}
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try (WebClient client = new WebClient()) {
			assertEquals("Wrong login or password",
					login(client, "ana", "wrong").getHtmlElementById("error").asNormalizedText());
		}
	}
}
