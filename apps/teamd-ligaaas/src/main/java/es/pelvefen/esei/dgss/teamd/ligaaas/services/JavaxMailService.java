/*
 * Sends an HTML confirmation e-mail to a preregistered user. The application name, sender address
 * and confirmation URL come from injected JNDI resources. The method runs asynchronously, so
 * callers do not wait for delivery. The body embeds a link built from the user's preregistration
 * code, and a messaging failure becomes an unchecked exception.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.ejb.Asynchronous;
import javax.ejb.Stateless;
import javax.enterprise.inject.Default;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

@Default
@Stateless
public class JavaxMailService implements MailService {
	
	@Resource(name = "java:/ligaaas/mail") private Session session;
	
	@Resource(name = "java:/teamD/ligaaas/name") private String appName;
	@Resource(name = "java:/teamD/ligaaas/email/confirmation/url") private String confirmationUrl;
	@Resource(name = "java:/teamD/ligaaas/email/name") private String emailName;
	@Resource(name = "java:/teamD/ligaaas/email/address") private String emailAddress;
	
	@Override
	@Asynchronous
	@PermitAll
	public void sendPreregistrationMail(User preregisteredUser) {
		final String subject = "Confirmation e-mail for " + this.appName;
		// The application name fills the first and third placeholders, and the confirmation link
		// fills the second.
		final String content = String.format("<h3>WELCOME!! Your account has been created and you "
				+ "can start using %s</h3><br/><h2>Follow the link below to validate your "
				+ "account</h2><br/><br/><br/><h3>%s</h3>%s administrators.", this.appName,
				this.composeConfirmationLink(preregisteredUser.getPreregistrationCode()),this.appName);
		
		try {
			Message message = new MimeMessage(this.session);
			// InternetAddress.parse accepts a comma-separated list, so every address parsed from
			// the stored e-mail becomes a recipient.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(preregisteredUser.getEmail()));
			message.setFrom(InternetAddress.parse(this.emailAddress)[0]);
			message.setSubject(subject);
			message.setContent(content, "text/html; charset=utf-8");

			Transport.send(message);
		} catch (MessagingException e) {
			throw new RuntimeException("Error sending confirmation link", e);
		}
	}

	private String composeConfirmationLink(String preregistrationCode) {
		// The code is appended with no separator, so the configured URL must end exactly where the
		// code belongs.
		final String uri = this.confirmationUrl + preregistrationCode;
		return "<a href=\""+uri+"\">"+uri+"</a>";
	}
}
