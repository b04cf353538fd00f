/*
 * Declares the contract for sending a preregistered user's confirmation mail.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;

public interface MailService {

	void sendPreregistrationMail(User preregisteredUser);

}
