package es.pelvefen.esei.dgss.teama.letta.ejb.util.email;

import javax.mail.MessagingException;

/**
 * Contract for send any mail in the application.
 * 
 */
public interface MailSender {

	/**
	 * Send specified mail
	 * 
	 * @param mailObj
	 *            the mail to send.
	 * @throws MessagingException
	 *             if the mail cannot be sent.
	 */
	void send(Mail mailObj) throws MessagingException;
}
