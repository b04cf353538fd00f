/*
 * Declares an empty type with no fields, methods or persistence mapping.
 */
package es.pelvefen.esei.dgss.facility;

public class FacilityJPA {
}
