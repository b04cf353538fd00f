package es.pelvefen.esei;

import org.htmlunit.DefaultCredentialsProvider;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;

/** HtmlUnit browsers for the deployed apps. */
public final class Browser {
	private Browser() {
	}

	/** A browser that answers the BASIC login of protected pages with these credentials. */
	public static WebClient withCredentials(String user, String password) {
		WebClient client = new WebClient();
		((DefaultCredentialsProvider) client.getCredentialsProvider()).addCredentials(user, password.toCharArray());
		return client;
	}

	/** Logs in through a login page whose form is "loginForm" and answers the page it leads to. */
	public static HtmlPage login(WebClient client, String page, String user, String password) throws Exception {
		HtmlPage login = client.getPage(page);
		fill(login, "loginForm", "login", user, "password", password);
		return click(login, "loginForm:doLogin");
	}

	/** Fills the inputs of a form, given as id and value pairs. */
	public static void fill(HtmlPage page, String form, String... idsAndValues) {
		for (int i = 0; i < idsAndValues.length; i += 2)
			page.<HtmlInput>getHtmlElementById(form + ":" + idsAndValues[i]).setValue(idsAndValues[i + 1]);
	}

	public static HtmlPage click(HtmlPage page, String id) throws Exception {
		return page.getHtmlElementById(id).click();
	}
}
