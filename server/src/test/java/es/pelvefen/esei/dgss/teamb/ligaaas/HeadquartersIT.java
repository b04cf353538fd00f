/*
 * Drives the teamb headquarters page through HtmlUnit as a logged-in user. Each test logs in with
 * Ligaaas.login, fills the form, clicks its buttons and reads the rendered list back as normalized
 * text. The list and fill helpers find elements by their JSF ids under the hq form. All tests
 * share the server's data, so they assert on containment rather than on the exact contents of the
 * list.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas;

import static es.pelvefen.esei.dgss.teamb.ligaaas.Ligaaas.BASE;
import static es.pelvefen.esei.dgss.teamb.ligaaas.Ligaaas.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class HeadquartersIT {
	private static final String PAGE = BASE + "private/headquarters/headquarters.xhtml";

	private static String list(HtmlPage page) {
		// Normalized text puts each table row on its own line with the cells separated by tabs,
		// and later checks split on both.
		return page.getHtmlElementById("hq:list").asNormalizedText();
	}

	private static void fill(HtmlPage page, String... values) {
		// Values are matched to fields by position, so two values set only the name and the
		// description.
		String[] fields = { "name", "description", "address", "locality", "province" };
		for (int i = 0; i < values.length; i++)
			page.<HtmlInput>getHtmlElementById("hq:" + fields[i]).setValue(values[i]);
	}

	@Test
	public void listsSearchesAndCreatesHeadquarters() throws Exception {
		try (WebClient client = new WebClient()) {
			login(client, "pepe", "pepepass");
			HtmlPage page = client.getPage(PAGE);
			assertTrue(list(page).contains("Estadio do Couto"));
			// The listing shows only the logged-in user's headquarters; Pavillón de Navia appears
			// later in the other account's list.
			assertFalse(list(page).contains("Pavillón de Navia"));

			fill(page, "Campo da Lonia", "Grass pitch", "Rúa da Lonia 2", "Ourense", "Ourense");
			page = page.getHtmlElementById("hq:store").click();
			assertTrue(list(page).contains("Campo da Lonia"));

			// Search reuses the creation inputs and here filters by name and description.
			fill(page, "Estadio do Couto", "stands");
			page = page.getHtmlElementById("hq:search").click();
			assertTrue(list(page).contains("Estadio do Couto"));
			assertFalse(list(page).contains("Campo da Lonia"));
		}
	}

	@Test
	public void editsRenamesAndRemovesAHeadquarters() throws Exception {
		try (WebClient client = new WebClient()) {
			login(client, "pepe", "pepepass");
			HtmlPage page = client.getPage(PAGE);
			fill(page, "Pista Vella", "Old track", "Rúa Vella 9", "Ourense", "Ourense");
			page.getHtmlElementById("hq:store").click();

			// The edit page is addressed by the headquarters name, URL-encoded.
			HtmlPage edit = client.getPage(BASE + "private/headquarters/edit.xhtml?name=Pista%20Vella");
			// Renaming to a name the user already has is refused with an error on the edit page.
			edit.<HtmlInput>getHtmlElementById("hq:editingName").setValue("Estadio do Couto");
			edit = edit.getHtmlElementById("hq:update").click();
			assertEquals("This name is alredy used. Please, try with another name.",
					edit.getHtmlElementById("error").getTextContent());

			edit.<HtmlInput>getHtmlElementById("hq:editingName").setValue("Pista Nova");
			edit.<HtmlInput>getHtmlElementById("hq:description").setValue("New track");
			page = edit.getHtmlElementById("hq:update").click();
			assertTrue(list(page).contains("Pista Nova\tNew track"));
			assertFalse(list(page).contains("Pista Vella"));

			// The remove button id carries the row index, as in hq:list:i:remove, so line i of the
			// text is taken to be data row i.
			String[] rows = list(page).split("\n");
			for (int i = 0; i < rows.length; i++)
				if (rows[i].startsWith("Pista Nova"))
					page = page.getHtmlElementById("hq:list:" + i + ":remove").click();
			assertFalse(list(page).contains("Pista Nova"));
		}
	}

	@Test
	public void removeOnASearchResultRemovesThatHeadquarters() throws Exception {
		try (WebClient client = new WebClient()) {
			login(client, "laura", "laurapass");
			HtmlPage page = client.getPage(PAGE);
			fill(page, "Laura 1", "First");
			page = page.getHtmlElementById("hq:store").click();
			fill(page, "Laura 2", "Second");
			page = page.getHtmlElementById("hq:store").click();

			fill(page, "Laura 2", "Second");
			page = page.getHtmlElementById("hq:search").click();
			// The filtered list holds only the match, so Laura 2 must be the first cell of the
			// first row, and index 0 targets it.
			assertEquals("Laura 2", list(page).split("\t")[0]);
			// Removing a row from a filtered result must delete the headquarters shown there; the
			// remaining entries, Laura 1 and Pavillón de Navia, must survive.
			page = page.getHtmlElementById("hq:list:0:remove").click();
			assertFalse(list(page).contains("Laura 2"));
			assertTrue(list(page).contains("Laura 1") && list(page).contains("Pavillón de Navia"));

			// A 101-character name is one over the 100-character limit that the validation message
			// names.
			fill(page, "L".repeat(101));
			page = page.getHtmlElementById("hq:store").click();
			assertTrue(page.getHtmlElementById("messages").asNormalizedText().contains("100 characters"));
		}
	}

	@Test
	public void aRefusedRenameOfAnotherUsersHeadquartersCreatesNothing() throws Exception {
		try (WebClient client = new WebClient()) {
			login(client, "laura", "laurapass");
			HtmlPage edit = client.getPage(BASE + "private/headquarters/edit.xhtml?name=Estadio%20do%20Couto");
			edit.<HtmlInput>getHtmlElementById("hq:editingName").setValue("Couto de Laura");
			edit = edit.getHtmlElementById("hq:update").click();
			assertEquals("This user doesn't have access", edit.getHtmlElementById("error").getTextContent());
		}
		// A fresh client logged in as the owner confirms that the refused rename kept the original
		// name and added no entry under the new name.
		try (WebClient client = new WebClient()) {
			login(client, "pepe", "pepepass");
			String mine = list(client.getPage(PAGE));
			assertTrue(mine.contains("Estadio do Couto"));
			assertFalse(mine.contains("Couto de Laura"));
		}
	}
}
