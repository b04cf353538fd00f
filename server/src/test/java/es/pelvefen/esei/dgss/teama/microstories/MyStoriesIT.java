/*
 * Tests ana's myStories page, where stories are published or saved as drafts, edited and deleted.
 * post fills the form with a fixed type and submits it through the chosen button. lastPage follows
 * the next link until there is none. list reads the table as text, with a tab between a story's
 * title and its state. The one test checks the text length limit for the type, publishing, saving
 * a draft, the title length limit on edit, and deletion.
 */
package es.pelvefen.esei.dgss.teama.microstories;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.dgss.teama.microstories.BrowseIT.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

public class MyStoriesIT {

	/**
	 * The type is always NANORELATE, so the 150-character limit checked below applies to every
	 * post.
	 */
	private static HtmlPage post(HtmlPage page, String button, String title, String content, String topic1)
			throws Exception {
		fill(page, "post", "title", title, "content", content);
		page.<HtmlSelect>getHtmlElementById("post:type").setSelectedAttribute("NANORELATE", true);
		page.<HtmlSelect>getHtmlElementById("post:topic1").setSelectedAttribute(topic1, true);
		return click(page, "post:" + button);
	}

	/**
	 * The loop ends on the last page, which is where the tests look for the new draft.
	 */
	private static HtmlPage lastPage(HtmlPage page) throws Exception {
		while (page.getElementById("stories:next") != null)
			page = click(page, "stories:next");
		return page;
	}

	private static String list(HtmlPage page) {
		return page.getHtmlElementById("stories:list").asNormalizedText();
	}

	@Test
	public void authorPublishesSavesEditsAndDeletesStories() throws Exception {
		try (WebClient client = withCredentials("ana", "anapass")) {
			HtmlPage page = client.getPage(BASE + "myStories.xhtml");
			assertTrue(list(page).contains("The long road"));
			assertFalse(list(page).contains("The old house"));
			assertNull(page.getElementById("post:update"));

			// This text is 174 characters long, which is over the 150-character limit.
			String tooLong = "A robot counted every star in the sky, one by one, night after night, until the sky "
					+ "ran out of stars and the robot ran out of numbers to count them with, so it started again.";
			page = post(page, "publish", "Counting robot", tooLong, "SCIENCEFICTION");
			assertEquals("Nanorelate stories can't be larger than 150 characters",
					page.getHtmlElementById("error").asNormalizedText());
			page = post(page, "publish", "Counting robot", "A robot counted every star.", "SCIENCEFICTION");
			assertTrue(list(page).contains("Counting robot\tpublished"));
			// A new anonymous client checks that the published story now heads the public recent
			// list.
			assertTrue(new WebClient().<HtmlPage>getPage(BASE).getHtmlElementById("lists:recent").asNormalizedText()
					.startsWith("Counting robot"));

			page = lastPage(post(page, "save", "Half a poem", "Roses are", "-"));
			assertTrue(list(page).contains("Half a poem\tdraft"));
			// The line's position in the table text is used as the row index in the component id,
			// so each row must come out as exactly one line.
			String[] rows = list(page).split("\n");
			int row = 0;
			while (!rows[row].startsWith("Half a poem"))
				row++;
			page = click(page, "stories:list:" + row + ":edit");
			// This title is 52 characters long, just over the 50-character limit named in the
			// error.
			fill(page, "post", "title", "A poem whose title runs on for more than fifty chars");
			page = click(page, "post:update");
			assertTrue(page.getHtmlElementById("error").asNormalizedText().contains("between 1 and 50 characters"));
			fill(page, "post", "title", "A whole poem");
			page = lastPage(click(page, "post:update"));
			assertTrue(list(page).contains("A whole poem\tdraft"));

			// The same row index is reused after the update, so the renamed draft must still sit
			// in that position on the last page.
			page = click(page, "stories:list:" + row + ":delete");
			assertFalse(list(page).contains("A whole poem"));
		}
	}
}
