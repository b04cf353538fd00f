package es.pelvefen.esei.dgss.teamb.ligaaas;

import es.pelvefen.esei.Browser;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;

/** The teamb-ligaaas app as its users reach it: its pages and its REST resources. */
final class Ligaaas {
	static final String BASE = "http://localhost:8080/teamb-ligaaas/";

	private Ligaaas() {
	}

	/** Logs in through the login page and answers the page it leads to. */
	static HtmlPage login(WebClient client, String user, String password) throws Exception {
		return Browser.login(client, BASE + "public/login.xhtml", user, password);
	}
}
