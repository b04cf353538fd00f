/*
 * Drives the explore page of the microstories app with HtmlUnit: picks a type, theme and
 * publication period in three selects, then reads the stories shown. Each search opens its own
 * WebClient, so searches share no session.
 */
package es.pelvefen.esei.dgss.microstories;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

public class ExploreStoriesIT {
	private static String search(String tipo, String tematica, String publicado) throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage page = client.getPage("http://localhost:8080/microstories/exploreStories.xhtml");
			// setSelectedAttribute selects the option whose value is the given text, so the
			// arguments must match option values.
			page.<HtmlSelect>getHtmlElementById("explore:tipo").setSelectedAttribute(tipo, true);
			page.<HtmlSelect>getHtmlElementById("explore:tematica").setSelectedAttribute(tematica, true);
			page.<HtmlSelect>getHtmlElementById("explore:publicado").setSelectedAttribute(publicado, true);
			HtmlPage result = page.getHtmlElementById("explore:search").click();
			return result.getHtmlElementById("stories").asNormalizedText();
		}
	}

	@Test
	public void searchShowsTheMatchingStories() throws Exception {
		String stories = search("Nanostory", "science-fiction", "esta semana");

		assertTrue(stories.contains("Tiny robot"));
		assertFalse(stories.contains("Jungle"));
	}

	@Test
	public void periodIsACutoffDate() throws Exception {
		// The periods count back from now: "este año" shows the story that "este mes" hides.
		assertFalse(search("Narrative", "horror", "este mes").contains("The old house"));
		assertTrue(search("Narrative", "horror", "este año").contains("The old house"));
		assertTrue(search("Poetry", "romance", "hoy").contains("Autumn song"));
		// "hoy" hides a story that "esta semana" showed.
		assertFalse(search("Nanostory", "science-fiction", "hoy").contains("Tiny robot"));
	}
}
