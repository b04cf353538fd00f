/*
 * Holds one outgoing mail whose receiver, subject and body are fixed at construction. The sender
 * is always the class constant. equals and hashCode cover all four fields, so two mails with
 * identical content match as set members or map keys.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb.util.email;

import java.util.Objects;

/**
 * A mail to send, from the application's own address.
 */
public class Mail {
	private static final String DEFAULT_TRANSMITTER = "noreply@letta.local";

	private final String transmitter;
	private final String receiver;
	private final String subject;
	private final String message;

	/**
	 * The sender cannot be chosen, and the arguments are stored as given, nulls included.
	 */
	public Mail(String to, String subject, String message) {
		this.transmitter = DEFAULT_TRANSMITTER;
		this.receiver = to;
		this.subject = subject;
		this.message = message;
	}

	public String getTransmitter() {
		return transmitter;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int hashCode() {
		return Objects.hash(transmitter, receiver, subject, message);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Mail other = (Mail) obj;
		// Objects.equals accepts null fields, so two mails that both lack a subject still compare
		// equal.
		return Objects.equals(transmitter, other.transmitter) && Objects.equals(receiver, other.receiver)
				&& Objects.equals(subject, other.subject) && Objects.equals(message, other.message);
	}
}
