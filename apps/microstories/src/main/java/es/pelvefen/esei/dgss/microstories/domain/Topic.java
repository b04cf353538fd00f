/*
 * Lists seven topic values; STORY here is a separate constant from Genre.STORY.
 */
package es.pelvefen.esei.dgss.microstories.domain;

public enum Topic {
    ADVENTURE,
    SCIFI,
    STORY,
    CHILDISH,
    ROMANCE,
    SUSPENSE,
    /**
     * The trailing comma is legal Java and adds no constant.
     */
    HORROR,
}
