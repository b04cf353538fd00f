package es.pelvefen.esei.dgss.teamb.ligaaas;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;

/** The teamb-ligaaas app as its users reach it: its pages and its REST resources. */
final class Ligaaas {
	static final String BASE = "http://localhost:8080/teamb-ligaaas/";

	private Ligaaas() {
	}

	/** Logs in through the login page and answers the page it leads to. */
	static HtmlPage login(WebClient client, String user, String password) throws Exception {
		HtmlPage page = client.getPage(BASE + "public/login.xhtml");
		page.<HtmlInput>getHtmlElementById("loginForm:login").setValue(user);
		page.<HtmlInput>getHtmlElementById("loginForm:password").setValue(password);
		return page.getHtmlElementById("loginForm:doLogin").click();
	}
}
