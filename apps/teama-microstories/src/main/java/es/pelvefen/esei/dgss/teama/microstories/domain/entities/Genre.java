/*
 * Three fixed genre constants; their declaration order sets their ordinals.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain.entities;

public enum Genre { STORY, POETRY, NANOSTORY }
