/*
 * Fixed set of story topics, each with a display label; Story keeps a main and a secondary topic,
 * persisted by constant name.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain.entities;

public enum Topic {
	ADVENTURE("Adventure"),
	SCIENCEFICTION("Science Fiction"),
	HISTORY("History"),
	CHILDRENS("Childrens"),
	THRILLER("Thriller"),
	TERROR("Terror"),
	ROMANTIC("Romantic"),
	;
	
	public final String label;

    private Topic(String label) {
        this.label = label;
    }
	
	public String getTopic() {
		return label;
	}

    /**
     * Printing yields the label, so SCIENCEFICTION prints as "Science Fiction".
     */
    @Override
    public String toString() {
        return this.label;
    }

	public String getString() {
		return label;
	}

}
