/*
 * Fixed genres a Microstories entry carries, persisted by ordinal, so keep this order.
 */
package es.pelvefen.esei.dgss.teamc.microstories.domain;

public enum Gender {
    Story, Poetry, NanoStory
}
