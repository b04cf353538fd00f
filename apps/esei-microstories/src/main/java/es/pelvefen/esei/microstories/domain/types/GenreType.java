package es.pelvefen.esei.microstories.domain.types;

/**
 * The kind of a story; it bounds the length of its content (1000, 500 and 150 characters).
 */
public enum GenreType {
	TALE, POETRY, SHORT_STORY
}
