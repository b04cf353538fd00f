/*
 * Test mail service that records each user passed to sendPreregistrationMail in a list instead of
 * sending mail, so tests can read back who would have been mailed.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.ejb.Asynchronous;
import javax.enterprise.inject.Alternative;
import javax.inject.Singleton;

/**
 * A Mail service implementation for tests, which records the preregistered
 * users instead of sending them mails.
 *
 */
@Alternative
@Singleton
public class SpyMailService implements MailService {
	private final List<User> preregisteredUsers = new ArrayList<>();

	@Asynchronous
	@PermitAll
	@Override
	public void sendPreregistrationMail(User preregisteredUser) {
		this.preregisteredUsers.add(preregisteredUser);
	}

	public List<User> getPreregisteredUsers() {
		// Returns a read-only view, so callers can inspect the recorded users but only
		// sendPreregistrationMail adds to them.
		return Collections.unmodifiableList(this.preregisteredUsers);
	}
}
