package es.pelvefen.esei.microstories.converters;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ws.rs.ext.ParamConverter;

import es.pelvefen.esei.microstories.annotations.DateFormat;

/**
 * 
 * Convert a GET or POST request parameter to a date object. 
 */
public class DateParamConverter implements ParamConverter<Date> {
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat(
			DateFormat.DEFAULT_DATE));
	/**
	 * Parses a String representation of a date to an object of type Date using
	 * a DateFormat object. If the given value is null or empty returns null.
	 * 
	 * @param value String containing the representation of a date.
	 * @return Parsed date from the string or null if the value is null or empty.
	 * @throws IllegalArgumentException if the value does not match the date format.
	 */
	@Override
	public Date fromString(final String value) {
		if ( value == null || value.trim().isEmpty() ) {
			return null;
		} else {
			try {
				return DATE_FORMAT.get().parse(value);
			} catch (Exception e) {
				throw new IllegalArgumentException("Date should be in the correct format (" +
						DateFormat.DEFAULT_DATE + ")");
			}
		}
	}

	/**
	 * Returns a String representation of an object of type Date using
	 * a DateFormat object. If the given value is null, returns null.
	 * 
	 * @param value Date to format.
	 * @return Formatted date or null if received value is null.
	 */
	@Override
	public String toString(Date value) {
		return  value == null ? null : DATE_FORMAT.get().format(value);
	}
}
