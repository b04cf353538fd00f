/*
 * Tests dgss user accounts end to end. A REST registration sends an activation mail to a GreenMail
 * SMTP server, and the link in that mail confirms the account. The steps of the registration test
 * depend on each other: the mail body read early gives the link used later, and the password
 * changed by PUT decides which credentials work afterwards. The other tests check that the header
 * page names only a logged-in caller and that the profile form saves through to REST. BASE is the
 * app's root URL, also used by the other dgss test classes.
 */
package es.pelvefen.esei.dgss;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.RestClient.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class UsersIT {
	static final String BASE = "http://localhost:8080/dgss/";

	/**
	 * GreenMailRule starts a fresh SMTP server around each test, so the message count begins at
	 * zero in every test.
	 */
	@Rule
	public final GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);

	@Test
	public void userRegistersAndIsReadUpdatedAndDeleted() throws Exception {
		String marta = "{\"login\":\"marta\",\"password\":\"martapass\",\"email\":\"marta@dgss.local\",\"name\":\"Marta\"}";
		assertEquals(201, send("POST", BASE + "rest/user", marta, null, null).statusCode());
		// Waits up to 10 seconds for one message to arrive.
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		assertEquals("marta@dgss.local", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
		String body = GreenMailUtil.getBody(mail.getReceivedMessages()[0]);
		assertTrue(body.contains("activation code"));

		String read = get(BASE + "rest/user/marta").body();
		// A new user has role NC, and the read answer carries neither a password field nor its
		// value.
		assertTrue(read.contains("\"role\":\"NC\"") && !read.contains("password") && !read.contains("martapass"));
		// The stored password is the hash of the typed one: the realm knows her, but she is not confirmed
		assertEquals(403, get(BASE + "rest/match", "marta", "martapass").statusCode());
		// A wrong password gets 401, while the right one got 403: marta is known but not yet
		// allowed.
		assertEquals(401, get(BASE + "rest/match", "marta", "wrongpass").statusCode());
		// Registering the same login again answers 500 and sends no second mail, so one message
		// remains.
		assertEquals(500, send("POST", BASE + "rest/user", marta, null, null).statusCode());
		assertEquals(1, mail.getReceivedMessages().length);

		// The changed user carries a new name, role C and the new password martanew.
		String changed = marta.replace("\"name\":\"Marta\"", "\"name\":\"Marta Vidal\",\"role\":\"C\"")
				.replace("martapass", "martanew");
		// Before confirmation the update is refused with 403.
		assertEquals(403, send("PUT", BASE + "rest/user", changed, "marta", "martapass").statusCode());

		// The link of the mail confirms her; a wrong code does not
		String link = body.substring(body.indexOf("http")).trim();
		// The link with the code after its last slash replaced by "wrong" answers 500 and confirms
		// nothing.
		assertEquals(500, get(link.substring(0, link.lastIndexOf('/') + 1) + "wrong").statusCode());
		// Still 403 just before the real link is followed.
		assertEquals(403, get(BASE + "rest/player/list", "marta", "martapass").statusCode());
		assertEquals(200, get(link).statusCode());
		assertEquals(200, get(BASE + "rest/player/list", "marta", "martapass").statusCode());

		// A new password given by PUT is the one that works from then on
		assertEquals(200, send("PUT", BASE + "rest/user", changed, "marta", "martapass").statusCode());
		// The user read is public, so no credentials are sent.
		assertTrue(get(BASE + "rest/user/marta").body().contains("\"name\":\"Marta Vidal\""));
		assertEquals(200, get(BASE + "rest/match", "marta", "martanew").statusCode());
		assertEquals(401, get(BASE + "rest/match", "marta", "martapass").statusCode());
		// Pepe deletes marta; her read then shows her as deleted and her credentials get 401.
		assertEquals(200, send("DELETE", BASE + "rest/user/marta", null, "pepe", "pepepass").statusCode());
		assertTrue(get(BASE + "rest/user/marta").body().contains("\"deleted\""));
		assertEquals(401, get(BASE + "rest/match", "marta", "martanew").statusCode());
	}

	@Test
	public void headerNamesTheCallerOnly() throws Exception {
		try (WebClient client = new WebClient()) {
			// Without credentials the header text is empty.
			assertEquals("", client.<HtmlPage>getPage(BASE + "header.xhtml").getHtmlElementById("header").asNormalizedText());
		}
		try (WebClient client = withCredentials("pepe", "pepepass")) {
			// With pepe's credentials the header on teams.xhtml shows only his login.
			assertEquals("pepe", client.<HtmlPage>getPage(BASE + "teams.xhtml").getHtmlElementById("header").asNormalizedText());
		}
	}

	@Test
	public void userChangesTheProfile() throws Exception {
		try (WebClient client = withCredentials("pepe", "pepepass")) {
			HtmlPage profile = client.getPage(BASE + "user.xhtml");
			// The ids are inside the "user" form, so "login" fills the input "user:login".
			fill(profile, "user", "login", "pepe", "password", "pepepass", "email", "pepe@dgss.local", "name", "José",
					"lastname", "Pérez", "birthdate", "1990-04-12", "country", "Spain", "province", "Ourense",
					"location", "Verín", "postalCode", "32600");
			click(profile, "user:save");
			String pepe = get(BASE + "rest/user/pepe").body();
			assertTrue(pepe.contains("\"name\":\"José\"") && pepe.contains("\"location\":\"Verín\""));
			// The saved password never appears in the REST read.
			assertFalse(pepe.contains("pepepass"));
			// Saving the same password keeps pepe's login working.
			assertEquals(200, get(BASE + "rest/match", "pepe", "pepepass").statusCode());
		}
	}
}
