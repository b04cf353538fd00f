/*
 * Defines a Hamcrest matcher that compares an Event attribute by attribute against an expected
 * one, optionally including its creator, organizer and assistants. Static factories build the
 * matcher in both modes, or wrap it into matchers for iterables of events in any order or in
 * order.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import org.hamcrest.Factory;
import org.hamcrest.Matcher;

public class IsEqualToEvent extends IsEqualToEntity<Event> {
	/**
	 * When false, the creator, organizer and assistants comparisons are skipped, and only the
	 * event's own attributes are compared.
	 */
	private final boolean checkRelations;
		
	public IsEqualToEvent(Event expected, boolean checkRelations) {
		super(expected);
		this.checkRelations = checkRelations;
	}

	@Override
	protected boolean matchesSafely(Event actual) {
		clearDescribeTo();
		
		// A null actual fails at once, recording the expected event in the description instead of
		// comparing any attribute.
		if (actual == null) {
			addTemplatedDescription("actual", expected.toString());
			return false;
		}
		
		// The && chain stops at the first differing attribute, so later attributes are not
		// checked. Creator and organizer are compared with the without-relations user matcher, so
		// their own relations are never inspected, and assistants match regardless of order.
		return 
			checkAttribute("id", Event::getId, actual) &&
			checkAttribute("title", Event::getTitle, actual) &&
			checkAttribute("head", Event::getHead, actual) &&
			checkAttribute("description", Event::getDescription, actual) &&
			checkAttribute("category", Event::getCategory, actual) &&
			checkAttribute("location", Event::getLocation, actual) &&
			checkAttribute("start", Event::getStart, actual) &&
			(!checkRelations || checkAttribute("creator", Event::getCreator, actual, IsEqualToUser::equalToUserWithoutRelations)) &&
			(!checkRelations || checkAttribute("organizer", Event::getOrganizer, actual, IsEqualToUser::equalToUserWithoutRelations)) &&
			(!checkRelations || checkIterableAttribute("assistants", Event::getAssistants, actual, IsEqualToUser::containsUsersWithoutRelationsInAnyOrder));
	}
	
	@Factory
	public static IsEqualToEvent equalToEvent(Event expected) {
		// Compares every attribute, including creator, organizer and assistants.
		return new IsEqualToEvent(expected, true);
	}
	
	@Factory
	public static IsEqualToEvent equalToEventWithoutRelations(Event expected) {
		return new IsEqualToEvent(expected, false);
	}
	
	@Factory
	public static Matcher<Iterable<? extends Event>> containsEventsInAnyOrder(Event... expected) {
		return containsEntityInAnyOrder(IsEqualToEvent::equalToEvent, expected);
	}
	
	@Factory
	public static Matcher<Iterable<? extends Event>> containsEventsWithoutRelationsInAnyOrder(Event... expected) {
		return containsEntityInAnyOrder(IsEqualToEvent::equalToEventWithoutRelations, expected);
	}
	
	@Factory
	public static Matcher<Iterable<? extends Event>> containsEventsInAnyOrder(Iterable<Event> expected) {
		return containsEntityInAnyOrder(IsEqualToEvent::equalToEvent, expected);
	}
	
	@Factory
	public static Matcher<Iterable<? extends Event>> containsEventsWithoutRelationsInAnyOrder(Iterable<Event> expected) {
		return containsEntityInAnyOrder(IsEqualToEvent::equalToEventWithoutRelations, expected);
	}
	
	@Factory
	public static Matcher<Iterable<? extends Event>> containsEventsWithoutRelationsInOrder(Iterable<Event> expected) {
		return containsEntityInOrder(IsEqualToEvent::equalToEventWithoutRelations, expected);
	}
}
