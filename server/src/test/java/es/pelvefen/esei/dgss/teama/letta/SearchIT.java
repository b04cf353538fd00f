/*
 * Tests the search form on the letta home page. An anonymous search lists the events that match
 * and leaves out the others. A logged-in user can attend an event straight from the results, after
 * which the attend button is gone and the REST follow list includes the event.
 */
package es.pelvefen.esei.dgss.teama.letta;

import static es.pelvefen.esei.dgss.teama.letta.Letta.BASE;
import static es.pelvefen.esei.RestClient.get;
import static es.pelvefen.esei.dgss.teama.letta.Letta.EVENTS;
import static es.pelvefen.esei.dgss.teama.letta.Letta.createEvent;
import static es.pelvefen.esei.dgss.teama.letta.Letta.login;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class SearchIT {

	@Test
	public void searchListsMatchingEvents() throws Exception {
		createEvent("pepe", "SearchFinds");
		createEvent("pepe", "SearchOther");
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE + "index.xhtml");
			// The lower-case term still finds "SearchFinds", so the search ignores case.
			home.getHtmlElementById("search:term").type("searchfinds");
			HtmlPage results = home.getHtmlElementById("search:doSearch").click();

			String events = results.getHtmlElementById("results:events").asNormalizedText();
			assertTrue(events.contains("SearchFinds"));
			// "SearchOther" shares the prefix "Search" but must not appear.
			assertFalse(events.contains("SearchOther"));
		}
	}

	@Test
	public void userAttendsAFoundEvent() throws Exception {
		createEvent("pepe", "SearchAttend");
		try (WebClient client = new WebClient()) {
			HtmlPage home = login(client, "laura", "laurapass");
			home.getHtmlElementById("search:term").type("searchattend");
			HtmlPage results = home.getHtmlElementById("search:doSearch").click();

			// The first attend button on the results page is clicked.
			HtmlPage attended = results.<HtmlElement>getFirstByXPath("//input[contains(@id,':attend')]").click();
			assertNull(attended.getFirstByXPath("//input[contains(@id,':attend')]"));
			// The REST follow list, read with laura's credentials, confirms that the attendance
			// was stored, not just shown.
			assertTrue(get(EVENTS + "/follow", "laura", "laurapass").body().contains("SearchAttend"));
		}
	}
}
