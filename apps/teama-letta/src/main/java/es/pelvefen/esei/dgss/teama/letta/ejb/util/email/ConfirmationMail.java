/*
 * Builds a registration-confirmation mail with a fixed subject and an HTML body linking to the
 * given URL, with the token appended as a query parameter.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb.util.email;

public class ConfirmationMail extends Mail {

	public ConfirmationMail(String to, String url, String token) {
		super(to, "LETTA Register Confirmation", buildBody(url, token));
	}

	private static String buildBody(String url, String token) {

		// With url /confirm and token abc, this yields /confirm?token=abc as the link target.
		StringBuilder urlBuilder = new StringBuilder(url).append("?token=").append(token);

		StringBuilder body = new StringBuilder().append("<body>").append("<a href=").append(urlBuilder.toString())
				.append(">").append("click to confirm your activation account").append("</a>").append("</body>");

		return body.toString();
	}

}
