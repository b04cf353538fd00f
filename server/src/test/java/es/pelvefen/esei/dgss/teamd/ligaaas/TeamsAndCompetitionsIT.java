/*
 * Drives the teams and competitions pages of the private area through a browser session logged in
 * as pepe. Both tests share one routine that creates an item, finds it with every search button
 * and then removes it, so each run leaves no item behind.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.dgss.teamd.ligaaas.Teamd.BASE;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class TeamsAndCompetitionsIT {

	/**
	 * Reads the results table as text, so the checks match a name anywhere in its rows.
	 */
	private static String list(HtmlPage page) {
		return page.getHtmlElementById("search:list").asNormalizedText();
	}

	/** Creates an item on the page, finds it by each search, then removes it. */
	private static void createSearchAndRemove(String page, String name) throws Exception {
		try (WebClient client = withCredentials("pepe", "pepepass")) {
			HtmlPage items = client.getPage(BASE + "private/" + page);
			fill(items, "create", "name", name, "abbreviation", "AB", "description", "Played on " + name, "sport",
					"handball", "location", "Celanova", "province", "Ourense", "min", "2", "max", "8");
			items = click(items, "create:add");

			assertTrue(list(click(items, "search:all")).contains(name));
			fill(items, "search", "name", name, "description", name);
			assertTrue(list(click(items, "search:byName")).contains(name));
			fill(items, "search", "sport", "handball");
			assertTrue(list(click(items, "search:bySport")).contains(name));
			fill(items, "search", "location", "Celanova");
			// This page is kept because the removal below clicks row 0 of the location results,
			// which relies on the new item being the first row there.
			items = click(items, "search:byLocation");
			assertTrue(list(items).contains(name));

			items = click(items, "search:list:0:remove");
			assertFalse(list(click(items, "search:all")).contains(name));
		}
	}

	@Test
	public void teams() throws Exception {
		createSearchAndRemove("teams.xhtml", "Balonmán Celanova");
	}

	@Test
	public void competitions() throws Exception {
		createSearchAndRemove("competitions.xhtml", "Copa Celanova");
	}
}
