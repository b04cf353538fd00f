/*
 * Sends a Mail as an HTML message through a container-provided JavaMail session, copying its
 * sender, single recipient, subject and body into a MimeMessage and handing it to Transport.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb.util.email;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Default;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Implementation of {@link MailSender} using Java Mail Sender API.
 * 
 */
@Default
@ApplicationScoped
public class JavaMailSender implements MailSender {

	/**
	 * The container injects this session from the JNDI name java:/letta/mail, and send uses it to
	 * create the message.
	 */
	@Resource(name = "java:/letta/mail")
	private Session mailSession;

	@Override
	@PermitAll
	public void send(Mail mail) throws MessagingException {
		// Create message
		MimeMessage messageBody = new MimeMessage(this.mailSession);
		messageBody.setFrom(new InternetAddress(mail.getTransmitter()));
		messageBody.addRecipient(Message.RecipientType.TO, new InternetAddress(mail.getReceiver()));
		messageBody.setSubject(mail.getSubject());
		// The text/html content type makes mail clients render bodies such as the confirmation
		// link as markup.
		messageBody.setContent(mail.getMessage(), "text/html");
		// Send message
		Transport.send(messageBody);
	}

}
