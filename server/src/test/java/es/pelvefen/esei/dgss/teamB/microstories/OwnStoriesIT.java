/*
 * Tests ana's own-stories page of teamb-microstories, logged in with BASIC credentials. It checks
 * the validation messages of the add form, then saves a draft, publishes a story at once, deletes
 * it, edits the draft, publishes it and deletes it. The list is split into pages, so clickOn goes
 * through them to find a story by title before clicking a button on its row. The story page's own
 * buttons are then clicked on the page that answers.
 */
package es.pelvefen.esei.dgss.teamB.microstories;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.dgss.teamB.microstories.BrowseIT.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

public class OwnStoriesIT {
	private static final String OWN = BASE + "ownStories.xhtml";

	/**
	 * Fills the add form and clicks the given button, "save" or "publish". Genre, topic and
	 * subtopic are option values, and "" picks the option with an empty value.
	 */
	private static HtmlPage add(HtmlPage page, String button, String title, String text, String genre, String topic,
			String subtopic) throws Exception {
		fill(page, "add", "title-field", title, "text-field", text);
		page.<HtmlSelect>getHtmlElementById("add:genre-select").setSelectedAttribute(genre, true);
		page.<HtmlSelect>getHtmlElementById("add:topic-select").setSelectedAttribute(topic, true);
		page.<HtmlSelect>getHtmlElementById("add:subtopic-select").setSelectedAttribute(subtopic, true);
		return click(page, "add:" + button);
	}

	/** Finds the story on the pages of the list and clicks one of its buttons. */
	private static HtmlPage clickOn(WebClient client, String title, String button) throws Exception {
		HtmlPage page = client.getPage(OWN);
		// p starts at 1 and the loop needs an own:page1 link to begin. After each page without a
		// match, ++p raises p before the click, so the second pass reads the page opened by
		// own:page2, and the loop ends when no link for the current p exists.
		for (int p = 1; page.getElementById("own:page" + p) != null; page = click(page, "own:page" + ++p)) {
			String[] rows = page.getHtmlElementById("own:list").asNormalizedText().split("\n");
			for (int row = 0; row < rows.length; row++)
				if (rows[row].startsWith(title + "\t"))
					return click(page, "own:list:" + row + ":" + button);
		}
		// Reached when no page lists the title.
		throw new AssertionError(title + " is not listed");
	}

	@Test
	public void invalidStoriesAreRefused() throws Exception {
		try (WebClient client = withCredentials("ana", "anapass")) {
			HtmlPage page = client.getPage(OWN);
			assertEquals("The title cannot be empty.", add(page, "save", "", "Text", "STORY", "HORROR", "")
					.getHtmlElementById("messages").asNormalizedText());
			// 151 characters are one more than a Nanostory allows; startsWith leaves room for
			// further messages.
			assertTrue(add(page, "save", "Long", "x".repeat(151), "NANOSTORY", "HORROR", "")
					.getHtmlElementById("messages").asNormalizedText()
					.startsWith("The text of the Nanostory genre cannot exceed 150 characters."));
			assertEquals("The subtopic and the topic cannot be the same.",
					add(page, "save", "Same", "Text", "STORY", "HORROR", "HORROR").getHtmlElementById("messages")
							.asNormalizedText());
		}
	}

	@Test
	public void authorWritesEditsPublishesAndDeletesStories() throws Exception {
		try (WebClient client = withCredentials("ana", "anapass")) {
			HtmlPage page = client.getPage(OWN);
			// Drafts are listed with "draft", and "The old house" is not among ana's own stories.
			assertTrue(page.getHtmlElementById("own:list").asNormalizedText().contains("Unfinished tale\tdraft"));
			assertFalse(page.getHtmlElementById("own:list").asNormalizedText().contains("The old house"));
			// "Green door" is saved as a draft with no subtopic; "Red kite" is published at once.
			add(page, "save", "Green door", "Behind the green door there was another door.", "STORY", "SUSPENSE", "");
			add(client.getPage(OWN), "publish", "Red kite", "The kite flew over the whole town.", "NANOSTORY",
					"CHILDISH", "ADVENTURE");
			// The row's delete button leads to a page whose story:delete button removes the story.
			click(clickOn(client, "Red kite", "delete"), "story:delete");

			// Open shows the story, and edit gives its form, whose title is filled as
			// "story:title".
			HtmlPage story = click(clickOn(client, "Green door", "open"), "story:edit");
			fill(story, "story", "title", "Green gate");
			story = click(story, "story:save");
			assertTrue(story.getHtmlElementById("detail").asNormalizedText().contains("Green gate"));
			story = click(story, "story:publish");
			// After publishing, "Green gate" is still listed with a delete button on its row.
			assertTrue(clickOn(client, "Green gate", "delete") != null);

			page = click(clickOn(client, "Green gate", "delete"), "story:delete");
			String all = page.getHtmlElementById("own:list").asNormalizedText();
			// Neither story is left in ana's list.
			assertFalse(all.contains("Green gate") || all.contains("Red kite"));
		}
	}
}
