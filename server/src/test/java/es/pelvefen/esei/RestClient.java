/*
 * Sends HTTP requests through one HttpClient shared by every call and answers each response with
 * its body as a string. Both get overloads hand their work to send, which always asks for JSON,
 * adds a body and its JSON content type only when one is given, and adds a BASIC Authorization
 * header only when a user is given.
 */
package es.pelvefen.esei;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Sends HTTP requests to the deployed apps, with BASIC credentials where a user is given. */
public final class RestClient {
	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	private RestClient() {
	}

	public static HttpResponse<String> get(String url) throws Exception {
		return send("GET", url, null, null, null);
	}

	public static HttpResponse<String> get(String url, String user, String password) throws Exception {
		return send("GET", url, null, user, password);
	}

	public static HttpResponse<String> send(String method, String url, String json, String user, String password)
			throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("Accept", "application/json")
				.method(method, json == null ? HttpRequest.BodyPublishers.noBody()
						: HttpRequest.BodyPublishers.ofString(json));
		if (json != null)
			request.header("Content-Type", "application/json");
		// For user "pepe" and password "pepepass", the header is "Basic " followed by the Base64
		// of the UTF-8 bytes of "pepe:pepepass".
		if (user != null)
			request.header("Authorization", "Basic " + Base64.getEncoder()
					.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
		return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}
}
