/*
 * Fixed set of event categories, stored by constant name in Event's category column.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

public enum Category {
	Literature, Music, Cinema, TV, Sports, Internet, Travels, Theater
}
