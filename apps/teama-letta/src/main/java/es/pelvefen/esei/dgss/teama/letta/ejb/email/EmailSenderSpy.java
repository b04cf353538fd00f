/*
 * Records outgoing mail instead of delivering it: each send increments a counter and keeps the
 * given Mail, which callers read back through the accessors.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb.email;

import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.Mail;
import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.MailSender;

import javax.enterprise.inject.Alternative;
import javax.inject.Singleton;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

@Alternative
@Singleton
public class EmailSenderSpy implements MailSender {
	private int sendInvocations = 0;
	private Mail mail = null;

	@Override
	public void send(Mail mail) throws AddressException, MessagingException {
		this.sendInvocations++;
		// Only the latest mail is kept; earlier ones are overwritten.
		this.mail = mail;
	}
	
	/* getters & setters */

	public int sendInvocations() {
		return sendInvocations;
	}

	public Mail getMail() {
		return this.mail;
	}
	
	public void setMail(Mail mail) {
		this.mail = mail;
	}

	/**
	 * As a singleton, counts accumulate across callers until reset here.
	 */
	public void setSendInvocations(int sendInvocations) {
		this.sendInvocations = sendInvocations;
	}
}
