/*
 * Story kinds, each with a display label; Story.validateContent limits content to 150 characters
 * for NANORELATE, 500 for POETRY and 1000 for STORY.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain.entities;

public enum Type {
	STORY("Story"),
	POETRY("Poetry"),
	NANORELATE("Nanorelate")
	;
	public final String label;

    private Type(String label) {
        this.label = label;
    }
	
	public String getType() {
		return label;
	}

    /**
     * Gives the label, not the constant name.
     */
    @Override
    public String toString() {
        return this.label;
    }

	public String getString() {
		return label;
	}


}
