/*
 * Two visibility levels a team can have, persisted by name.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities;

public enum TeamVisibility {
	PUBLIC, PRIVATE
}
