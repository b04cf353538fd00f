/*
 * Builds fixed sets of Event and User fixtures for tests. Each public factory method creates new
 * Event objects on every call, so callers can change what they get back without affecting later
 * calls. Every event takes the same static User instance as its last constructor argument, and
 * eventsToAssist also adds a separately built User as a participant. All dates go through
 * dateToTimestamp, which turns a wall-clock time into a Date using the JVM's default time zone.
 * The class holds no instance state and cannot be instantiated.
 */
package es.pelvefen.esei.dgss.lettab.domain.datasets;

import es.pelvefen.esei.dgss.lettab.domain.Category;
import es.pelvefen.esei.dgss.lettab.domain.Event;
import es.pelvefen.esei.dgss.lettab.domain.User;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventsDataset {

  /**
   * Single User instance passed to every Event built here. Because it is static and shared, a
   * change a test makes to it is seen by every event from every method of this class, including
   * events built afterwards.
   */
  private static User user = new User("Mara", "mara", "Mara Lindqvist", "mara@mail.example");
  
  /**
   * Private so the class is reached only through its static methods.
   */
  private EventsDataset() {
  }
  
  /**
   * Returns thirty events with ids 1 to 30, grouped by category in id order: cinema 1-5, music
   * 6-8, literature 9-12, sports 13-16, tv 17-20, internet 21-22, theater 23-25 and travels 26-30.
   * Every date is 1 January at 01:01:01 in 2016, 2017, 2018 or 2020, so events from the same year
   * tie when compared or sorted by date. A fresh array of fresh events is created on each call.
   */
  public static Event[] events() {
    return new Event[]{
      new Event(
        1, "Movie hangover", Category.cinema, "This is a description of movie1", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
        "Galicia", 5, 30L, user),
      new Event(
        2, "Movie ted2", Category.cinema, "This is a description of movie2", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1),
        "Barcelona", 4, 30L, user),
      new Event(
        3, "Movie ted1", Category.cinema, "This is a description of movie3",
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Madrid", 3, 30L, user),
      new Event(
        4, "Movie scary movie", Category.cinema, "This is a description of movie4",
        "This is the long test description of an event", dateToTimestamp(2016, 1, 1, 1, 1, 1), 
        "Madrid", 2, 30L, user),
      new Event(
        5, "Movie eat, pray and love", Category.cinema, "This is a description of movie5", 
        "This is the long test description of an event", dateToTimestamp(2016, 1, 1, 1, 1, 1), 
        "Galicia", 1, 30L, user),     
      new Event(
        6, "Concert rap", Category.music, "This is a description of concert1", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
        "Galicia",  10, 30L, user),  
      new Event(
        7, "Concert jazz",  Category.music, "This is a description of concert2", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Barcelona", 7, 30L, user), 
      new Event(
        8, "Concert rock",  Category.music, "This is a description of concert3", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Madrid", 2, 30L, user),
      new Event(
        9, "Book Dragons", Category.literature, "This is a description of literature1", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Madrid", 5, 30L, user),  
      new Event(
        10, "Book Harry Potter", Category.literature, "This is a description of literature2", 
        "This is the long test description of an event", dateToTimestamp(2020, 1, 1, 1, 1, 1), 
        "Barcelona", 3, 30L, user),  
      new Event(
        11, "Book Train", Category.literature, "This is a description of literature3", 
        "This is the long test description of an event", dateToTimestamp(2020, 1, 1, 1, 1, 1), 
        "Galicia", 5, 30L, user),  
      new Event(
        12, "Book Pauhlo", Category.literature, "This is a description of literature4", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Madrid", 4, 30L, user),
      new Event(
        13, "Game soccer", Category.sports, "This is a description of sport1", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Galicia", 55, 30L, user),
      new Event(
        14, "Game basketball", Category.sports, "This is a description of sport2", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Madrid", 33, 30L, user),  
      new Event(
        15, "Game baseball", Category.sports, "This is a description of sport3", 
        "This is the long test description of an event", dateToTimestamp(2020, 1, 1, 1, 1, 1), 
        "Barcelona", 25, 30L, user),
      new Event(
        16, "Game rugby", Category.sports, "This is a description of sport4", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
        "Madrid", 20, 30L, user),  
      new Event(
        17, "TV news", Category.tv, "This is a description of tv1", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Barcelona", 2, 30L, user),  
      new Event(
        18, "TV shows", Category.tv, "This is a description of tv2", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Barcelona", 34, 30L, user), 
      new Event(
        19, "TV soup operas", Category.tv, "This is a description of tv3", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
        "Barcelona", 5, 30L, user),
      new Event(
        20, "TV cartoons", Category.tv, "This is a description of tv4", 
        "This is the long test description of an event", dateToTimestamp(2020, 1, 1, 1, 1, 1), 
        "Barcelona", 13, 30L, user),
      new Event(
        21, "Course online", Category.internet, "This is a description of internet1", 
        "This is the long test description of an event", dateToTimestamp(2020, 1, 1, 1, 1, 1), 
        "Barcelona", 5, 30L, user),
      new Event(
        22, "Game online", Category.internet, "This is a description of internet2", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
        "Madrid", 13, 30L, user),
      new Event(
        23, "Opera Carmen", Category.theater, "This is a description of theater1", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
        "Galicia", 5, 30L, user),    
      new Event(
        24, "Opera Aida", Category.theater, "This is a description of theater2", 
        "This is the long test description of an event", dateToTimestamp(2016, 1, 1, 1, 1, 1), 
        "Galicia", 3, 30L, user),
      new Event(
        25, "Opera Pagliacci", Category.theater, "This is a description of theater3", 
        "This is the long test description of an event", dateToTimestamp(2016, 1, 1, 1, 1, 1), 
        "Galicia", 5, 30L, user),
      new Event(
        26, "Travel to Brasil", Category.travels, "This is a description of travel1", 
        "This is the long test description of an event", dateToTimestamp(2020, 1, 1, 1, 1, 1), 
        "Brasil", 3, 30L, user),
      new Event(
        27, "Travel to Canada", Category.travels, "This is a description of travel2", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Canada", 5, 30L, user),
      new Event(
        28, "Travel to Mexico", Category.travels, "This is a description of travel3", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Mexico", 1, 30L, user),
      new Event(
        29, "Travel to Alemania", Category.travels, "This is a description of travel4", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
        "Alemania", 4, 30L, user),
      new Event(
        30, "Travel to Australia", Category.travels, "This is a description of travel5", 
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Australia", 1, 30L, user)
    };
  }

	/**
	 * Returns new events whose arguments match the first four of events() (ids 1 to 4, all
	 * cinema), as an array. findEvents() builds the same four as a List.
	 */
	public static Event[] events4() {
    return new Event[]{
      new Event(
        1, "Movie hangover", Category.cinema, "This is a description of movie1", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
        "Galicia", 5, 30L, user),
      new Event(
        2, "Movie ted2", Category.cinema, "This is a description of movie2", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1),
        "Barcelona", 4, 30L, user),
      new Event(
        3, "Movie ted1", Category.cinema, "This is a description of movie3",
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Madrid", 3, 30L, user),
      new Event(
        4, "Movie scary movie", Category.cinema, "This is a description of movie4",
        "This is the long test description of an event", dateToTimestamp(2016, 1, 1, 1, 1, 1), 
        "Madrid", 2, 30L, user)
    };
	}

	/**
	 * Builds the same data as events()[0], including id 1, as a new instance on each call. It can
	 * be compared by value with that element but is never the same object.
	 */
	public static Event event() {
		return new Event(
	        1, "Movie hangover", Category.cinema, "This is a description of movie1", 
	        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
	        "Galicia", 5, 30L, user);
	}
	
	/**
	 * Passes the same arguments as event() except the first, which is null instead of 1. The owner
	 * is still the shared user instance.
	 */
	public static Event newEvent() {
		return new Event(
				null, "Movie hangover", Category.cinema, "This is a description of movie1", 
				"This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
				"Galicia", 5, 30L, user);
	}

  /**
   * Returns the four events of events4() as a mutable ArrayList in id order 1 to 4, rebuilt on
   * each call, so callers may add or remove entries freely.
   */
  public static List<Event> findEvents() {
    List<Event> listEvents = new ArrayList<>();
    listEvents.add(new Event(
    		1, "Movie hangover", Category.cinema, "This is a description of movie1", 
    		"This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
    		"Galicia", 5, 30L, user));
    listEvents.add(new Event(
        2, "Movie ted2", Category.cinema, "This is a description of movie2", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1),
        "Barcelona", 4, 30L, user));
    listEvents.add(new Event(
        3, "Movie ted1", Category.cinema, "This is a description of movie3",
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Madrid", 3, 30L, user));
    listEvents.add(new Event(
        4, "Movie scary movie", Category.cinema, "This is a description of movie4",
        "This is the long test description of an event", dateToTimestamp(2016, 1, 1, 1, 1, 1), 
        "Madrid", 2, 30L, user));
    return listEvents;
  }
  
  /**
   * Returns seven events. The first four are the cinema events with ids 1 to 4, as in
   * findEvents(). They are followed by three travels events that copy the data of ids 28, 29 and
   * 30 in events() but are numbered 5, 6 and 7.
   */
  public static List<Event> findEventsStringEmpty() {
		List<Event> listEvents = new ArrayList<>();
		listEvents.add(
				new Event(1, "Movie hangover", Category.cinema, "This is a description of movie1", 
	        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
	        "Galicia", 5, 30L, user));
		listEvents.add(
				new Event(2, "Movie ted2", Category.cinema, "This is a description of movie2", 
		        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1),
		        "Barcelona", 4, 30L, user));
		listEvents.add(
				new Event(3, "Movie ted1", Category.cinema, "This is a description of movie3",
		        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
		        "Madrid", 3, 30L, user));
		listEvents.add(
				new Event(4, "Movie scary movie", Category.cinema, "This is a description of movie4",
		        "This is the long test description of an event", dateToTimestamp(2016, 1, 1, 1, 1, 1), 
		        "Madrid", 2, 30L, user));
		// From here the ids continue this list's own sequence rather than those in events(). An
		// id-based comparison with events() therefore does not line up for these three entries.
		listEvents.add(
				new Event(5, "Travel to Mexico", Category.travels, "This is a description of travel3", 
		        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
		        "Mexico", 1, 30L, user));
		listEvents.add(
				new Event(6, "Travel to Alemania", Category.travels, "This is a description of travel4", 
		        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
		        "Alemania", 4, 30L, user));
		listEvents.add(
				new Event(7, "Travel to Australia", Category.travels, "This is a description of travel5", 
		        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
		        "Australia", 1, 30L, user));
		
		return listEvents;
	}

  /**
   * Returns the four cinema events with ids 1 to 4, each with one participant added after
   * construction. The participant is a single User built locally, so all four events hold that
   * same instance. It is a different object from the shared owner field and from
   * UsersDataset.user(), although its constructor arguments match the latter.
   */
  public static List<Event> eventsToAssist() { 
          
    List<Event> listEvents = new ArrayList<>();
    
    User userFind = new User("lmorell", "lmorellpass", "Lucas Morell Tain", "lmorell@school.example");
    
    Event event1 = new Event(1, "Movie hangover", Category.cinema, "This is a description of movie1", 
    		"This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1), 
    		"Galicia", 5, 30L, user);
    event1.addParticipant(userFind);
    listEvents.add(event1);
    Event event2 = new Event(2, "Movie ted2", Category.cinema, "This is a description of movie2", 
        "This is the long test description of an event", dateToTimestamp(2017, 1, 1, 1, 1, 1),
        "Barcelona", 4, 30L, user);
    event2.addParticipant(userFind);
    listEvents.add(event2);
    Event event3 = new Event(3, "Movie ted1", Category.cinema, "This is a description of movie3",
        "This is the long test description of an event", dateToTimestamp(2018, 1, 1, 1, 1, 1), 
        "Madrid", 3, 30L, user);
    event3.addParticipant(userFind);
    listEvents.add(event3);
    // The short description here contains two tab characters before movie4. It therefore does not
    // equal the description of event 4 in events(), events4() or findEvents().
    Event event4 = new Event(4, "Movie scary movie", Category.cinema, "This is a description of \t\tmovie4",
        "This is the long test description of an event", dateToTimestamp(2016, 1, 1, 1, 1, 1), 
        "Madrid", 2, 30L, user);
    event4.addParticipant(userFind);
    listEvents.add(event4);
    return listEvents;
  }
  
  /**
   * Builds a LocalDateTime from the fields and interprets it in the JVM's default zone, so the
   * wall-clock time is fixed but the resulting instant depends on the machine. For example,
   * 2017-01-01 01:01:01 becomes 2017-01-01T01:01:01Z under UTC but 2017-01-01T00:01:01Z under a
   * UTC+1 zone. The month is 1-based, so 1 is January. LocalDateTime.of throws DateTimeException
   * for out-of-range fields such as month 13.
   */
  private static Date dateToTimestamp(int year, int month, int day, int hours, int minutes, int seconds) {
    
    return Date.from(LocalDateTime
      .of(year, month, day, hours, minutes, seconds)
      .atZone(ZoneId.systemDefault())
      .toInstant());
  }
  
  /**
   * Returns a User made with the no-argument constructor, so it gets none of the values the
   * four-argument constructor sets elsewhere in this class. A new object is created on every call.
   */
  public static User userAssist() {
    return new User();
  }
  

}
