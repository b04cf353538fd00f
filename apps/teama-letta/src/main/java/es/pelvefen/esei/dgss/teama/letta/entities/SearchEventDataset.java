/*
 * Builds a fixed array of events, plus lists that pick out subsets of it by title or description.
 * Each list method calls events() again, so every call yields newly constructed Event objects
 * rather than shared ones. Titles group the events into cases: case variants of "music", "Common"
 * or "Rare" text, and groups whose dates differ. Only startDescEvents sorts its result; the others
 * keep array order.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SearchEventDataset {
	/**
	 * Ids are not listed in numeric order (6 before 5, then 7, 9, 10, 8), and the unsorted list
	 * methods return them in this array order. Creator and organizer come from
	 * UserDataset.userWithLogin, and the last date is the same for every event.
	 */
	public static Event[] events() throws ParseException {
		return new Event[]{
			new Event(
				0,
				UserDataset.userWithLogin("carla"),
				UserDataset.userWithLogin("dario"),
				"MUSic",
				"mUsic event",
				"Description",
				Category.Music,
				"Oakland",
				formatDate("2016-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				1,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"MuSiC",
				"MuSiC event",
				"Description",
				Category.Music,
				"Spain",
				formatDate("2016-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				2,
				UserDataset.userWithLogin("carla"),
				UserDataset.userWithLogin("dario"),
				"OnlyStartDesc",
				"Literature event",
				"Description",
				Category.Literature,
				"Spain",
				formatDate("2015-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				3,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"OnlyStartDesc",
				"Literature event",
				"Description",
				Category.Literature,
				"Spain",
				formatDate("2014-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				4,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"OnlyStartDesc",
				"Literature event",
				"Description",
				Category.Literature,
				"Spain",
				formatDate("2013-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				6,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"OnlyAssitantsDesc",
				"Cinema event",
				"Description",
				Category.Cinema,
				"Spain",
				formatDate("2015-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				5,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"OnlyAssitantsDesc",
				"Cinema event",
				"Description",
				Category.Cinema,
				"Spain",
				formatDate("2015-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				7,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"StartDescAssisDesc",
				"Internet event",
				"Description",
				Category.Internet,
				"Spain",
				formatDate("2016-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				9,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"StartDescAssisDesc",
				"Internet event",
				"Description",
				Category.Internet,
				"Spain",
				formatDate("2016-11-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				10,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"StartDescAssisDesc",
				"Internet event",
				"Description",
				Category.Internet,
				"Spain",
				formatDate("2015-01-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				8,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"StartDescAssisDesc",
				"Internet event",
				"Description",
				Category.Internet,
				"Spain",
				formatDate("2014-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				11,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"Rare title",
				"Internet event",
				"Description",
				Category.Internet,
				"Spain",
				formatDate("2016-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				12,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"Title",
				"Internet event",
				"Rare Description",
				Category.Internet,
				"Spain",
				formatDate("2016-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				13,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"Common Title",
				"Internet event",
				"Description",
				Category.Internet,
				"Spain",
				formatDate("2016-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			),
			new Event(
				14,
				UserDataset.userWithLogin("dario"),
				UserDataset.userWithLogin("dario"),
				"Title",
				"Internet event",
				"Common Description",
				Category.Internet,
				"Spain",
				formatDate("2016-12-02 01:01:01"),
				formatDate("2017-12-17 01:01:01")
			)
		};
	}
	
	/**
	 * Parsing uses the JVM default time zone, so the resulting instants depend on it. A string
	 * that does not fit the pattern yields null rather than an exception.
	 */
	private static Date formatDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
	
	public static List<Event> musicEvents() throws ParseException {
		// equalsIgnoreCase must match the whole title, so "MUSic" (id 0) and "MuSiC" (id 1) are
		// selected, in that order.
		return Arrays.stream(events()).filter(e -> e.getTitle().equalsIgnoreCase("music")).collect(Collectors.toList());
	}
	
	public static List<Event> commonTitleAndDescriptionEvents() throws ParseException {
		// contains is case-sensitive and either field suffices: id 13 matches through its title
		// "Common Title", and id 14 through its description "Common Description".
		Predicate<Event> commonInTitleAndDescription = e -> e.getTitle().contains("Common") || e.getDescription().contains("Common");
		
		return Arrays.stream(events())
			.filter(commonInTitleAndDescription)
			.collect(Collectors.toList());
	}
	
	public static List<Event> rareTitleEvents() throws ParseException {
		// Case-sensitive substring match, so only id 11 is selected. Id 12 is left out because its
		// title is just "Title".
		return Arrays.stream(events()).filter(e -> e.getTitle().contains("Rare title")).collect(Collectors.toList());
	}
	
	public static List<Event> rareDescriptionEvents() throws ParseException {
		// Whole-field, case-insensitive match on the description, which selects only id 12.
		return Arrays.stream(events()).filter(e -> e.getDescription().equalsIgnoreCase("Rare Description")).collect(Collectors.toList());
	}
	
	public static List<Event> startDescEvents() throws ParseException {
		// The arguments are swapped (e2 before e1), so later start dates come first: ids 2 (2015),
		// 3 (2014), then 4 (2013).
		Comparator<Event> byStart = (e1, e2) -> Long.compare(e2.getStart().getTime(), e1.getStart().getTime());
		
		return Arrays.stream(events())
			.filter(e -> e.getTitle().equalsIgnoreCase("OnlyStartDesc"))
			.sorted(byStart)
			.collect(Collectors.toList());
	}
	
	public static List<Event> assistantsDescEvents() throws ParseException {
		// No sorting: ids 6 and 5 share the same start date and come back in array order, 6 then
		// 5.
		return Arrays.stream(events()).filter(e -> e.getTitle().equalsIgnoreCase("OnlyAssitantsDesc")).collect(Collectors.toList());
	}
	
	public static List<Event> startDescAndAssitantsDescEvents() throws ParseException {
		// No sorting is applied. The array order 7, 9, 10, 8 already has descending start dates
		// (2016-12, 2016-11, 2015-01, 2014-12).
		return Arrays.stream(events()).filter(e -> e.getTitle().equalsIgnoreCase("StartDescAssisDesc")).collect(Collectors.toList());
	}
}
