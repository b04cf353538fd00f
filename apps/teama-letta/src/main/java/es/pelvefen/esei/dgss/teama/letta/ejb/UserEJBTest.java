/*
 * Checks UserEJB pre-registration, registration confirmation and event attendance inside an
 * Arquillian deployment backed by database datasets. Each test seeds tables from an XML dataset
 * and, where annotated, compares the final tables with an expected dataset, and cleanup.sql clears
 * data afterwards. A stub replaces token generation and a spy replaces mail sending, and setUp
 * resets both, so a test can fix the token and inspect the sent mail. Attendance calls go through
 * a role caller after the test principal's name is set, so the bean acts for a known registered
 * login.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb;

import static es.pelvefen.esei.dgss.teama.letta.entities.EventDataset.eventWithId;
import static es.pelvefen.esei.dgss.teama.letta.entities.IsEqualToEvent.equalToEvent;
import static es.pelvefen.esei.dgss.teama.letta.entities.UserDataset.EXISTENT_LOGIN_REGISTEREDUSER;
import static es.pelvefen.esei.dgss.teama.letta.entities.VerificationTokenDataset.newUser;
import static es.pelvefen.esei.dgss.teama.letta.entities.VerificationTokenDataset.newUserWithExistingLogin;
import static es.pelvefen.esei.dgss.teama.letta.entities.VerificationTokenDataset.nonExistentToken;
import static es.pelvefen.esei.dgss.teama.letta.entities.VerificationTokenDataset.preRegisteredUserToken;
import static es.pelvefen.esei.dgss.teama.letta.entities.VerificationTokenDataset.registeredUserToken;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.Matchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teama.letta.ejb.email.EmailSenderSpy;
import es.pelvefen.esei.dgss.teama.letta.ejb.exception.LettaIllegalArgumentException;
import es.pelvefen.esei.dgss.teama.letta.ejb.token.TokenGenerator;
import es.pelvefen.esei.dgss.teama.letta.ejb.token.TokenGeneratorStub;
import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.ConfirmationMail;
import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.Mail;
import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.MailSender;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;
import es.pelvefen.esei.dgss.teama.letta.entities.EventDataset;
import es.pelvefen.esei.dgss.teama.letta.entities.User;
import es.pelvefen.esei.dgss.teama.letta.entities.UserDataset;
import es.pelvefen.esei.dgss.teama.letta.service.util.security.RoleCaller;
import es.pelvefen.esei.dgss.teama.letta.service.util.security.TestPrincipal;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;
import javax.mail.MessagingException;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.JavaArchive;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Class that contains general tests for UserEJB methods.
 */
@RunWith(Arquillian.class)
@CleanupUsingScript(value = "cleanup.sql")
public class UserEJBTest {

	@Inject
	private UserEJB userEJB;

	/**
	 * Holds the token fixed for each test; the mail check in testVisitorPreRegister relies on
	 * preRegistration using it.
	 */
	@Inject
	private TokenGeneratorStub tokenGen;
	
	/**
	 * Records how many mails were sent and the last mail, in place of real delivery.
	 */
	@Inject
	private EmailSenderSpy emailSender;
	
	/**
	 * Runs the wrapped calls in the registered-user role; every attendance operation below goes
	 * through it.
	 */
	@EJB(beanName = "registered-user-caller")
	private RoleCaller asRegisteredUser;

	/**
	 * Its name is set before each role call and gives the login the bean acts for.
	 */
	@Inject
	private TestPrincipal principal;
	
	/**
	 * The expected confirmation mail is built from this JNDI value, so it must match the URL the
	 * bean uses.
	 */
	@Resource(name = "java:/letta/teamA/confirmationUrl")
	private String confirmationUrl;

	@Deployment
	public static Archive<?> createDeployment() {
		// Bundles the bean under test with its mail, token and exception helpers, the stub and
		// spy, the entity and security packages, and the test persistence and CDI descriptors; a
		// class left out here cannot be loaded in the container.
		JavaArchive archive = ShrinkWrap.create(JavaArchive.class, "test.jar")
				.addClasses(
	                UserEJB.class,
	                
	                /** Mail sending */	
	                MailSender.class,
	                ConfirmationMail.class, 
	                Mail.class,
	                EmailSenderSpy.class,
	                
	                /** Token generation */
	                TokenGenerator.class,
	                TokenGeneratorStub.class,
	                
	                TestPrincipal.class,
	                
	                /* Exceptions */
	                LettaIllegalArgumentException.class)
				
				.addClasses(
				        EventEJB.class,
				        EventDataset.class,
				        UserDataset.class)
				
				.addPackage(RoleCaller.class.getPackage())
				.addPackage(Event.class.getPackage())
				.addPackage(EventEJB.class.getPackage())
				.addPackage(User.class.getPackage())	
				.addAsManifestResource("test-persistence.xml", "persistence.xml")
				.addAsManifestResource("jboss-web.xml")
				.addAsManifestResource("beans.xml", "beans.xml");
		return archive;
	}

	
	@Before
	public void setUp() {		
		// The stub and spy may keep state between tests, so without this reset a count or mail
		// from one test would leak into the next.
		tokenGen.setToken(null);
		emailSender.setSendInvocations(0);
		emailSender.setMail(null);
	}
	
