/*
 * Declares an empty public class with no annotations, fields or methods.
 */
package es.pelvefen.esei.dgss;

public class CompetitionREST {

}
