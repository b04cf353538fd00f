/*
 * Three fixed genre constants, whose declaration order sets each ordinal.
 */
package es.pelvefen.esei.dgss.teamc.microstories.entities;

public enum Genre 
{
	STORY,
	POEM,
	NANOSTORY
}
