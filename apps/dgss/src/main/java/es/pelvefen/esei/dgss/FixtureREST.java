/*
 * Declares an empty public class with no annotations, fields or methods at all.
 */
package es.pelvefen.esei.dgss;

public class FixtureREST {

}
