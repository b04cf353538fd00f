/*
 * Registers users in two steps. registerUser builds a user with the UnregisteredUser role and
 * wraps it in a VerificationToken. sendConfirmationUrl stores that token and mails a link carrying
 * the token string. receivedConfirmation later finds the token by that string, marks its user
 * accepted with the RegisteredUser role, and deletes the token.
 */
package es.pelvefen.esei.dgss.project.ejb;

import es.pelvefen.esei.dgss.project.domain.Role;
import es.pelvefen.esei.dgss.project.domain.User;
import es.pelvefen.esei.dgss.project.domain.VerificationToken;

import java.util.Objects;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class UserEJB {

	@PersistenceContext private EntityManager em;

	@Inject private Mail mail;

	public void sendConfirmationUrl(VerificationToken unconfirmedUser) throws Exception {
		// A null token fails here, before the email check reads through it.
		Objects.requireNonNull(unconfirmedUser, "User can't be empty");
		if (!checkExist(unconfirmedUser.getUser().getEmail())) {
			try {
				// The token is persisted before the mail is sent. Any failure in either step
				// prints its trace and is rethrown unchanged to the caller.
				em.persist(unconfirmedUser);
				// generate url for confirmed user page with token

				String confirmationUrl = "URL/confirmationPage.xhtml?token=" + unconfirmedUser.getToken();

				mail.sendEmail("noreply@app.example", unconfirmedUser.getUser().getEmail(), "confirmation registration",
						"<body><a href=" + confirmationUrl + ">click to confirm your activation account</a></body>");
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

		} else {
			throw new Exception("User already exist or cannot be empty");
		}
	}

	public void receivedConfirmation(String token) throws Exception {

		// em.find looks the token up by its string, so an unknown or already used token gives null
		// and the exception below.
		VerificationToken UnConfirmedUser = em.find(VerificationToken.class, token);
		if (UnConfirmedUser == null) {
			throw new Exception("user does not exist");
		}
		// accept and change role to registered User in db!
		User user = UnConfirmedUser.getUser();
		user.setAccepted(true);
		user.setRole(Role.RegisteredUser);
		em.persist(user);
		// delete from token.entity
		em.remove(UnConfirmedUser);

	}
	private boolean checkExist(String email){
		Query q = em.createQuery("select u from User u where u.email = :email");
		q.setParameter("email", email);
		// Any stored user with this email counts, whatever its role or accepted flag.
		if(!q.getResultList().isEmpty()) return true;
		return false;
	}
	public void registerUser(String login,String name, String surname, String password, String email,Role role) throws Exception {
		// The new user always starts as UnregisteredUser, and the token carries it until
		// confirmation.
		User user=new User(login,name,surname,password,email,Role.UnregisteredUser);
		VerificationToken Unregistered= new VerificationToken(user);
		sendConfirmationUrl(Unregistered);

	}
}
