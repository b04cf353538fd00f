/*
 * Browses the teamc microstories site anonymously with HtmlUnit, using the Browser helpers to fill
 * fields and click elements by JSF id. View counts are read through the REST API. The list and
 * pageOf helpers read the story list and the pager text. explore sets the three selects on the
 * home page and submits. BASE is also imported by the other tests in this package.
 */
package es.pelvefen.esei.dgss.teamc.microstories;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.RestClient.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

public class BrowseIT {
	static final String BASE = "http://localhost:8080/teamc-microstories/";

	private static String list(HtmlPage page) {
		return page.getHtmlElementById("stories:list").asNormalizedText();
	}

	private static String pageOf(HtmlPage page) {
		return page.getHtmlElementById("stories:page").asNormalizedText();
	}

	private static int views(int id) throws Exception {
		// The regex replaces the whole body with the captured digits, so a body containing
		// "viewCount":12 yields 12. The body must be a single line for this to work, because .
		// does not match a newline.
		return Integer.parseInt(get(BASE + "rest/microstory/" + id).body().replaceAll(".*\"viewCount\":(\\d+).*", "$1"));
	}

	private static HtmlPage explore(WebClient client, String genre, String theme, String range) throws Exception {
		HtmlPage home = client.getPage(BASE);
		// setSelectedAttribute picks an option by its value attribute, so arguments must be option
		// values such as STORY or ANY_MOMENT.
		home.<HtmlSelect>getHtmlElementById("explore:genre").setSelectedAttribute(genre, true);
		home.<HtmlSelect>getHtmlElementById("explore:theme").setSelectedAttribute(theme, true);
		home.<HtmlSelect>getHtmlElementById("explore:dateRange").setSelectedAttribute(range, true);
		return click(home, "explore:explore");
	}

	@Test
	public void welcomeListsStoriesAndReadingOneRecordsAView() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE);
			assertTrue(home.getHtmlElementById("lists:recent").asNormalizedText().contains("The long road"));
			assertTrue(home.getHtmlElementById("lists:hottest").asNormalizedText().startsWith("The old house"));

			int views = views(4);
			// The read link of the first hottest row must lead to story 4, the story whose views
			// were counted.
			HtmlPage story = click(home, "lists:hottest:0:read");
			assertTrue(story.getHtmlElementById("story").asNormalizedText().contains("opened by itself"));
			// The count must be exactly two higher than it was before the click.
			assertEquals(views + 2, views(4));
		}
	}

	@Test
	public void searchPagesThroughTheMatchesOrShowsNone() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE);
			// A single letter matches enough stories to fill two pages, with six rows on the
			// first.
			fill(home, "search", "text", "e");
			HtmlPage found = click(home, "search:search");
			assertEquals("Page 1 of 2", pageOf(found));
			assertEquals(6, list(found).split("\n").length);
			assertEquals("Page 2 of 2", pageOf(click(found, "stories:next")));
			// With only two pages, both next and last from page 1 land on page 2.
			assertEquals("Page 2 of 2", pageOf(click(found, "stories:last")));

			// The original home page is submitted again, independently of the results page.
			fill(home, "search", "text", "nothing like this");
			HtmlPage none = click(home, "search:search");
			assertEquals("", list(none).trim());
			// With no matches, the pager still reports one page, and last stays on it.
			assertEquals("Page 1 of 1", pageOf(click(none, "stories:last")));
		}
	}

	@Test
	public void exploreByGenreThemeAndPeriod() throws Exception {
		try (WebClient client = new WebClient()) {
			String thisMonth = list(explore(client, "STORY", "ADVENTURE", "THIS_MONTH"));
			// THIS_MONTH must exclude the older Stars over the sea, which ANY_MOMENT then
			// includes.
			assertTrue(thisMonth.contains("The long road") && !thisMonth.contains("Stars over the sea"));
			assertTrue(list(explore(client, "STORY", "ADVENTURE", "ANY_MOMENT")).contains("Stars over the sea"));

			// "any genre" and "any theme" are the option values that apply no filter.
			HtmlPage all = explore(client, "any genre", "any theme", "ANY_MOMENT");
			assertEquals("Page 1 of 2", pageOf(all));
			assertFalse(list(click(all, "stories:next")).isEmpty());
		}
	}
}
