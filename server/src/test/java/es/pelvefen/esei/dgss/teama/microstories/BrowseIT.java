/*
 * Browses the microstories web pages as an anonymous HtmlUnit client, using the shared Browser
 * click and fill helpers. One test checks the recent and most-read lists on the home page and
 * opens the first recent story. The other finds stories by text search and by the explore selects,
 * and pages through the results. BASE is also imported by the other test classes in this package.
 */
package es.pelvefen.esei.dgss.teama.microstories;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

public class BrowseIT {
	static final String BASE = "http://localhost:8080/teama-microstories/";

	/**
	 * Each call loads the home page again, so the choices from an earlier explore do not carry
	 * over.
	 */
	private static HtmlPage explore(WebClient client, String type, String topic, String date) throws Exception {
		HtmlPage home = client.getPage(BASE);
		home.<HtmlSelect>getHtmlElementById("explore:type").setSelectedAttribute(type, true);
		home.<HtmlSelect>getHtmlElementById("explore:topic").setSelectedAttribute(topic, true);
		home.<HtmlSelect>getHtmlElementById("explore:date").setSelectedAttribute(date, true);
		return click(home, "explore:explore");
	}

	@Test
	public void homeListsRecentAndMostReadStoriesAndShowsTheChosenOne() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE);
			// MyStoriesIT publishes a story that then heads this same list, so this check relies
			// on the stored stories as they are before that test runs.
			assertTrue(home.getHtmlElementById("lists:recent").asNormalizedText().startsWith("The old house"));
			assertTrue(home.getHtmlElementById("lists:mostRead").asNormalizedText().contains("The long road"));
			assertFalse(home.getHtmlElementById("lists:mostRead").asNormalizedText().contains("Last train"));

			// Row index 0 in the id is the first entry of the recent list.
			HtmlPage chosen = click(home, "lists:recent:0:select");
			assertTrue(chosen.getHtmlElementById("story").asNormalizedText().contains("opened by itself"));
		}
	}

	@Test
	public void searchAndExploreFindStoriesPageByPage() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE);
			fill(home, "search", "text", "sea");
			String found = click(home, "search:search").getHtmlElementById("results:matching").asNormalizedText();
			assertTrue(found.contains("The long road") && found.contains("Stars over the sea"));

			String adventures = explore(client, "STORY", "ADVENTURE", "AnyTime").getHtmlElementById("results:matching")
					.asNormalizedText();
			assertTrue(adventures.contains("Stars over the sea"));
			assertFalse(adventures.contains("Jungle"));
			// With LastWeek instead of AnyTime, the same story drops out of the results.
			assertFalse(explore(client, "STORY", "ADVENTURE", "LastWeek").getHtmlElementById("results:matching")
					.asNormalizedText().contains("Stars over the sea"));

			HtmlPage first = explore(client, "AnyType", "AnyTopic", "AnyTime");
			// With every filter set to any, all stories fit on exactly two pages.
			assertEquals("Page 1 of 2", first.getHtmlElementById("results:page").asNormalizedText());
			HtmlPage second = click(first, "results:next");
			assertEquals("Page 2 of 2", second.getHtmlElementById("results:page").asNormalizedText());
			assertTrue(second.getHtmlElementById("results:matching").asNormalizedText().contains("Last train"));
		}
	}
}
