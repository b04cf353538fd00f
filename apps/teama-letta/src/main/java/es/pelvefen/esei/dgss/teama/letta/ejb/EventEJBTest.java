/*
 * Runs Arquillian integration tests against EventEJB, deployed in a test jar together with the
 * user EJB, the mail and token spies and stubs, and the datasets. Each test may seed the database
 * with @UsingDataSet and may set the TestPrincipal name. It then calls the bean either directly or
 * through the registered-user RoleCaller. Results are checked with Hamcrest and IsEqualToEvent
 * matchers, and @ShouldMatchDataSet compares the stored rows afterwards. The principal name is
 * shared state: it must be set before the call that depends on it.
 */
package es.pelvefen.esei.dgss.teama.letta.ejb;

import static es.pelvefen.esei.dgss.teama.letta.entities.EventDataset.formatDate;
import static es.pelvefen.esei.dgss.teama.letta.entities.IsEqualToEvent.containsEventsInAnyOrder;
import static es.pelvefen.esei.dgss.teama.letta.entities.IsEqualToEvent.containsEventsWithoutRelationsInAnyOrder;
import static es.pelvefen.esei.dgss.teama.letta.entities.IsEqualToEvent.containsEventsWithoutRelationsInOrder;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.lessThan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import es.pelvefen.esei.dgss.teama.letta.ejb.email.EmailSenderSpy;
import es.pelvefen.esei.dgss.teama.letta.ejb.exception.LettaIllegalArgumentException;
import es.pelvefen.esei.dgss.teama.letta.ejb.token.TokenGenerator;
import es.pelvefen.esei.dgss.teama.letta.ejb.token.TokenGeneratorStub;
import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.ConfirmationMail;
import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.Mail;
import es.pelvefen.esei.dgss.teama.letta.ejb.util.email.MailSender;
import es.pelvefen.esei.dgss.teama.letta.entities.AttendedEventsDataset;
import es.pelvefen.esei.dgss.teama.letta.entities.Category;
import es.pelvefen.esei.dgss.teama.letta.entities.Event;
import es.pelvefen.esei.dgss.teama.letta.entities.EventDataset;
import es.pelvefen.esei.dgss.teama.letta.entities.IsEqualToEvent;
import es.pelvefen.esei.dgss.teama.letta.entities.Role;
import es.pelvefen.esei.dgss.teama.letta.entities.SearchEventDataset;
import es.pelvefen.esei.dgss.teama.letta.entities.User;
import es.pelvefen.esei.dgss.teama.letta.entities.UserDataset;
import es.pelvefen.esei.dgss.teama.letta.service.util.security.RoleCaller;
import es.pelvefen.esei.dgss.teama.letta.service.util.security.TestPrincipal;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.inject.Inject;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.persistence.CleanupUsingScript;
import org.jboss.arquillian.persistence.ShouldMatchDataSet;
import org.jboss.arquillian.persistence.UsingDataSet;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.JavaArchive;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;

/**
 * cleanup.sql empties the tables, so rows seeded or written by one test do not leak into another
 * test.
 */
@RunWith(Arquillian.class)
@CleanupUsingScript("cleanup.sql")
public class EventEJBTest {
	
	/**
	 * Wraps a lambda so the EventEJB call runs with the registered-user role; calls made without
	 * it carry no such role.
	 */
	@EJB(beanName = "registered-user-caller")
	private RoleCaller asRegisteredUser;
	
	/**
	 * The bean under test. The read-only tests call it directly, without asRegisteredUser.
	 */
	@Inject
	private EventEJB event;
	
	/**
	 * Tests set the name on this principal before a role call, so that the call runs for that
	 * login.
	 */
	@Inject
	private TestPrincipal principal;
	
	@Deployment
	public static Archive<?> createDeployment() {
		return ShrinkWrap
				.create(JavaArchive.class, "test.jar")
				.addClasses(EventEJB.class, UserEJB.class, Mail.class, ConfirmationMail.class, MailSender.class,
						EmailSenderSpy.class, TokenGenerator.class, TokenGeneratorStub.class, EventDataset.class,
						UserDataset.class, LettaIllegalArgumentException.class)
				.addPackage(RoleCaller.class.getPackage())
				.addPackage(Event.class.getPackage())
				.addAsManifestResource("test-persistence.xml", "persistence.xml")
				.addAsManifestResource("jboss-web.xml")
				.addAsManifestResource("beans.xml", "beans.xml");
	}
	
