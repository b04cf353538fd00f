/*
 * Tests the event wall on the letta home page through HtmlUnit. row finds an event's row in the
 * wall table by title, and press clicks a button in that row by the suffix of its id; FriendshipIT
 * reuses press. One test checks that a non-creator can attend and then unattend; the other checks
 * that the creator can cancel an event.
 */
package es.pelvefen.esei.dgss.teama.letta;

import static es.pelvefen.esei.dgss.teama.letta.Letta.createEvent;
import static es.pelvefen.esei.dgss.teama.letta.Letta.login;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTableRow;
import org.junit.Test;

public class HomeIT {
	/** The wall's row of the event with this title. */
	static HtmlTableRow row(HtmlPage page, String title) {
		// Titles are matched as substrings of the row text, so the first row that contains the
		// title wins.
		for (HtmlTableRow row : page.<org.htmlunit.html.HtmlTable>getHtmlElementById("wall:events").getRows())
			if (row.asNormalizedText().contains(title))
				return row;
		// Throwing AssertionError makes a missing event fail the test with its title instead of a
		// null pointer.
		throw new AssertionError(title + " is not on the wall");
	}

	static HtmlPage press(HtmlPage page, String title, String button) throws Exception {
		return row(page, title).<HtmlElement>getFirstByXPath(".//input[contains(@id,':" + button + "')]").click();
	}

	@Test
	public void homeShowsEventsAndLetsAttendAndUnattend() throws Exception {
		createEvent("pepe", "HomeAttend");
		try (WebClient client = new WebClient()) {
			HtmlPage home = login(client, "laura", "laurapass");
			assertTrue(home.getHtmlElementById("top").asNormalizedText().length() > 0);
			assertTrue(row(home, "HomeAttend").asNormalizedText().contains("pepe"));
			// Laura did not create the event, so her row offers no cancel button.
			assertNull(row(home, "HomeAttend").getFirstByXPath(".//input[contains(@id,':cancel')]"));

			HtmlPage attending = press(home, "HomeAttend", "attend");
			// After attending, the same row offers unattend in place of attend.
			assertTrue(row(attending, "HomeAttend").getFirstByXPath(".//input[contains(@id,':unattend')]") != null);

			HtmlPage left = press(attending, "HomeAttend", "unattend");
			// The check ":attend" does not match ":unattend", because the colon must come right
			// before "attend".
			assertTrue(row(left, "HomeAttend").getFirstByXPath(".//input[contains(@id,':attend')]") != null);
		}
	}

	@Test
	public void creatorCancelsAnEvent() throws Exception {
		createEvent("pepe", "HomeCancel");
		try (WebClient client = new WebClient()) {
			HtmlPage home = login(client, "pepe", "pepepass");

			HtmlPage after = press(home, "HomeCancel", "cancel");
			// The row stays on the wall, marked canceled, and it no longer offers cancel.
			assertTrue(row(after, "HomeCancel").asNormalizedText().contains("canceled"));
			assertNull(row(after, "HomeCancel").getFirstByXPath(".//input[contains(@id,':cancel')]"));
		}
	}
}
