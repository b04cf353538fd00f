/*
 * Fixed set of themes; Microstories stores one by ordinal, so order matters.
 */
package es.pelvefen.esei.dgss.teamc.microstories.domain;

public enum Thematics {
    Adventure, ScienceFiction, History, Childish, Thirller,Terror
}
