package es.pelvefen.esei.dgss.lettab;

import es.pelvefen.esei.Browser;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;

/** The lettab app as its users reach it: its pages and its REST resources. */
final class Lettab {
	static final String BASE = "http://localhost:8080/lettab/";
	static final String REST = BASE + "rest/";

	private Lettab() {
	}

	/** Logs in through the login page and answers the page it leads to. */
	static HtmlPage login(WebClient client, String user, String password) throws Exception {
		return Browser.login(client, BASE + "login.xhtml", user, password);
	}
}
