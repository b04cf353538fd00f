/*
 * Single-constant role enum, so Author is its only possible value.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain.entities;

public enum Role {
	Author;
}
