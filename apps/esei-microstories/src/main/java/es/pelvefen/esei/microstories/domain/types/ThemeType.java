/*
 * The themes a story can carry, several per story, held in a set.
 */
package es.pelvefen.esei.microstories.domain.types;

public enum ThemeType {
	ADVENTURE, SCIENCE_FICTION, HISTORICAL, CHILDREN, ROMANCE, SUSPENSE, HORROR
}
