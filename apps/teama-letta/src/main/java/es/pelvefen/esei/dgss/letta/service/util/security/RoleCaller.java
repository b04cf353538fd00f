/*
 * Declares a local EJB contract with four entry points: value-returning and void tasks, each in a
 * plain form and in a form whose task may throw any Throwable.
 */
package es.pelvefen.esei.dgss.letta.service.util.security;

import java.util.function.Supplier;

import javax.ejb.Local;

/**
 * Interface that allows to perform operations as a different role than
 * the current authenticated user.
 *
 */
@Local
public interface RoleCaller {

	public <V> V call(Supplier<V> task);

	public void run(Runnable task);

	/**
	 * Unlike call, the task may throw checked exceptions, and this signature lets them reach the
	 * caller undeclared as Throwable.
	 */
	public <V> V throwingCall(ThrowingSupplier<V> task) throws Throwable;

	public void throwingRun(ThrowingRunnable task) throws Throwable;

	public static interface ThrowingSupplier<V> {

		public V get() throws Throwable;
	}

	public static interface ThrowingRunnable {

		public void run() throws Throwable;
	}
}
