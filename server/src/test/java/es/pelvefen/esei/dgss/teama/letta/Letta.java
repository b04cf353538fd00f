package es.pelvefen.esei.dgss.teama.letta;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;

import es.pelvefen.esei.RestClient;

/** The teama-letta app as its users reach it: its pages, its REST resource and its seed accounts. */
final class Letta {
	static final String BASE = "http://localhost:8080/teama-letta/";
	static final String EVENTS = BASE + "rest/event";

	private Letta() {
	}

	/** Creates an event through REST as the given user and answers its id. */
	static int createEvent(String user, String title, String start, String end) throws Exception {
		HttpResponse<String> response = RestClient.send("POST", EVENTS, "{\"title\":\"" + title
				+ "\",\"head\":\"Head\",\"description\":\"Description of " + title
				+ "\",\"category\":\"Music\",\"location\":\"Praza Maior\",\"province\":\"Ourense\",\"start\":\"" + start
				+ "\",\"end\":\"" + end + "\"}", user, user + "pass");
		assertEquals(201, response.statusCode());
		String location = response.headers().firstValue("Location").get();
		return Integer.parseInt(location.substring(location.lastIndexOf('/') + 1));
	}

	static int createEvent(String user, String title) throws Exception {
		return createEvent(user, title, "2030-05-01T20:00:00Z", "2030-05-01T23:00:00Z");
	}

	/** Logs in through the login page and answers the page it leads to. */
	static HtmlPage login(WebClient client, String user, String password) throws Exception {
		HtmlPage page = client.getPage(BASE + "login.xhtml");
		page.getHtmlElementById("loginForm:login").type(user);
		page.getHtmlElementById("loginForm:password").type(password);
		return page.getHtmlElementById("loginForm:doLogin").click();
	}
}
