/*
 * Builds and sends an HTML confirmation message to a user through a container-provided mail
 * session, linking to the given path with the user's uuid attached.
 */
package es.pelvefen.esei.dgss.lettab.service;

import es.pelvefen.esei.dgss.lettab.domain.User;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.ejb.EJBContext;
import javax.ejb.Stateless;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

@Stateless
public class MailEJB {

	/**
	 * Mail session looked up by this JNDI name; every message is created against it, so its
	 * configuration decides how Transport.send delivers.
	 */
	@Resource(name = "java:/letta/mail")
	private Session session;

	@Resource
	private EJBContext context;

	final static String emailAddress = "noreply@mailer.example";
	final static String emailSubject = "Confirm your new account in LETTA!";

	private static Logger logger = Logger.getLogger(MailEJB.class.getName());

	@PermitAll
	public void sendConfirmationEmail(User user, String path) {
		try {
			final Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(emailAddress));
			// InternetAddress.parse accepts a comma-separated list, so one email string may yield
			// several recipients.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(user.getEmail()));
			message.setSubject(emailSubject);
			// For example, path "/confirm" becomes "/confirm?uuid=" followed by the user's uuid.
			path += "?uuid=" + user.getUuid();
			message.setContent("Click <a href='" + path + "'>here</a> to confirm your account.", "text/html; charset=utf-8");
			Transport.send(message);
		} catch (MessagingException e) {
			// The failure is only logged, so callers never learn that the message was not sent.
			logger.log(Level.WARNING, "Cannot send mail", e);
		}
	}

}
