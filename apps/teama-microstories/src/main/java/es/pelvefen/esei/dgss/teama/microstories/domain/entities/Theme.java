/*
 * Seven fixed theme constants; declaration order sets their ordinals and values() order.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain.entities;

public enum Theme {
	ADVENTURE, SCIENCE_FICTION, HISTORIC, CHILD, ROMANCE, SUSPENSE, HORROR;
}
