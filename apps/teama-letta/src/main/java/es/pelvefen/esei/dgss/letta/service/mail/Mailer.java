/*
 * Defines a single operation for sending one email message.
 */
package es.pelvefen.esei.dgss.letta.service.mail;

import javax.mail.MessagingException;

public interface Mailer {
    /**
     * Parameter order puts sender last, after body; failures surface as MessagingException.
     */
    void sendEmail(String recipient, String subject, String body, String sender) throws MessagingException;
}
