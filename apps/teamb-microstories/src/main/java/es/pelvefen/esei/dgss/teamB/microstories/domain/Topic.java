/*
 * Lists seven fixed topic constants, from adventure to horror.
 */
package es.pelvefen.esei.dgss.teamB.microstories.domain;

public enum Topic {
	ADVENTURE,
	SCIFI,
	STORY,
	CHILDISH,
	ROMANCE,
	SUSPENSE,
	HORROR,
}
