/*
 * The Font Awesome icon of each event category, shared by the pages that show events.
 */
package es.pelvefen.esei.dgss.letta.jsf.util;

import es.pelvefen.esei.dgss.teama.letta.entities.Category;

public final class EventMappings {

    private EventMappings() {
    }

    public static String getIconFor(Category category) {
        String icon = "";

        // Matching uses the category's string form against exact, case-sensitive labels: Music
        // yields "fa fa-music fa-5x".
        switch (category.toString()) {
            case "Literature":
                icon += "fa fa-book fa-5x ";
                break;
            case "Sports":
                icon += "fa fa-soccer-ball-o fa-5x";
                break;
            case "Music":
                icon += "fa fa-music fa-5x";
                break;
            case "TV":
                icon += "fa fa-desktop fa-5x";
                break;
            case "Internet":
                icon += "fa fa-cloud fa-5x";
                break;
            case "Travels":
                icon += "fa fa-ship fa-5x";
                break;
            case "Cinema":
                icon += "fa fa-film fa-5x";
                break;
            case "Theater":
                icon += "fa fa-ticket fa-5x";
                break;
            // An unmatched category produces the text "Invalid icon" as the class value rather than
            // a blank string.
            default:
                icon += "Invalid icon";
                break;
        }

        return icon;
    }
}
