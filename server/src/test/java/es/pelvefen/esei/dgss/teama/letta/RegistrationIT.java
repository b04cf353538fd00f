/*
 * Tests sign-up on the letta register page, with a GreenMail SMTP server catching the confirmation
 * mail. register fills every field of the form and submits it. The first test takes the link from
 * the mail, shows that REST rejects the account before confirmation and accepts it afterwards, and
 * that using the link a second time fails. The second test shows that a login already in use and
 * mismatched passwords are both refused and that no mail is sent.
 */
package es.pelvefen.esei.dgss.teama.letta;

import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.dgss.teama.letta.Letta.BASE;
import static es.pelvefen.esei.dgss.teama.letta.Letta.EVENTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.internet.MimeMessage;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class RegistrationIT {
	@Rule
	public final GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);

	private static HtmlPage register(WebClient client, String login, String password, String repeat)
			throws Exception {
		HtmlPage page = client.getPage(BASE + "register.xhtml");
		page.getHtmlElementById("loginForm:login").type(login);
		page.getHtmlElementById("loginForm:name").type("Ana");
		page.getHtmlElementById("loginForm:surname").type("Vidal");
		page.getHtmlElementById("loginForm:password").type(password);
		page.getHtmlElementById("loginForm:passwordrepeat").type(repeat);
		// The email address is built from the login, so the recipient check below knows what to
		// expect.
		page.getHtmlElementById("loginForm:email").type(login + "@letta.local");
		page.getHtmlElementById("loginForm:location").type("Ourense");
		page.<HtmlSelect>getHtmlElementById("loginForm:province").setSelectedAttribute("Lugo", true);
		return page.getHtmlElementById("loginForm:registerUser").click();
	}

	@Test
	public void registeredUserConfirmsByMailAndLogsIn() throws Exception {
		try (WebClient client = new WebClient()) {
			register(client, "anavidal", "anapass1", "anapass1");

			// Waits up to 10 seconds for exactly one message; if none arrives in time the test
			// fails here.
			assertTrue(mail.waitForIncomingEmail(10000, 1));
			MimeMessage message = mail.getReceivedMessages()[0];
			assertEquals("anavidal@letta.local", message.getAllRecipients()[0].toString());
			String body = GreenMailUtil.getBody(message);
			String link = body.substring(body.indexOf("href=") + 5, body.indexOf('>', body.indexOf("href=")));
			// Before confirmation, the new account's credentials are rejected with 401.
			assertEquals(401, get(EVENTS + "/myevents", "anavidal", "anapass1").statusCode());

			HtmlPage confirmation = client.getPage(link);
			assertEquals("Your account has been confirmed.",
					confirmation.getHtmlElementById("result").getTextContent().trim());
			assertEquals(200, get(EVENTS + "/myevents", "anavidal", "anapass1").statusCode());

			// Opening the same link again shows a "not been confirmed" message.
			HtmlPage again = client.getPage(link);
			assertTrue(again.getHtmlElementById("result").getTextContent().contains("not been confirmed"));
		}
	}

	@Test
	public void existingLoginAndMismatchedPasswordsAreRefused() throws Exception {
		try (WebClient client = new WebClient()) {
			// pepe is a seeded login, so registering it again is refused.
			assertTrue(register(client, "pepe", "secret1", "secret1").asNormalizedText().contains("User already exists"));
			assertTrue(register(client, "newcomer", "secret1", "secret2").asNormalizedText()
					.contains("The passwords don't match."));
			// Neither refused attempt sent a mail.
			assertEquals(0, mail.getReceivedMessages().length);
		}
	}
}
