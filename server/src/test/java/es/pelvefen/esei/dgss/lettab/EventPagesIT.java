/*
 * Drives the lettab pages through HtmlUnit: the home page's random and popular event tables, the
 * search form, an event's details and edit page, and a user's create, join, leave and cancel
 * actions on user.xhtml. Pages that need a user are opened after Lettab.login on the same
 * WebClient, which keeps the session for later requests. The tests expect data already on the
 * server, such as event 2 titled "Film club" and a popular "Rock night".
 */
package es.pelvefen.esei.dgss.lettab;

import static es.pelvefen.esei.dgss.lettab.Lettab.BASE;
import static es.pelvefen.esei.dgss.lettab.Lettab.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.junit.Test;

public class EventPagesIT {

	/**
	 * Each search opens the home page again so it starts from a fresh form; type enters the text
	 * key by key, as a user would.
	 */
	private static HtmlPage search(WebClient client, String text) throws Exception {
		HtmlPage home = client.getPage(BASE + "index.xhtml");
		home.getHtmlElementById("searchForm:text").type(text);
		return home.getHtmlElementById("searchForm:search").click();
	}

	@Test
	public void homeShowsRandomAndPopularEvents() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE);
			// The table of random events must have at least one row.
			assertTrue(home.<HtmlTable>getHtmlElementById("events:five").getRowCount() > 0);
			assertTrue(home.getHtmlElementById("events:popular").asNormalizedText().contains("Rock night"));
		}
	}

	@Test
	public void searchFindsEventsOrSaysNoneMatch() throws Exception {
		try (WebClient client = new WebClient()) {
			assertTrue(search(client, "aloud").getHtmlElementById("found").asNormalizedText().contains("Poetry reading"));
			assertTrue(search(client, "nothing like this").getHtmlElementById("notFound").asNormalizedText()
					.contains("No event matches"));
		}
	}

	@Test
	public void detailsAndEditOfAnEvent() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage details = client.getPage(BASE + "event.xhtml?id=2");
			assertTrue(details.getHtmlElementById("details").asNormalizedText().contains("A classic film and a talk after it"));

			// Log in first: the edit page is opened with the session this login leaves in the
			// client.
			login(client, "pepe", "pepepass");
			HtmlPage edit = client.getPage(BASE + "editEvent.xhtml?id=2");
			assertEquals("Film club", edit.getHtmlElementById("event:title").getAttribute("value"));
			// Setting the value attribute changes what the form submits. Saving leads to
			// user.xhtml, whose created list shows the new title.
			edit.getHtmlElementById("event:title").setAttribute("value", "Film club 2");
			HtmlPage user = edit.getHtmlElementById("event:save").click();
			assertTrue(user.getHtmlElementById("events:created").asNormalizedText().contains("Film club 2"));
		}
	}

	@Test
	public void userCreatesJoinsLeavesAndCancelsEvents() throws Exception {
		try (WebClient client = new WebClient()) {
			login(client, "laura", "laurapass");
			HtmlPage user = client.getPage(BASE + "user.xhtml");
			// The label states the date format, and the dates typed below follow it, as in
			// "2031-03-01 20:00".
			assertEquals("Date (yyyy-MM-dd HH:mm)", user.<HtmlElement>getFirstByXPath("//label[@for='create:eventDate']").asNormalizedText());
			user.getHtmlElementById("create:title").type("Quiz night");
			user.getHtmlElementById("create:category").type("tv");
			user.getHtmlElementById("create:description").type("Questions about series, films and books, and more!");
			user.getHtmlElementById("create:eventDate").setAttribute("value", "2031-03-01 20:00");
			user.getHtmlElementById("create:location").type("Lugo");
			user.getHtmlElementById("create:participants").type("0");
			user = user.getHtmlElementById("create:doCreate").click();
			assertTrue(user.getHtmlElementById("events:created").asNormalizedText().contains("Quiz night"));

			HtmlPage home = client.getPage(BASE + "index.xhtml");
			// The table is random, so the title is read from cell 0,0, the row whose join button
			// is clicked next, rather than fixed.
			String title = home.<HtmlTable>getHtmlElementById("events:five").getCellAt(0, 0).asNormalizedText();
			// The page answered by join is not used; user.xhtml is loaded again to see the joined
			// list.
			home.getHtmlElementById("events:five:0:join").click();
			user = client.getPage(BASE + "user.xhtml");
			assertTrue(user.getHtmlElementById("events:joined").asNormalizedText().contains(title));
			// Row 0 of the joined list is expected to be the event just joined, and leaving it
			// takes its title off the list.
			user.getHtmlElementById("events:joined:0:leave").click();
			user = client.getPage(BASE + "user.xhtml");
			assertFalse(user.getHtmlElementById("events:joined").asNormalizedText().contains(title));

			// Cancelling row 0 of the created list marks the event cancelled.
			user = user.getHtmlElementById("events:created:0:cancel").click();
			assertTrue(user.getHtmlElementById("events:created").asNormalizedText()
					.contains("EVENTO CANCELADO: Questions about series, films an\t"));
			// A cancelled event's row has no cancel button any more.
			assertNull(user.getElementById("events:created:0:cancel"));

			// The participants field left blank: the event starts with none
			user.getHtmlElementById("create:title").setAttribute("value", "Book swap");
			user.getHtmlElementById("create:category").setAttribute("value", "literature");
			user.getHtmlElementById("create:description").setAttribute("value", "Bring a book");
			user.getHtmlElementById("create:eventDate").setAttribute("value", "2031-04-01 20:00");
			user.getHtmlElementById("create:location").setAttribute("value", "Lugo");
			// An empty participants value is accepted, and the event is created all the same.
			user.getHtmlElementById("create:participants").setAttribute("value", "");
			user = user.getHtmlElementById("create:doCreate").click();
			assertTrue(user.getHtmlElementById("events:created").asNormalizedText().contains("Book swap"));
		}
	}
}
