/*
 * Mail bean whose send method the container may run asynchronously.
 */
package es.pelvefen.esei.dgss.util;

import es.pelvefen.esei.dgss.User;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import javax.ejb.Asynchronous;
import javax.ejb.Stateless;

@Stateless
public class Mail {
    /**
     * When called through the container, the caller does not wait for delivery, and exceptions
     * from this void method are not returned to it.
     */
    @Asynchronous
    public void send(User user) {
        generateAndSendEmail(user);
    }

    /**
     * Mails the new user its activation code through the server's default mail session.
     */
    public void generateAndSendEmail(User user) {
        try {
            // Each send looks the session up again by its JNDI name instead of caching it.
            final Session session = (Session) new InitialContext().lookup("java:jboss/mail/Default");
            final Message message = new MimeMessage(session);
            // InternetAddress.parse accepts a comma-separated list, so an email holding several
            // addresses mails each one.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(user.getEmail()));
            message.setSubject("Activate your account");
            // The base is concatenated as is, so it must end with its own separator: base B, login
            // u1 and code 42 give B + "u1/confirm/42".
            final String confirmationUrl = (String) new InitialContext().lookup("java:/dgss/confirmationUrl");
            message.setText("Welcome, " + user.getLogin() + ". Your activation code is " + user.getActivationCode()
                + ". Confirm your account at " + confirmationUrl + user.getLogin() + "/confirm/" + user.getActivationCode());
            Transport.send(message);
        } catch (NamingException | MessagingException e) {
            // Naming and messaging failures become one unchecked exception that keeps the cause.
            throw new IllegalStateException("The activation mail could not be sent", e);
        }
    }
}
