/*
 * Lists user roles; USER is the only one and is User's default.
 */
package es.pelvefen.esei.dgss.teamB.microstories.domain;

public enum Role {
	USER,
}