	/**
	 * Starts out expecting nothing, so an escaping exception fails a test unless that test sets
	 * its own expectation.
	 */
	@Rule
	public ExpectedException thrown = ExpectedException.none();
	
	@Test
	public void testGetTopEventIfNoEventsInDatabase() {
		// No dataset is loaded, so the tables are empty. is(empty()) fails on null, so the bean
		// must return an empty list.
		assertThat(this.event.getTopEvents(), is(empty()));
	}
	
	@Test
	public void getWallEventIfNoEventsInDatabase() {
		assertThat(this.event.getWallEvents(), is(empty()));
	}
	
	@Test
	@UsingDataSet("users.xml")
	@ShouldMatchDataSet("users.xml")
	public void testGetTopEventNoMoreEventsThanExisting() {
		// hasSize(lessThan(6)) allows at most five top events, even when users.xml seeds more. The
		// @ShouldMatchDataSet check proves the read left the rows unchanged.
		assertThat(this.event.getTopEvents(), hasSize(lessThan(6)));
	}
	
	@Test
	@UsingDataSet("users.xml")
	@ShouldMatchDataSet("users.xml")
	public void getWallEventNoMoreEventsThanExisting() {
		// The wall is capped the same way, allowing at most twenty events.
		assertThat(this.event.getWallEvents(), hasSize(lessThan(21)));
	}
	
	@Test
	@UsingDataSet("users.xml")
	@ShouldMatchDataSet({"users.xml","user-create-event.xml"})
	public void testCreateEvent() {
		this.principal.setName(UserDataset.EXISTENT_LOGIN_REGISTEREDUSER);
		Event newEvent = EventDataset.eventToCreate();
		// Expects id 22 for the new row, following the events users.xml seeds.
		// user-create-event.xml must hold that same row.
		Event expected = EventDataset.eventToCreateWithId(22);
		final Event eventCreated = asRegisteredUser.call(
				()-> this.event.createEvent(newEvent)
				);
		assertThat(expected, is(IsEqualToEvent.equalToEvent(eventCreated)));
	}
	
	/**
	 * Together with the two tests that follow, this expects the same musicEvents() set for
	 * "MUSIC", "music" and "MuSiC", so search must ignore case.
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchingWithUpCaseSearchTerm() throws ParseException{
		// set up

		String searchTerm = "MUSIC";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInAnyOrder(SearchEventDataset.musicEvents()));
	}
	
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchingWithDownCaseSearchTerm() throws ParseException{
		// set up

		String searchTerm = "music";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInAnyOrder(SearchEventDataset.musicEvents()));
	}
	

	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchingWithMixedCaseSearchTerm() throws ParseException{
		// set up

		String searchTerm = "MuSiC";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInAnyOrder(SearchEventDataset.musicEvents()));
	}
	

	/**
	 * Unlike the case tests, this one checks order: the result must list startDescEvents() in
	 * exactly that sequence, so changing the sort in search breaks it.
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchStartDesc() throws ParseException{
		// set up

		String searchTerm = "OnlyStartDesc";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInOrder(SearchEventDataset.startDescEvents()));
	}
	

	/**
	 * Matches only the OnlyAttendeesDesc events, again checked in order against
	 * attendeesDescEvents().
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchAttendeesDesc() throws ParseException{
		// set up

		String searchTerm = "OnlyAttendeesDesc";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInOrder(SearchEventDataset.attendeesDescEvents()));
	}
	
	/**
	 * The term matches seeded events, yet the result must be empty.
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchCanceled() throws ParseException{
		// set up

		String searchTerm = "Canceled";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				is(empty()));
	}
	

	/**
	 * These events exercise both sort keys at once, so their order must equal
	 * startDescAndAttendeesDescEvents().
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchStartDescAndAttendeesDesc() throws ParseException{
		// set up

		String searchTerm = "StartDescAssisDesc";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInOrder(SearchEventDataset.startDescAndAttendeesDescEvents()));
	}
	

	/**
	 * The term occurs only in titles, so a title match alone must be enough to return an event.
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchInTitle() throws ParseException{
		// set up

		String searchTerm = "rare title";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInAnyOrder(SearchEventDataset.rareTitleEvents()));
	}
	

	/**
	 * The term occurs only in descriptions, so a description match alone must be enough.
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchInDescription() throws ParseException{
		// set up

		String searchTerm = "rare description";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInAnyOrder(SearchEventDataset.rareDescriptionEvents()));
	}
	

	/**
	 * Events with the term in the title, in the description or in both must each appear exactly
	 * once.
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchInTitleAndDescription() throws ParseException{
		// set up

		String searchTerm = "common";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInAnyOrder(SearchEventDataset.commonTitleAndDescriptionEvents()));
	}
	

	/**
	 * An empty term does not yield an empty list; it must return exactly what noCanceledEvents()
	 * holds, in any order.
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testEmptySearch() throws ParseException{
		// set up

		String searchTerm = "";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				containsEventsWithoutRelationsInAnyOrder(SearchEventDataset.noCanceledEvents()));
	}
	
	/**
	 * A term that matches nothing must give an empty list rather than an exception.
	 */
	@Test
	@UsingDataSet("user-search-event.xml")
	@ShouldMatchDataSet("user-search-event.xml")
	public void testSearchWithoutResults(){
		// set up

		String searchTerm = "!hjg!@dfbs";
		
		// exercise
		
		List<Event> result = this.event.search(searchTerm);

		// verify

		Assert.assertThat(result, 
				is(empty()));
	}
	
