package es.pelvefen.esei.dgss.teamd.ligaaas;

import org.htmlunit.DefaultCredentialsProvider;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;

/** The teamd-ligaaas app as its users reach it: its pages (BASIC login on the private ones) and REST. */
final class Teamd {
	static final String BASE = "http://localhost:8080/teamd-ligaaas/";
	static final String REST = BASE + "rest/";

	private Teamd() {
	}

	/** A browser that answers the BASIC login of the private pages with these credentials. */
	static WebClient browser(String user, String password) {
		WebClient client = new WebClient();
		((DefaultCredentialsProvider) client.getCredentialsProvider()).addCredentials(user, password.toCharArray());
		return client;
	}

	/** Fills the inputs of a form, given as id and value pairs. */
	static void fill(HtmlPage page, String form, String... idsAndValues) {
		for (int i = 0; i < idsAndValues.length; i += 2)
			page.<HtmlInput>getHtmlElementById(form + ":" + idsAndValues[i]).setValue(idsAndValues[i + 1]);
	}

	static HtmlPage click(HtmlPage page, String id) throws Exception {
		return page.getHtmlElementById(id).click();
	}
}
