/*
 * Qualifier that marks an injected String as the request parameter named by value.
 */
package es.pelvefen.esei.dgss.lettab.jsf.util;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.inject.Qualifier;

/**
 * Injects the request parameter of the given name (see {@link HttpParamProducer}).
 */
@Qualifier
@Retention(RUNTIME)
@Target({ FIELD, METHOD, PARAMETER })
public @interface HttpParam {
	// Nonbinding, so every HttpParam injection point resolves to the one producer whatever the
	// name; the producer reads the name itself.
	@Nonbinding
	String value() default "";
}
