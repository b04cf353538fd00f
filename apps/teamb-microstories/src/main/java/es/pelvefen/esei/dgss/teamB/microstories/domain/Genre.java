/*
 * Lists three fixed genre constants: story, poetry and nanostory.
 */
package es.pelvefen.esei.dgss.teamB.microstories.domain;

public enum Genre {
	STORY,
	POETRY,
	NANOSTORY,
}
