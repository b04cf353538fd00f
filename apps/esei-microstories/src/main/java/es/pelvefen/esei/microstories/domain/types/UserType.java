/*
 * User roles; CREATOR's name is checked as a container security role.
 */
package es.pelvefen.esei.microstories.domain.types;

public enum UserType {
	CREATOR
}
