/*
 * Checks the teamb login flow through HtmlUnit. A successful login shows the user and the sports
 * list, bad credentials produce distinct messages, and an inactive account becomes usable after
 * its activation link is opened. Each test owns its WebClient, so the session ends with the try
 * block.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas;

import static es.pelvefen.esei.dgss.teamb.ligaaas.Ligaaas.BASE;
import static es.pelvefen.esei.dgss.teamb.ligaaas.Ligaaas.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class LoginIT {

	@Test
	public void userLogsInSeesTheSportsAndLogsOut() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage main = login(client, "pepe", "pepepass");
			assertEquals("pepe", main.getHtmlElementById("menu:user").getTextContent());
			// FUTBOL7's row in the sports list must name both competitions and teams.
			assertTrue(main.getHtmlElementById("sports").asNormalizedText().contains("FUTBOL7: competitions, teams"));

			// Logging out leads back to a page that carries the login form.
			HtmlPage out = main.getHtmlElementById("menu:logout").click();
			assertNotNull(out.getElementById("login"));
		}
	}

	@Test
	public void unknownLoginAndWrongPasswordAreRefused() throws Exception {
		try (WebClient client = new WebClient()) {
			// An unknown login and a wrong password are reported in different elements, message
			// and error.
			assertEquals("The login not found", login(client, "nobody", "x").getHtmlElementById("message").getTextContent());
			assertEquals("Wrong login or password",
					login(client, "pepe", "wrong").getHtmlElementById("error").getTextContent());
		}
	}

	@Test
	public void linkActivatesTheAccount() throws Exception {
		String link = BASE + "public/activation.xhtml?uuid=7d2e4f90-3b5c-4e7d-8f10-2c3d4e5f6a03";
		try (WebClient client = new WebClient()) {
			// The account must start inactive, so this needs seeded data in which it was never
			// activated.
			assertEquals("The user is not active yet",
					login(client, "ana", "anapass").getHtmlElementById("message").getTextContent());

			HtmlPage activation = client.getPage(link);
			assertEquals("ana", activation.getHtmlElementById("activation:login").getTextContent());
			activation = activation.getHtmlElementById("activation:activate").click();
			// This is an exact match, leading space included.
			assertEquals(" is active", activation.getHtmlElementById("activation:active").getTextContent());
			assertEquals("ana", login(client, "ana", "anapass").getHtmlElementById("menu:user").getTextContent());

			// An unknown uuid renders a notFound element rather than failing.
			assertNotNull(client.<HtmlPage>getPage(BASE + "public/activation.xhtml?uuid=unknown").getElementById("notFound"));
		}
	}
}
