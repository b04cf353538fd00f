/*
 * Runs a friendship request through two HtmlUnit sessions at once, laura and pepe, and checks the
 * friends tables on both sides after each step. Laura sends a request from the wall row of an
 * event created by pepe; pepe rejects it, laura sends it again, pepe accepts, and laura cancels
 * the friendship. The helpers flatten a table to one line of text and click a button inside a
 * named table.
 */
package es.pelvefen.esei.dgss.teama.letta;

import static es.pelvefen.esei.dgss.teama.letta.HomeIT.press;
import static es.pelvefen.esei.dgss.teama.letta.Letta.BASE;
import static es.pelvefen.esei.dgss.teama.letta.Letta.createEvent;
import static es.pelvefen.esei.dgss.teama.letta.Letta.login;
import static org.junit.Assert.assertEquals;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class FriendshipIT {
	/**
	 * All whitespace collapses to single spaces and the result is trimmed, so an empty table reads
	 * "" and a row reads like "laura AcceptReject".
	 */
	private static String list(HtmlPage page, String table) {
		return page.getHtmlElementById("friends:" + table).asNormalizedText().replaceAll("\\s+", " ").trim();
	}

	/**
	 * Only the first input in the table whose id contains ":" plus the button name is clicked, so
	 * the first row is the one acted on.
	 */
	private static HtmlPage pressIn(HtmlPage page, String table, String button) throws Exception {
		return page.<HtmlElement>getFirstByXPath("//table[@id='friends:" + table + "']//input[contains(@id,':"
				+ button + "')]").click();
	}

	@Test
	public void requestRejectRequestAcceptAndCancel() throws Exception {
		// Pepe's event puts a row for him on the wall, which holds the befriend button that laura
		// presses.
		createEvent("pepe", "FriendsWall");
		try (WebClient laura = new WebClient(); WebClient pepe = new WebClient()) {
			HtmlPage mine = press(login(laura, "laura", "laurapass"), "FriendsWall", "befriend");
			assertEquals("pepe Cancel", list(mine, "pendingSent"));

			HtmlPage his = login(pepe, "pepe", "pepepass").getHtmlElementById("menu:myFriends").click();
			assertEquals("laura AcceptReject", list(his, "pending"));
			his = pressIn(his, "pending", "reject");
			assertEquals("", list(his, "pending"));

			// Laura's session reloads the home page to reach the wall again for the second
			// request.
			press(laura.getPage(BASE + "index.xhtml"), "FriendsWall", "befriend");
			his = pressIn(pepe.getPage(BASE + "private/myFriends.xhtml"), "pending", "accept");
			assertEquals("laura Cancel", list(his, "acceptedOf"));

			mine = laura.getPage(BASE + "private/myFriends.xhtml");
			assertEquals("pepe Cancel", list(mine, "accepted"));
			mine = pressIn(mine, "accepted", "cancel");
			assertEquals("", list(mine, "accepted"));
			// Pepe's fresh page shows the cancellation, so cancelling on one side removes the
			// friendship for both.
			assertEquals("", list(pepe.getPage(BASE + "private/myFriends.xhtml"), "acceptedOf"));
		}
	}

	@Test
	public void privatePagesNeedALogin() throws Exception {
		try (WebClient client = new WebClient()) {
			// Without this, HtmlUnit throws on the 401 instead of returning the page whose status
			// is checked.
			client.getOptions().setThrowExceptionOnFailingStatusCode(false);

			assertEquals(401, client.getPage(BASE + "private/myFriends.xhtml").getWebResponse().getStatusCode());
		}
	}
}
