/*
 * Sends an account activation email asynchronously through a container-provided mail session. The
 * link is the configured confirmation URL followed by the given identifier. Send failures are
 * logged as warnings and never reach the caller.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.ejb.Asynchronous;
import javax.ejb.Stateless;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

@Stateless
public class EmailService {
    @Resource(name = "java:/ligaaas/mail")
    private Session session;
    @Resource(name = "java:/teamB/ligaaas/confirmation/url")
    private String confirmationUrl;
    
    /**
     * Runs on a container thread, so the caller returns at once and gets no result or exception
     * back.
     */
    @Asynchronous
    @PermitAll
    public void sendActivationLink(String userName, String userEmail, String uuid) {
        final String subject = "LigAaaS - Account Activation";
        // The uuid is appended straight after confirmationUrl with no separator, so the configured
        // URL must end where the identifier belongs.
        final String textMessage = 
                "Welcome " + userName + ". You has recently registered an account at LigAaas, "
                        + "but to complete the account registration you must activate your account "
                        + "by accesing the following link:\n" + confirmationUrl + uuid;
        try {
            final Message message = new MimeMessage(session);
            // InternetAddress.parse accepts a comma-separated list, so one string may name several
            // recipients; a malformed address throws a MessagingException caught below.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(userEmail));
            message.setSubject(subject);
            message.setText(textMessage);
            Transport.send(message);
        } catch (MessagingException e) {
            Logger.getLogger(EmailService.class.getName()).log(Level.WARNING,
                    "Cannot send mail", e);
        }

    }

}
