package es.pelvefen.esei.dgss.lettab.domain;

/**
 * The kind of an event, stored by its name.
 */
public enum Category {
	cinema, music, literature, sports, tv, internet, theater, travels
}
