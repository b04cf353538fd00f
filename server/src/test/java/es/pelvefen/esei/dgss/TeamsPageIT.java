/*
 * Drives teams.xhtml of the dgss app through HtmlUnit as pepe, answering its BASIC login. A team
 * is created, found with the search form, read by id, updated and deleted. The id the read form
 * needs comes out of the search result text, so the search must run before any read.
 */
package es.pelvefen.esei.dgss;

import static es.pelvefen.esei.Browser.click;
import static es.pelvefen.esei.Browser.fill;
import static es.pelvefen.esei.Browser.withCredentials;
import static es.pelvefen.esei.dgss.UsersIT.BASE;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class TeamsPageIT {

	@Test
	public void userCreatesReadsUpdatesSearchesAndDeletesTeams() throws Exception {
		try (WebClient client = withCredentials("pepe", "pepepass")) {
			HtmlPage page = client.getPage(BASE + "teams.xhtml");
			fill(page, "team", "fullname", "Aguias de Lugo FC", "abbreviatedName", "AGU", "descriptionTeam", "Basketball");
			page = click(page, "team:create");

			fill(page, "search", "text", "Aguias");
			page = click(page, "search:search");
			String found = page.getHtmlElementById("search:found").asNormalizedText();
			assertTrue(found.contains("Aguias de Lugo FC"));
			// The last line of the found table is the new team, and the id is its text from the
			// start of that line to the tab before "Aguias". A last line "12\tAguias de Lugo FC"
			// gives "12".
			String id = found.substring(found.lastIndexOf('\n') + 1, found.lastIndexOf("\tAguias"));

			page.<HtmlInput>getHtmlElementById("teamId").setValue(id);
			page = click(page, "read:read");
			assertTrue(page.getHtmlElementById("read-team").asNormalizedText().contains("Basketball"));

			// The update uses the team form as the read left it, with only the description
			// changed.
			fill(page, "team", "descriptionTeam", "Basketball in Lugo");
			page = click(page, "team:update");
			page.<HtmlInput>getHtmlElementById("teamId").setValue(id);
			page = click(page, "read:read");
			assertTrue(page.getHtmlElementById("read-team").asNormalizedText().contains("Basketball in Lugo"));

			page = click(page, "team:delete");
			page.<HtmlInput>getHtmlElementById("teamId").setValue(id);
			page = click(page, "read:read");
			// The deleted team can still be read and its text ends in "Deleted" and "true"; (?s)
			// lets . match across line breaks.
			assertTrue(page.getHtmlElementById("read-team").asNormalizedText().matches("(?s).*Deleted\\s+true"));
			fill(page, "search", "text", "Aguias");
			// After the delete, the same search no longer lists the team.
			assertFalse(click(page, "search:search").getHtmlElementById("search:found").asNormalizedText().contains("Aguias"));
		}
	}
}
