/*
 * Covers teamd's self-registration. A guest fills the registration form, and a GreenMail SMTP
 * server run by the JUnit rule captures the confirmation mail. The link in that mail is opened and
 * confirmed. registerAndConfirm chains these steps and is reused to set up a fresh account, which
 * the second test then drives through REST. The rule gives each test a new mail server, so
 * getReceivedMessages()[0] is mail sent during that test.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.RestClient.send;
import static es.pelvefen.esei.dgss.teamd.ligaaas.Teamd.BASE;
import static es.pelvefen.esei.dgss.teamd.ligaaas.Teamd.REST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class RegistrationIT {
	/**
	 * JUnit requires a public non-static rule field; the rule starts the server before each test
	 * and stops it afterwards.
	 */
	@Rule
	public final GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);

	/**
	 * Fills the four registration inputs by their plain ids and returns the page that follows the
	 * register click.
	 */
	private static HtmlPage register(WebClient client, String login, String email, String password, String repeat)
			throws Exception {
		HtmlPage page = client.getPage(BASE + "registration.xhtml");
		page.<HtmlInput>getHtmlElementById("login").setValue(login);
		page.<HtmlInput>getHtmlElementById("email").setValue(email);
		page.<HtmlInput>getHtmlElementById("password1").setValue(password);
		page.<HtmlInput>getHtmlElementById("password2").setValue(repeat);
		return page.getHtmlElementById("register").click();
	}

	/** Registers the login, follows the mailed link and confirms; answers the link and the login that the home page shows. */
	private String[] registerAndConfirm(WebClient client, String login) throws Exception {
		HtmlPage done = register(client, login, login + "@ligaaas.local", login + "pass", login + "pass");
		assertNotNull(done.getElementById("preregistered"));

		// Waits up to ten seconds for at least one message.
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		assertEquals(login + "@ligaaas.local", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
		String body = GreenMailUtil.getBody(mail.getReceivedMessages()[0]);
		// The link runs from the first href=" to the first ">, and +6 skips the six characters of
		// href=". The link must therefore be the body's first anchor.
		String link = body.substring(body.indexOf("href=\"") + 6, body.indexOf("\">"));

		HtmlPage confirmation = client.getPage(link);
		assertNotNull(confirmation.getElementById("valid"));
		HtmlPage home = confirmation.getHtmlElementById("confirmation:confirm").click();
		// Returns the link so it can be reopened, and the login the home page shows after
		// confirming.
		return new String[] { link, home.getHtmlElementById("user:login").getTextContent() };
	}

	@Test
	public void guestConfirmsTheMailedCodeAndLogsIn() throws Exception {
		// The client carries the new account's credentials before the account exists.
		try (WebClient client = withCredentials("marta", "martapass")) {
			String[] confirmed = registerAndConfirm(client, "marta");
			String link = confirmed[0];
			assertEquals("marta", confirmed[1]);

			// Confirming the same link a second time lands on index.xhtml.
			HtmlPage again = client.<HtmlPage>getPage(link).getHtmlElementById("confirmation:confirm").click();
			assertTrue(again.getUrl().toString().endsWith("/index.xhtml"));
		}
	}

	@Test
	public void aLoginThatContainsAnotherDoesNotShareItsCompetitions() throws Exception {
		// pepelu begins with pepe, so these checks catch logins matched by prefix or substring
		// instead of equality.
		try (WebClient client = withCredentials("pepelu", "pepelupass")) {
			registerAndConfirm(client, "pepelu");
		}
		String competition = "{\"name\":\"Copa Pepelu\",\"sport\":\"chess\",\"location\":\"Allariz\",\"contact\":{\"login\":\"pepelu\"}}";
		assertEquals(201, send("POST", REST + "competitions", competition, "pepelu", "pepelupass").statusCode());
		assertTrue(get(REST + "competitions", "pepelu", "pepelupass").body().contains("Copa Pepelu"));
		// None of the three listings queried as pepe may show pepelu's competition.
		for (String path : new String[] { "competitions", "competitions/sport/chess", "competitions/location/Allariz" })
			assertFalse(get(REST + path, "pepe", "pepepass").body().contains("Copa Pepelu"));
	}

	@Test
	public void mismatchedPasswordsUsedLoginAndUsedEmailAreRefused() throws Exception {
		try (WebClient client = new WebClient()) {
			assertEquals("Invalid password or provided passwords do not match",
					register(client, "nuno", "nuno@ligaaas.local", "a1", "a2").getHtmlElementById("messages").asNormalizedText());
			assertEquals("User name already exists",
					register(client, "pepe", "other@ligaaas.local", "a1", "a1").getHtmlElementById("messages").asNormalizedText());

			// From here a failing HTTP status returns the page instead of throwing, so the
			// used-email attempt can be checked for the missing preregistered element.
			client.getOptions().setThrowExceptionOnFailingStatusCode(false);
			assertNull(register(client, "nuno", "pepe@ligaaas.local", "a1", "a1").getElementById("preregistered"));
			// A valid registration sends its confirmation mail to the new address.
			assertNotNull(register(client, "nuno", "nuno@ligaaas.local", "a1", "a1").getElementById("preregistered"));
			assertTrue(mail.waitForIncomingEmail(10000, 1));
			assertEquals("nuno@ligaaas.local", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
		}
	}
}
