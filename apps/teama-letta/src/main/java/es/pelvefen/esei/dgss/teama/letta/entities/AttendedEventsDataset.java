/*
 * Builds a fixed array of Event fixtures and derives three expected lists from it by filtering on
 * title, sorting two of them. Every list method calls events() again, so each call yields new
 * Event objects. Filters keep array order, so the order of entries in events() is the order of any
 * unsorted list. Dates pass through formatDate, which turns a parse failure into null. The
 * start-descending comparator therefore needs every matching event to have a non-null start.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class AttendedEventsDataset {

	/**
	 * Logins exposed as shared constants. None of the methods here reads them; each event gets its
	 * users from UserDataset.userWithLogin instead.
	 */
	public static final String REGISTERED_USER_START_DESC_EVENTS = "hugo";
	public static final String REGISTERED_USER_TITLE_ASC_EVENTS = "dario";
	public static final String EXISTENT_LOGIN_REGISTERED_USER_ZERO_EVENTS = "iker";
	public static final String REGISTERED_USER = "noa";
	public static final String NON_EXISTENT_LOGIN = "bruno";
	
	/**
	 * Devuelve el conjunto de todos los eventos.
	 * @return Array de eventos.
	 * @throws ParseException Si hay un error de parseo en las fechas.
	 */
	public static Event[] events() throws ParseException {
		// Ids 1–16 are distinct but not in id order: 16 comes before 13–15, and that position
		// matters because startDescAndTitleAscAttendedEvents keeps array order. Groups 1–4 and 5–8
		// have the same start times pairwise and differ only in title, so the title filters are
		// what separate them.
		return new Event[] {
			// Eventos de zeroAssistants
			new Event(1, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "ZeroAssistants", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(2, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "ZeroAssistants", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2017-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(3, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "ZeroAssistants", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2012-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(4, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "ZeroAssistants", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2018-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			// Eventos cronologicos
			new Event(5, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "StartDesc", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(6, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "StartDesc", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2017-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(7, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "StartDesc", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2012-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(8, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "StartDesc", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2018-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			// Eventos alfabéticos
			new Event(9, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "TitleAsc_Z", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(10, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "TitleAsc_X", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(11, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "TitleAsc_Y", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(12, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "TitleAsc_A", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			// Eventos para startDesc, luego titleAsc
			new Event(16, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "StartDescTitleAsc4", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2016-10-11 01:01:01"), formatDate("2016-12-17 01:01:01")),
			new Event(13, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "StartDescTitleAsc1", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2015-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(14, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "StartDescTitleAsc2", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2012-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),
			new Event(15, UserDataset.userWithLogin("lucas"), UserDataset.userWithLogin("lucas"), "StartDescTitleAsc3", "LETTA Descripción", "LETTA Esta es la descripción larga del evento", Category.Literature, "Verín", "Ourense", formatDate("2012-10-11 01:01:01"), formatDate("2018-12-17 01:01:01")),

		};
	}
	
	/**
	 * Convierte una cadena con formato "yyyy-MM-dd HH:mm:ss" en una fecha.
	 * @param date La fecha a transformar.
	 * @return La fecha transformada, o null si no se puede parsear.
	 */
	private static Date formatDate(String date) {
		// A new SimpleDateFormat is created on each call, so no formatter instance is shared, and
		// parsing uses the JVM default time zone. A malformed string prints the stack trace and
		// yields null instead of throwing, so the ParseException declared by the public methods is
		// not raised by this path.
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Obtiene los eventos con título "StartDesc" ordenados por fecha de inicio descendente.
	 * @return Una lista de eventos.
	 * @throws ParseException Si hay un error de parseo en las fechas.
	 */
	public static List<Event> startDescAttendedEvents() throws ParseException {
		// The arguments to Long.compare are swapped to give descending start time, and comparing
		// millisecond values avoids subtraction overflow. Worked case: ids 5, 6, 7, 8 sorted by
		// descending start come out as 8, 6, 5, 7. A null start would throw NullPointerException
		// here.
		final Comparator<Event> byStart = (Event e1, Event e2) -> Long.compare(e2.getStart().getTime(), e1.getStart().getTime());
		// Exact equality is required, so the StartDescTitleAsc1–4 titles are excluded even though
		// they begin with the same text.
		return Arrays.stream(events())
					 .filter(e -> e.getTitle().equals("StartDesc"))
					 .sorted(byStart)
				     .collect(Collectors.toList());
	}
	
	/**
	 * Obtiene los eventos cuyo título contiene "TitleAsc_" ordenados por título ascendente.
	 * @return Una lista de eventos.
	 * @throws ParseException Si hay un error de parseo en las fechas.
	 */
	public static List<Event> titleAscAttendedEvents() throws ParseException {
		// String.compareTo orders by UTF-16 code units, so the letter after the underscore decides
		// the order. Ids 9 (Z), 10 (X), 11 (Y) and 12 (A) come out as 12, 10, 11, 9. Uppercase
		// letters would sort before lowercase under this rule.
		final Comparator<Event> byTitle = (Event e1, Event e2) -> e1.getTitle().compareTo(e2.getTitle());
		// The underscore in the search text keeps the StartDescTitleAsc titles out, since they
		// contain TitleAsc but no underscore.
		return Arrays.stream(events())
					 .filter(e -> e.getTitle().contains("TitleAsc_"))
					 .sorted(byTitle)
				     .collect(Collectors.toList());
	}
	
	/**
	 * Obtiene los eventos cuyo título contiene "StartDescTitleAsc", en el orden del conjunto.
	 * @return Una lista de eventos.
	 * @throws ParseException Si hay un error de parseo en las fechas.
	 */
	public static List<Event> startDescAndTitleAscAttendedEvents() throws ParseException {
		// There is no sort step, so the list follows declaration order 16, 13, 14, 15. That order
		// already runs from latest start to earliest, and 14 and 15 share a start and follow title
		// suffix 2 then 3. Moving entries in events() changes this expected list.
		return Arrays.stream(events())
					 .filter(e -> e.getTitle().contains("StartDescTitleAsc"))
				     .collect(Collectors.toList());
	}
}