	/**
	 * Nothing is seeded, so the login has no user row. The failure inside the bean must reach the
	 * test as EJBTransactionRolledbackException.
	 */
	@Test(expected = EJBTransactionRolledbackException.class)
	public void testGetAttendedEventsUnloggedUser() {
		this.principal.setName("jacobo");
		
		asRegisteredUser.call(()-> this.event.getAttendedEvents());
	}
	
	@Test
	@UsingDataSet("user-get-attended-events.xml")
	@ShouldMatchDataSet("user-get-attended-events.xml")
	public void testGetAttendedEventsWhenUserNoAttendAny() {
		// set up
		this.principal.setName("ruben");
		
		// This login exists in the dataset but attends no event, so the list is empty rather than
		// null.
		List<Event> events = asRegisteredUser.call(()-> this.event.getAttendedEvents());
				
		// verify
		
		Assert.assertThat(events, is(empty()));
	}
	
	/**
	 * The attended-event tests below pick different logins so that each ordering rule is isolated,
	 * and each compares against its AttendedEventsDataset list in order.
	 */
	@Test
	@UsingDataSet("user-get-attended-events.xml")
	@ShouldMatchDataSet("user-get-attended-events.xml")
	public void testGetAttendedEventsOrderedByStartDesc() throws ParseException{
		// set up
		this.principal.setName("pablo");
		// Here the attended events differ by start date, so the result must follow
		// startDescAttendedEvents().
		List<Event> events = asRegisteredUser.call(()-> this.event.getAttendedEvents());
				
		// verify
		
		Assert.assertThat(events, 
				containsEventsWithoutRelationsInOrder(AttendedEventsDataset.startDescAttendedEvents()));
	}
	

	@Test
	@UsingDataSet("user-get-attended-events.xml")
	@ShouldMatchDataSet("user-get-attended-events.xml")
	public void testGetAttendedEventsOrderedByTitleAsc() throws ParseException{
		// set up
		this.principal.setName("manuel");
		// Here the ordering is checked against titleAscAttendedEvents(), the title-ascending list.
		List<Event> events = asRegisteredUser.call(()-> this.event.getAttendedEvents());
		
		// verify
		
		Assert.assertThat(events, 
				containsEventsWithoutRelationsInOrder(AttendedEventsDataset.titleAscAttendedEvents()));
	}
	

	@Test
	@UsingDataSet("user-get-attended-events.xml")
	@ShouldMatchDataSet("user-get-attended-events.xml")
	public void testGetAttendedEventsOrderedByDescStartAndAscTitle() throws ParseException{
		// set up
		this.principal.setName("julia");
		// Here some start dates are equal, so title order decides among those; the result must
		// equal startDescAndTitleAscAttendedEvents().
		List<Event> events = asRegisteredUser.call(()-> this.event.getAttendedEvents());
		
		// verify
		
		Assert.assertThat(events, 
				containsEventsWithoutRelationsInOrder(AttendedEventsDataset.startDescAndTitleAscAttendedEvents()));
	}
	
