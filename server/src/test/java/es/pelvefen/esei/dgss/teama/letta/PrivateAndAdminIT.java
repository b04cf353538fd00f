/*
 * Tests the private "my events" page and the admin page through HtmlUnit. The events page must
 * list only the logged-in user's events, mark past ones as passed, and show an icon for the
 * category. The admin page lists the registered users after a login, and it answers 500 to an
 * anonymous client.
 */
package es.pelvefen.esei.dgss.teama.letta;

import static es.pelvefen.esei.dgss.teama.letta.Letta.BASE;
import static es.pelvefen.esei.dgss.teama.letta.Letta.createEvent;
import static es.pelvefen.esei.dgss.teama.letta.Letta.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTableRow;
import org.junit.Test;

public class PrivateAndAdminIT {

	@Test
	public void myEventsListsTheUsersOwnEventsWithIconsAndPassedMarks() throws Exception {
		// The 2001 dates make this event already over; the other event uses the default dates in
		// 2030.
		createEvent("pepe", "MinePast", "2001-03-01T10:00:00Z", "2001-03-01T12:00:00Z");
		createEvent("pepe", "MineFuture");
		createEvent("laura", "NotMine");
		try (WebClient client = new WebClient()) {
			HtmlPage mine = login(client, "pepe", "pepepass").getHtmlElementById("menu:myEvents").click();

			HtmlTable events = mine.getHtmlElementById("events");
			assertFalse(events.asNormalizedText().contains("NotMine"));
			// Rows are checked one by one because the table also holds events left by earlier
			// tests and runs.
			for (HtmlTableRow row : events.getRows()) {
				if (row.asNormalizedText().contains("MinePast"))
					assertTrue(row.asNormalizedText().endsWith("passed"));
				if (row.asNormalizedText().contains("MineFuture"))
					assertFalse(row.asNormalizedText().contains("passed"));
			}
			// createEvent always sends the category Music, which shows up here as the music icon
			// class.
			assertTrue(events.asXml().contains("class=\"fa fa-music fa-5x\""));
			assertTrue(events.asNormalizedText().contains("MinePast") && events.asNormalizedText().contains("MineFuture"));
		}
	}

	@Test
	public void adminPageListsTheRegisteredUsers() throws Exception {
		try (WebClient client = new WebClient()) {
			// The returned page is ignored; the session cookie kept by the client carries the
			// login to the admin page.
			login(client, "laura", "laurapass");
			HtmlPage admin = client.getPage(BASE + "admin.xhtml");

			String users = admin.getHtmlElementById("users").asNormalizedText();
			assertTrue(users.contains("pepe") && users.contains("laura"));
		}
	}

	@Test
	public void adminPageNeedsARegisteredUser() throws Exception {
		try (WebClient client = new WebClient()) {
			client.getOptions().setThrowExceptionOnFailingStatusCode(false);

			// An anonymous request to admin.xhtml is expected to answer 500, unlike the 401 of the
			// friends page.
			assertEquals(500, client.getPage(BASE + "admin.xhtml").getWebResponse().getStatusCode());
		}
	}
}
