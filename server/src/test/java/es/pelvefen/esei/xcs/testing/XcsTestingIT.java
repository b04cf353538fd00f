/*
 * Smoke-tests the xcs-testing deployment with a plain JDK HTTP request to the welcome resource and
 * an HtmlUnit load of the index page, comparing each to an exact text.
 */
package es.pelvefen.esei.xcs.testing;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class XcsTestingIT {
	private static final String BASE = "http://localhost:8080/xcs-testing/";

	@Test
	public void welcomeResourceSaysHello() throws Exception {
		HttpResponse<String> response = HttpClient.newHttpClient().send(
			HttpRequest.newBuilder(URI.create(BASE + "resources/welcome")).build(),
			HttpResponse.BodyHandlers.ofString());

		assertEquals(200, response.statusCode());
		assertEquals("Hello World!", response.body());
	}

	@Test
	public void indexPageShowsGreeting() throws Exception {
		try (WebClient client = new WebClient()) {
			HtmlPage page = client.getPage(BASE + "index.xhtml");

			// The raw text content is compared, so any whitespace around the greeting would fail
			// the check.
			assertEquals("Hola mundo!", page.getElementById("greeting").getTextContent());
		}
	}
}
