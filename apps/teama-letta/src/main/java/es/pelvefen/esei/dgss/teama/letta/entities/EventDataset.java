/*
 * Supplies Event fixtures for tests: a fixed array of 21 events, a lookup by id, and single events
 * built for insertion or field-validation checks. events(), validEvent, eventToCreate and badEvent
 * construct new Event objects on every call, so callers do not share event instances between
 * calls. eventToCreateWithId copies its values from eventToCreate, so changing that fixture
 * changes both. All dates come from formatDate, which returns null instead of throwing on
 * malformed input.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Conjunto de eventos para realizar las pruebas.
 */
public class EventDataset {
	
	/**
	 * Devuelve el conjunto de todos los eventos.
	 * @return Array de eventos.
	 */
	public static Event[] events() {
		// Ids run from 1 to 21 in order and are unique, which eventWithId relies on because it
		// returns the first match. Every entry except 14 passes a trailing false to the
		// twelve-argument constructor; entry 14 uses the eleven-argument form. Many entries share
		// title and dates and differ in organizer, creator, category and location. A filter on
		// those fields therefore matches several events: Category.Internet matches six entries (1,
		// 7, 13, 19, 20, 21) and Category.Literature matches three (6, 16, 17).
		return new Event[] {
			new Event(1, UserDataset.userWithLogin("iker"), UserDataset.userWithLogin("lucas"), "Internet 1", "LETTA Descripción 1", "LETTA Esta es la descripción larga del evento 1", Category.Internet, "Ourense", "Ourense", formatDate("2016-11-17 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(2, UserDataset.userWithLogin("leo"), UserDataset.userWithLogin("hugo"), "Music 2", "LETTA Descripción 2", "LETTA Esta es la descripción larga del evento 2", Category.Music, "Oakland", "Ourense", formatDate("2016-12-17 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(3, UserDataset.userWithLogin("leo"), UserDataset.userWithLogin("hugo"), "Internet 1", "LETTA Descripción 3", "LETTA Esta es la descripción larga del evento 3", Category.TV, "TNT Spain", "Ourense", formatDate("2016-12-02 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(4, UserDataset.userWithLogin("iker"), UserDataset.userWithLogin("vera"), "Internet 1", "LETTA Descripción 4", "LETTA Esta es la descripción larga del evento 4", Category.Travels, "Santiago", "Ourense", formatDate("2015-04-01 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(5, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 5", "LETTA Esta es la descripción larga del evento 5", Category.Cinema, "Hollywood", "Ourense", formatDate("2016-11-04 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(6, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 6", "LETTA Esta es la descripción larga del evento 6", Category.Literature, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(7, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 7", "LETTA Esta es la descripción larga del evento 7", Category.Internet,"Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(8, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 8", "LETTA Esta es la descripción larga del evento 8", Category.Theater,"Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(9, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 9", "LETTA Esta es la descripción larga del evento 9", Category.TV, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(10, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 10", "LETTA Esta es la descripción larga del evento 10", Category.Sports, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(11, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 11", "LETTA Esta es la descripción larga del evento 11", Category.Music, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(12, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 12", "LETTA Esta es la descripción larga del evento 12", Category.Sports, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(13, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 13", "LETTA Esta es la descripción larga del evento 13", Category.Internet, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(14, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 14", "LETTA Esta es la descripción larga del evento 14", Category.Travels, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01")),
			new Event(15, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("hugo"), "Literature 15", "LETTA Descripción 15", "LETTA Esta es la descripción larga del evento 15",  Category.Cinema, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(16, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Literature 16", "LETTA Descripción 16", "LETTA Esta es la descripción larga del evento 16",  Category.Literature, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(17, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 17", "LETTA Esta es la descripción larga del evento 17",  Category.Literature, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(18, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 18", "LETTA Esta es la descripción larga del evento 18",  Category.Travels, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(19, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 19", "LETTA Esta es la descripción larga del evento 19",  Category.Internet, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(20, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 20", "LETTA Esta es la descripción larga del evento 20",  Category.Internet, "Verín", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
			new Event(21, UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("omar"), "Internet 1", "LETTA Descripción 21", "LETTA Esta es la descripción larga del evento 21",  Category.Internet, "Ourense", "Ourense", formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"), false),
		};
	}
	
	/**
	 * Convierte una cadena con formato "yyyy-MM-dd HH:mm:ss" en una fecha.
	 * @param date La fecha a transformar.
	 * @return La fecha transformada, o null si no se puede parsear.
	 */
	public static Date formatDate(String date) {
		// A new SimpleDateFormat is created on each call, parsing in the JVM default time zone. A
		// malformed string returns null and prints nothing, so a mistyped fixture date only shows
		// up later as a null start or end on the Event.
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
	
	/**
	 * Devuelve un evento con el que se van a realizar las pruebas.
	 * @return Un evento válido.
	 */
	public static Event validEvent() {
		// Matches entry 1 of events() field for field, except for the trailing boolean, which this
		// eleven-argument constructor does not take.
		return new Event(1, UserDataset.userWithLogin("iker"), UserDataset.userWithLogin("lucas"), "Internet 1", "LETTA Descripción 1", "LETTA Esta es la descripción larga del evento 1", Category.Internet, "Ourense", "Ourense", formatDate("2016-11-17 01:01:01"), formatDate("2017-12-17 01:01:01"));
	}
	
	/**
	 * Devuelve un evento por su id.
	 * @param id El id del evento a obtener.
	 * @return El evento.
	 */
	public static Event eventWithId(int id){
		// Builds the whole array and scans it linearly. An id outside 1–21 throws
		// IllegalArgumentException with no message, never null, so a test for a missing id must
		// expect that exception. Example: eventWithId(21) returns the last entry, while
		// eventWithId(0) throws.
		return Arrays.stream(events())
					 .filter(event -> event.getId() == id)
					 .findFirst()
				     .orElseThrow(() -> new IllegalArgumentException());
	}
	
	/**
	 * Método que devuelve un evento válido para insertar en la base de datos.
	 * @return Evento a insertar en la base de datos.
	 */
	public static Event eventToCreate() {
		// No id is passed. Its title "Literature 22" differs from every title in events(), so the
		// inserted row can be told apart from the existing fixtures.
		return new Event(UserDataset.userWithLogin("hugo"), UserDataset.userWithLogin("hugo"), "Literature 22", "LETTA Descripción 22", "LETTA Esta es la descripción larga del evento 22", Category.Literature, "Verín", "Ourense",
				formatDate("2013-10-11 01:01:01"), formatDate("2017-12-17 01:01:01"));
	}
	
	/**
	 * Método que devuelve un evento válido y con el ID especificado para insertar en la base de datos.
	 * @param id ID del evento que se desea crear.
	 * @return Evento con el ID especificado para insertar en la base de datos.
	 */
	public static Event eventToCreateWithId(int id) {
		// Takes every field value from eventToCreate through the getters and passes them back in
		// the constructor's positional order, with the given id added in front. Only the id
		// differs from eventToCreate, and this also uses the eleven-argument form without the
		// trailing boolean.
		final Event event = eventToCreate();
		return new Event(id, event.getOrganizer(), event.getCreator(), event.getTitle(), event.getHead(), event.getDescription(), event.getCategory(), event.getLocation(), event.getProvince(), event.getStart(), event.getEnd());
	}
	
	/**
	 * Devuelve un evento con un título demasiado largo, para comprobar las validaciones de campos.
	 * @return Evento a insertar en la base de datos.
	 */
	public static Event badEvent(boolean validations) {
		// The title is 35 characters long; every other value matches validEvent. No id is set, and
		// the caller's flag is passed unchanged as the last constructor argument, after false.
		return new Event(UserDataset.userWithLogin("iker"), UserDataset
									  .userWithLogin("lucas"), 
				        	         "Long Long Long Long Long Long Title", 
				        	         "Letta Descripción 1", 
				        	         "LETTA Esta es la descripción larga del evento 1", 
				        	         Category.Internet, "Ourense", "Ourense",
				        	         formatDate("2016-11-17 01:01:01"), 
				        	         formatDate("2017-12-17 01:01:01"), 
				        	         false, validations);
	}

}
