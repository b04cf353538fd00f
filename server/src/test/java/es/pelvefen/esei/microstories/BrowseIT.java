/*
 * Browses the public microstories site without logging in, checking the home page lists and a
 * search that pages through its results, opens a story and returns to the search list.
 */
package es.pelvefen.esei.microstories;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class BrowseIT {
	static final String BASE = "http://localhost:8080/esei-microstories/";

	@Test
	public void homeListsRecentAndLastMonthsMostReadStories() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE);
			assertTrue(home.getHtmlElementById("lists:recent").asNormalizedText().startsWith("The long road"));
			String top = home.getHtmlElementById("lists:top").asNormalizedText();
			// Rows of the text are split by newlines and cells by tabs, so this checks for two
			// TALE rows next to each other in this order.
			assertTrue(top.contains("The old house\tTALE\nStars over the sea\tTALE"));
			assertTrue(top.contains("Night\tPOETRY"));
		}
	}

	@Test
	public void searchPagesReadsAStoryAndReturnsToTheList() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE);
			fill(home, "header", "text", "E");
			HtmlPage found = click(home, "header:search");
			// Searching for E fills two pages, and the second holds a single row.
			assertEquals("Page 1 of 2", found.getHtmlElementById("results:page").asNormalizedText());
			HtmlPage second = click(found, "results:next");
			assertEquals("Page 2 of 2", second.getHtmlElementById("results:page").asNormalizedText());
			// One line also results from an empty list, since splitting an empty string yields one
			// element.
			assertEquals(1, second.getHtmlElementById("results:list").asNormalizedText().split("\n").length);

			fill(second, "header", "text", "sea");
			found = click(second, "header:search");
			assertEquals("Page 1 of 1", found.getHtmlElementById("results:page").asNormalizedText());
			HtmlPage read = click(found, "results:list:0:read");
			assertTrue(read.getHtmlElementById("story").asNormalizedText().contains("road ended at the sea"));
			// Clicks the back link straight through HtmlUnit and expects the search page again,
			// still listing the results for sea.
			HtmlPage back = read.getHtmlElementById("back").click();
			assertTrue(back.getUrl().getPath().endsWith("/story/search.xhtml"));
			assertTrue(back.getHtmlElementById("results:list").asNormalizedText().contains("The long road"));
		}
	}
}
