/*
 * Tests the letta update-event page, opened with the event id as a query parameter. update writes
 * the start and end fields and submits the form. An end before the start is refused with a message
 * on the same page. Valid dates lead to myEvents and change the stored start, which is read back
 * through REST. A user who is not the organizer is sent to the home page.
 */
package es.pelvefen.esei.dgss.teama.letta;

import static es.pelvefen.esei.dgss.teama.letta.Letta.BASE;
import static es.pelvefen.esei.dgss.teama.letta.Letta.EVENTS;
import static es.pelvefen.esei.dgss.teama.letta.Letta.createEvent;
import static es.pelvefen.esei.dgss.teama.letta.Letta.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

import es.pelvefen.esei.RestClient;

public class UpdateEventIT {
	private static HtmlPage update(HtmlPage page, String start, String end) throws Exception {
		// setValue writes the text as given, in the "yyyy-MM-dd HH:mm" form that these tests use.
		page.<HtmlInput>getHtmlElementById("event:start").setValue(start);
		page.<HtmlInput>getHtmlElementById("event:end").setValue(end);
		return page.getHtmlElementById("event:update").click();
	}

	@Test
	public void organizerChangesTheDates() throws Exception {
		int id = createEvent("pepe", "UpdateDates");
		try (WebClient client = new WebClient()) {
			login(client, "pepe", "pepepass");
			HtmlPage page = client.getPage(BASE + "updateEvent.xhtml?currentEventId=" + id);

			// The end is one day before the start, so the form stays on the page with an error,
			// and that page is reused for the next try.
			HtmlPage refused = update(page, "2030-06-02 20:00", "2030-06-01 20:00");
			assertTrue(refused.asNormalizedText().contains("The end must be after the start"));

			HtmlPage done = update(refused, "2030-06-01 18:00", "2030-06-01 21:00");
			assertTrue(done.getUrl().getPath().endsWith("/myEvents.xhtml"));
			// The exact number in the REST body is compared, so any change in how the form date is
			// parsed or stored breaks this check.
			assertTrue(RestClient.get(EVENTS + "/" + id).body().contains("\"start\":1906567200000"));
		}
	}

	@Test
	public void nonOrganizerIsSentBack() throws Exception {
		int id = createEvent("pepe", "UpdateGuarded");
		try (WebClient client = new WebClient()) {
			login(client, "laura", "laurapass");
			HtmlPage page = client.getPage(BASE + "updateEvent.xhtml?currentEventId=" + id);

			// Laura is redirected to the home path of the app instead of getting the form.
			assertEquals("/teama-letta/index.xhtml", page.getUrl().getPath());
		}
	}
}
