/*
 * Kinds of identity document a person can be identified by.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

public enum IdentificationType {
	DNI, NIE, PASSPORT;
}
