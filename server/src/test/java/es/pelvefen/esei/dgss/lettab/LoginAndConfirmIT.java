/*
 * Tests the lettab login form and account confirmation through HtmlUnit. A successful login swaps
 * the nav's login link for a logout link, and a wrong password or an unconfirmed user gets a
 * message. The confirm page confirms an account by its uuid once; after that, the same link and an
 * unknown uuid both redirect to index.xhtml.
 */
package es.pelvefen.esei.dgss.lettab;

import static es.pelvefen.esei.dgss.lettab.Lettab.BASE;
import static es.pelvefen.esei.dgss.lettab.Lettab.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class LoginAndConfirmIT {

	@Test
	public void userLogsInAndOut() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = login(client, "pepe", "pepepass");
			assertNull(home.getElementById("nav:login"));

			HtmlPage out = home.getHtmlElementById("nav:logout").click();
			assertNotNull(out.getElementById("nav:login"));
			// After logout, user.xhtml redirects to index.xhtml.
			assertTrue(client.<HtmlPage>getPage(BASE + "user.xhtml").getUrl().toString().endsWith("index.xhtml"));
		}
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try (WebClient client = new WebClient()) {
			assertEquals("Wrong password.", login(client, "pepe", "wrong").getHtmlElementById("messages")
					.asNormalizedText());
		}
	}

	@Test
	public void mailLinkConfirmsTheAccount() throws Exception {
		String link = BASE + "confirm.xhtml?uuid=7c9e6679-7425-40de-944b-e07fc1f90ae7";
		try (WebClient client = new WebClient()) {
			// Before confirmation, ana's login shows this exact message, backquote included.
			assertEquals("User doesn`t exist.", login(client, "ana", "anapass").getHtmlElementById("messages")
					.asNormalizedText());

			HtmlPage confirmed = client.getPage(link);
			assertTrue(confirmed.getHtmlElementById("confirmed").asNormalizedText().contains("is confirmed"));
			assertNotNull(login(client, "ana", "anapass").getElementById("nav:logout"));

			// A second visit of the link redirects, so it confirms only once.
			assertTrue(client.<HtmlPage>getPage(link).getUrl().toString().endsWith("index.xhtml"));
			assertTrue(client.<HtmlPage>getPage(BASE + "confirm.xhtml?uuid=unknown").getUrl().toString()
					.endsWith("index.xhtml"));
		}
	}
}
