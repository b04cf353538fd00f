/*
 * Covers the logged-in side of microstories: luis liking and unliking a story, and ana finding her
 * draft, writing a story that is refused without a title and then published, collecting likes from
 * two users and deleting it. It also checks the editor's errors for a story by another creator and
 * for an unknown id. Tests that change data undo it by unliking or deleting, so the counts they
 * check stay the same between runs.
 */
package es.pelvefen.esei.microstories;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.microstories.BrowseIT.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

public class CreatorIT {

	/**
	 * Text of the stories table, one line per row with tab-separated cells.
	 */
	private static String list(HtmlPage page) {
		return page.getHtmlElementById("stories:list").asNormalizedText();
	}

	@Test
	public void readerLikesAndUnlikesAStoryAndListsTheLikedOnes() throws Exception {
		try (WebClient client = withCredentials("luis", "luispass")) {
			HtmlPage read = client.getPage(BASE + "story/read.xhtml?id=2");
			read = click(read, "like:toggle");
			// The count goes from none to one, so story 2 must start with no likes.
			assertEquals("1", read.getHtmlElementById("likes").asNormalizedText());
			HtmlPage liked = client.getPage(BASE + "user/liked-stories.xhtml");
			assertTrue(list(liked).contains("Autumn song"));

			// Row 0 is taken to be the story just liked.
			liked = click(liked, "stories:list:0:remove");
			assertFalse(list(liked).contains("Autumn song"));
			assertEquals("0", client.<HtmlPage>getPage(BASE + "story/read.xhtml?id=2").getHtmlElementById("likes")
					.asNormalizedText());
		}
	}

	@Test
	public void creatorWritesPublishesAndDeletesStories() throws Exception {
		try (WebClient client = withCredentials("ana", "anapass")) {
			HtmlPage profile = client.getPage(BASE + "user/profile.xhtml");
			assertTrue(list(profile).contains("Unfinished tale\tdraft"));
			assertFalse(list(profile).contains("The old house"));
			// Finds the index of the draft's row by its leading title and tab, because the edit
			// link ids are numbered by row; if no line matches, the loop ends with an index out of
			// bounds.
			int draft = 0;
			while (!list(profile).split("\n")[draft].startsWith("Unfinished tale\t"))
				draft++;
			assertEquals("Unfinished tale", click(profile, "stories:list:" + draft + ":edit")
					.<HtmlInput>getHtmlElementById("editor:title").getValue());

			// Opened without an id, the editor starts a new story.
			HtmlPage editor = client.getPage(BASE + "story/editor.xhtml");
			fill(editor, "editor", "title", "", "content", "The wind wrote on the sand.");
			editor.<HtmlSelect>getHtmlElementById("editor:genre").setSelectedAttribute("SHORT_STORY", true);
			editor = click(editor, "editor:save");
			editor = click(editor, "editor:publish");
			// Publishing with an empty title is expected to be refused with a message.
			assertTrue(editor.getHtmlElementById("messages").asNormalizedText().startsWith("The story needs a title"));

			fill(editor, "editor", "title", "Sand");
			editor.<HtmlCheckBoxInput>getHtmlElementById("editor:themes:0").setChecked(true);
			editor = click(click(editor, "editor:save"), "editor:publish");
			assertEquals("Relato publicado correctamente", editor.getHtmlElementById("messages").asNormalizedText());
			assertTrue(client.<HtmlPage>getPage(BASE).getHtmlElementById("lists:recent").asNormalizedText()
					.startsWith("Sand"));

			// Ana and Luis like it; the reader sees whether they like it already
			HtmlPage read = click(client.getPage(BASE), "lists:recent:0:read");
			// The story's address is kept so that luis's separate session and the later reload of
			// the count reach the same story.
			String url = read.getUrl().toString();
			assertEquals("You do not like this story", read.getHtmlElementById("like:liked").asNormalizedText());
			assertEquals("You like this story", click(read, "like:toggle").getHtmlElementById("like:liked").asNormalizedText());
			try (WebClient luis = withCredentials("luis", "luispass")) {
				click(luis.getPage(url), "like:toggle");
			}
			assertEquals("2", client.<HtmlPage>getPage(url).getHtmlElementById("likes").asNormalizedText());

			profile = client.getPage(BASE + "user/profile.xhtml");
			int row = 0;
			// Matching Sand followed by a tab avoids hitting other titles that only start with
			// Sand.
			while (!list(profile).split("\n")[row].startsWith("Sand\t"))
				row++;
			profile = click(profile, "stories:list:" + row + ":delete");
			assertFalse(list(profile).contains("Sand\t"));
		}
	}

	@Test
	public void editorShowsTheRefusalOfAnotherCreatorsStoryAndOfAnUnknownOne() throws Exception {
		try (WebClient client = withCredentials("ana", "anapass")) {
			// Story 4 belongs to another creator, so saving it reports that ana is not its author.
			HtmlPage editor = click(client.getPage(BASE + "story/editor.xhtml?id=4"), "editor:save");
			assertEquals("User is not the author of this story.", editor.getHtmlElementById("messages").asNormalizedText());
			assertEquals("Story not found with id: 999999", client.<HtmlPage>getPage(BASE + "story/editor.xhtml?id=999999")
					.getHtmlElementById("messages").asNormalizedText());
		}
	}
}
