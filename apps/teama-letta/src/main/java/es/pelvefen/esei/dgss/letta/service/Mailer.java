/*
 * Declares a local EJB contract for emailing a body to one recipient.
 */
package es.pelvefen.esei.dgss.letta.service;

import javax.ejb.Local;
import javax.mail.MessagingException;

@Local
public interface Mailer {
    void sendEmail(String to, String body) throws MessagingException;
}
