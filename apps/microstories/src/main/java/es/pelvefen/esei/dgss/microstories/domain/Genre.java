/*
 * Lists the three allowed genre values, whose declaration order fixes each ordinal().
 */
package es.pelvefen.esei.dgss.microstories.domain;

public enum Genre {
    STORY,
    POETRY,
    NANOSTORY
}
