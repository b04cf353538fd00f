/*
 * Tests the home page of teamb-microstories through HtmlUnit: the recent and most-read lists, the
 * visits counted when a story is opened, a paged text search, and the explore form by genre, topic
 * and publication. visits() reads the count through REST, and that read is itself counted as a
 * visit. BASE is shared with OwnStoriesIT.
 */
package es.pelvefen.esei.dgss.teamB.microstories;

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
	static final String BASE = "http://localhost:8080/teamb-microstories/";

	/** The visits of "The old house", as REST tells them (reading it there is a visit too). */
	private static int visits() throws Exception {
		// The .* on both sides of the group keep only the digits after "visits":, so
		// {"id":5,"visits":12} gives "12". This works only while the body has no line breaks, as .
		// does not match them.
		return Integer.parseInt(get(BASE + "rest/microstory/5").body().replaceAll(".*\"visits\":(\\d+).*", "$1"));
	}

	private static String list(HtmlPage page) {
		return page.getHtmlElementById("results:list").asNormalizedText();
	}

	private static String explore(WebClient client, String genre, String topic, String publication) throws Exception {
		HtmlPage home = client.getPage(BASE);
		home.<HtmlSelect>getHtmlElementById("explore:genre").setSelectedAttribute(genre, true);
		home.<HtmlSelect>getHtmlElementById("explore:topic").setSelectedAttribute(topic, true);
		home.<HtmlSelect>getHtmlElementById("explore:publication").setSelectedAttribute(publication, true);
		return list(click(home, "explore:explore"));
	}

	@Test
	public void homeListsStoriesAndOpeningOneRecordsAVisit() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE);
			assertTrue(home.getHtmlElementById("lists:recent").asNormalizedText().contains("Tiny robot"));
			String mostRead = home.getHtmlElementById("lists:mostRead").asNormalizedText();
			// "The old house" heads the most-read list and "The long road" is second, both shown
			// as "story".
			assertTrue(mostRead.startsWith("The old house\tstory\nThe long road\tstory"));

			int visits = visits();
			// Row 0 of the most-read list is "The old house", the story visits() reads.
			HtmlPage story = click(home, "lists:mostRead:0:open");
			assertTrue(story.getHtmlElementById("detail").asNormalizedText().contains("opened by itself"));
			// Two more visits: one from opening the story, one from the REST read in the second
			// visits() call.
			assertEquals(visits + 2, visits());
		}
	}

	@Test
	public void searchAndExploreFindStoriesPageByPage() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage home = client.getPage(BASE);
			// "e" matches many stories, and the first page shows six lines.
			fill(home, "search", "text", "e");
			HtmlPage found = click(home, "search:search");
			assertEquals(6, list(found).split("\n").length);
			// Page 2 is not empty, so more than six stories matched.
			assertFalse(list(click(found, "results:page2")).isEmpty());

			// The value " " selects no publication period; "currentMonth" keeps only stories of
			// this month.
			String adventures = explore(client, "STORY", "ADVENTURE", " ");
			assertTrue(adventures.contains("The long road") && adventures.contains("Stars over the sea"));
			String thisMonth = explore(client, "STORY", "ADVENTURE", "currentMonth");
			assertTrue(thisMonth.contains("The long road") && !thisMonth.contains("Stars over the sea"));
		}
	}
}