	@Test
	@UsingDataSet("tokens.xml")
	@ShouldMatchDataSet(value = { "user-preregistration.xml" })
	public void testVisitorPreRegister() throws MessagingException {
	    // Fixing the token lets the expected mail and user-preregistration.xml name it in advance.
	    tokenGen.setToken(nonExistentToken());
		User newUser = newUser();
		ConfirmationMail mail = new ConfirmationMail(newUser.getEmail(), confirmationUrl, nonExistentToken());		
		userEJB.preRegistration(newUser);
		// Exactly one mail must go out, and it must equal a mail to the new user's address with
		// the configured URL and the fixed token.
		assertThat(emailSender.sendInvocations(), is(1));
		assertThat(emailSender.getMail(), is(equalTo(mail)));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("tokens.xml")
	@ShouldMatchDataSet("tokens.xml")
	public void testUserWithLoginAlreadyUsedCanNotPreRegister() throws MessagingException {
	    // A login already in the dataset makes the call fail; the rollback leaves the tables
	    // identical to tokens.xml.
	    tokenGen.setToken(nonExistentToken());
	    User newUser = newUserWithExistingLogin();
	    userEJB.preRegistration(newUser);
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	public void testNotPreRegisterWithNullToken() throws MessagingException {
		// With no token from the generator, pre-registration must fail; no dataset is loaded for
		// this test.
		tokenGen.setToken(null);
		User newUser = newUser();
		userEJB.preRegistration(newUser);
	}
	
	@Test
	@UsingDataSet("tokens.xml")
	@ShouldMatchDataSet(value = { "user-confirm-registration.xml" })
	public void testUserConfirmRegister() {
		// Confirming a pre-registered user's token should make isRegistered true for the returned
		// user's login.
		String preregisterdUserToken = preRegisteredUserToken();
		User user =  userEJB.confirmRegistration(preregisterdUserToken);
		assertThat(userEJB.isRegistered(user.getLogin()), is(true));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("tokens.xml")
	@ShouldMatchDataSet("tokens.xml")
	public void testUserConfirmRegisterWithNonExistentToken() {
		// An unknown token is rejected, and the rollback keeps the tables unchanged.
		String nonExistentToken = nonExistentToken();
		userEJB.confirmRegistration(nonExistentToken);
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet("tokens.xml")
	@ShouldMatchDataSet("tokens.xml")
	public void testUserConfirmRegisterWithTokenAlreadyUsed() {
		// A token that belongs to an already registered user cannot be confirmed again.
		String registeredUserToken = registeredUserToken();
		userEJB.confirmRegistration(registeredUserToken);
	}


	@Test
	@UsingDataSet(value ="users.xml")
	@ShouldMatchDataSet(value = {"user-follow-event.xml"})
	public void testAttendEvent() throws Throwable {								
		// Set before the call so the bean takes this login as the current caller.
		principal.setName( EXISTENT_LOGIN_REGISTEREDUSER );		
		Event event = asRegisteredUser.throwingCall(() -> userEJB.attendToEvent(15));		
		// After attending event 15, the returned event must count exactly one attendee and report
		// the caller as attending.
		assertEquals(event.countAttendees(), 1L);
		assertEquals(userEJB.checkEventAtendance(event), true);				
	}	
 
	@Test
	@UsingDataSet(value ="users-events-attendees.xml")
	@ShouldMatchDataSet(value = {"user-unfollow-event.xml"})
	public void testUnattendEvent() throws Throwable {
	    principal.setName( EXISTENT_LOGIN_REGISTEREDUSER );       
		// Unattending event 15 must leave its attendee count at zero, with the tables then
		// matching user-unfollow-event.xml.
		Event event = asRegisteredUser.throwingCall(() -> userEJB.unAttendToEvent(15));		
		assertEquals(event.countAttendees(), 0L);
	}
	
	@Test
	@UsingDataSet({"users-events-attendees.xml"})
	@ShouldMatchDataSet({"users-events-attendees.xml"})
	public void testUnattendEventNotAttending() throws Throwable{     
		
	    principal.setName(EXISTENT_LOGIN_REGISTEREDUSER);		
		// Unattending an event the caller does not attend is not an error: the returned event
		// equals the dataset's event 16 and the tables stay unchanged.
		final int eventId =  16;
		Event event = asRegisteredUser.throwingCall(() -> userEJB.unAttendToEvent(eventId));
		assertThat(event, equalToEvent(eventWithId(eventId)));
	}
	
	@Test(expected = EJBTransactionRolledbackException.class)
	@UsingDataSet({"users-events-attendees.xml"})
	@ShouldMatchDataSet({"users-events-attendees.xml"})
	public void testUnattendEventInvalidId() throws Throwable{     
		
	    principal.setName(EXISTENT_LOGIN_REGISTEREDUSER);		
		// An id of -1 makes the call fail and roll back, leaving the tables as they were loaded.
		asRegisteredUser.throwingCall(() -> userEJB.unAttendToEvent(-1));		
	}
}
