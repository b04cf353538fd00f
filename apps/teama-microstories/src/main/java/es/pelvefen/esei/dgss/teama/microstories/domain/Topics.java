/*
 * Defines a fixed set of seven topic constants for the domain package.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain;

public enum Topics {
    Adventure, ScienceFiction, History, Childrens, Thriller, Terror, Romantic;
}
