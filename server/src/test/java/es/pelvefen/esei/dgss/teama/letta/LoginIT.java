/*
 * Checks the letta login page through Letta.login: a correct password shows the user's name in the
 * menu, logging out removes it and shows the login element, and a wrong password shows a failure
 * message.
 */
package es.pelvefen.esei.dgss.teama.letta;

import static es.pelvefen.esei.dgss.teama.letta.Letta.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class LoginIT {

	@Test
	public void userLogsInAndOut() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = login(client, "pepe", "pepepass");
			assertEquals("pepe", home.getHtmlElementById("menu:user").getTextContent());

			HtmlPage out = home.getHtmlElementById("menu:logout").click();
			// Logging out removes the user entry from the menu and brings back an element with id
			// "login".
			assertNull(out.getElementById("menu:user"));
			assertNotNull(out.getElementById("login"));
		}
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage page = login(client, "pepe", "wrongpass");

			assertEquals("Login failed", page.getHtmlElementById("message").getTextContent());
		}
	}
}
