/*
 * Tests ana's favourites page through a client that carries her credentials. The first test drops
 * the first favourite and checks that the other favourites stay. The second test deletes a
 * favourite story over REST as its author, luis, and checks that the story leaves ana's list when
 * the page is reloaded.
 */
package es.pelvefen.esei.dgss.teama.microstories;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.RestClient.send;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.dgss.teama.microstories.BrowseIT.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class FavouritesIT {

	@Test
	public void authorListsAndDropsFavourites() throws Exception {
		try (WebClient client = withCredentials("ana", "anapass")) {
			HtmlPage page = client.getPage(BASE + "favourite.xhtml");
			String favourites = page.getHtmlElementById("favourites:list").asNormalizedText();
			assertTrue(favourites.startsWith("The old house"));
			assertTrue(favourites.contains("Stars over the sea"));

			// Row 0 is "The old house", which the list was shown to start with.
			page = click(page, "favourites:list:0:drop");
			assertFalse(page.getHtmlElementById("favourites:list").asNormalizedText().contains("The old house"));
			assertTrue(page.getHtmlElementById("favourites:list").asNormalizedText().contains("Stars over the sea"));
		}
	}

	@Test
	public void authorDeletesAStoryThatIsAFavourite() throws Exception {
		try (WebClient client = withCredentials("ana", "anapass")) {
			assertTrue(client.<HtmlPage>getPage(BASE + "favourite.xhtml").getHtmlElementById("favourites:list")
					.asNormalizedText().contains("Lost letter"));
			// luis deletes story 11 through REST, and ana's session then loads the favourites page
			// again.
			assertEquals(200, send("DELETE", BASE + "rest/microstory/11", null, "luis", "luispass").statusCode());
			assertFalse(client.<HtmlPage>getPage(BASE + "favourite.xhtml").getHtmlElementById("favourites:list")
					.asNormalizedText().contains("Lost letter"));
		}
	}
}
