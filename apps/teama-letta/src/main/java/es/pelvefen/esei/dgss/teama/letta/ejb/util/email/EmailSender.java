/*
 * Builds one HTML email from a Mail and sends it through the JavaMail session the container binds
 * at java:/letta/mail.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb.util.email;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Alternative;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * As a CDI alternative, this implementation is used only where it is selected, for example in
 * beans.xml.
 */
@ApplicationScoped
@Alternative
public class EmailSender implements MailSender{

    @Resource(name = "java:/letta/mail")
    private Session mailSession;

	@Override
    @PermitAll
	public void send(Mail mail) throws MessagingException {
		final Message body = new MimeMessage(this.mailSession);

		// A malformed sender or receiver address throws AddressException here, before anything is
		// sent.
		body.setFrom(new InternetAddress(mail.getTransmitter()));
		body.addRecipient(Message.RecipientType.TO, new InternetAddress(mail.getReceiver()));
		body.setSubject(mail.getSubject());
		body.setContent(mail.getMessage(), "text/html");

		// Connects using the session's settings; a delivery failure propagates to the caller as
		// MessagingException.
		Transport.send(body);
	}

}
