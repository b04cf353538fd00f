/*
 * Parameter annotation, readable through reflection at run time, holding the default date pattern
 * the parameter converter parses and formats with.
 */
package es.pelvefen.esei.microstories.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface DateFormat {
	// HH means 24-hour time, so values need no AM/PM marker.
	static final String DEFAULT_DATE = "yyyy-MM-dd HH:mm:ss";
}