	@Test
	@UsingDataSet("event-created-by-user.xml")
	@ShouldMatchDataSet("event-created-by-user.xml")
	public void testGetMyEventsAreCreatedByMe() throws ParseException {
		//set up
		this.principal.setName("miki");
		// Returns the events whose creator is the principal's login.
		List<Event> events = asRegisteredUser.call(()-> this.event.getMyEvents());
		
		// The expected list holds only event 25, which the principal created.
		List<Event> eventsExpected = new ArrayList<>();
		// The same user values are passed for both user arguments of the constructor. formatDate
		// parses the date strings, which is why the test declares ParseException.
		Event event25 = new Event(25, new User("miki", "miki", "miki", "mikimiki", "miki@miki.com", "Ourense", "Ourense", Role.ADMIN), new User("miki", "miki", "miki", "mikimiki", "miki@miki.com", "Ourense", "Ourense", Role.ADMIN), "Internet 25", "LETTA Descripción 25", "LETTA Esta es la descripción larga del evento 25", Category.Internet, "Ourense", "Ourense", formatDate("2016-11-17 01:01:01"), formatDate("2017-12-17 01:01:01"));
		eventsExpected.add(event25);

		//verify
		
		Assert.assertThat(events, containsEventsInAnyOrder(eventsExpected));
	}
	
	@Test
	@UsingDataSet("user-precancel-event.xml")
	@ShouldMatchDataSet("user-cancel-event.xml")
	public void testCancelEvent() {
		this.principal.setName(UserDataset.EXISTENT_LOGIN_REGISTEREDUSER);
		try {
			// Event 2 from EventDataset exists in user-precancel-event.xml; after cancelling, the
			// rows must match user-cancel-event.xml.
			Event toCancel=EventDataset.eventWithId(2);
			Event canceled = asRegisteredUser.call(()-> {
				try {
					return this.event.cancelEvent(toCancel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null; });		
			// The returned entity must report canceled; the stored change is checked by the
			// dataset comparison.
			assertEquals(canceled.isCanceled(),true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Test
	@UsingDataSet("users.xml")
	@ShouldMatchDataSet("user-update-event-title.xml")
	public void testUpdateEvent() throws ParseException {
		
		this.principal.setName(UserDataset.EXISTENT_LOGIN_REGISTEREDUSER);
		final String expectedTitle ="Literature mod 21";
		// Two separate calls: the first loads event 21, the title is changed on the returned
		// object outside any bean call, and the second passes that object to updateEvent.
		Event eventToUpdate = asRegisteredUser.call(()-> this.event.getEventFromId(21));
		eventToUpdate.setTitle("Literature mod 21");
		Event eventUpdate = asRegisteredUser.call(()-> this.event.updateEvent(eventToUpdate));
		// The returned event must carry the new title, and the stored row must match
		// user-update-event-title.xml.
		assertThat(eventUpdate.getTitle(), is(expectedTitle));
	}
	
	
	/** Borrar eventos creados por el usuario */
	
	@Test
	@UsingDataSet("event-created-by-user.xml")
	@ShouldMatchDataSet("event-deleted-by-user.xml")
	public void testDeleteMyEventsAreCreatedByMe() throws ParseException {
		//set up
		this.principal.setName("miki");
		// Deletes event 25 as its creator; the remaining rows must match
		// event-deleted-by-user.xml.
		asRegisteredUser.call(()-> this.event.deleteEventByCreator(25));
		
		// The principal owns no other event, so after the delete the list is empty.
		List<Event> eventsExpected = asRegisteredUser.call(()-> this.event.getMyEvents());

		//verify
		
		Assert.assertThat(eventsExpected, is(empty()));
	}
	
	@Test
	@UsingDataSet({"users.xml","capitals.xml"})
	public void testgetCapitals() {		
		// getCapitals is called directly, without a role, and must return exactly 47 entries from
		// the seeded data.
		Assert.assertThat(event.getCapitals(), hasSize(47));
	}
	
	
}
