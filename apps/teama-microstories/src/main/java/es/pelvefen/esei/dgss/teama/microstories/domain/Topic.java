/*
 * Lists the story topics, each with a display label that toString, getTopic and getString all
 * return. Story stores the constant's name, not the label.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain;

public enum Topic {
	ADVENTURE("Adventure"),SCIENCEFICTION("Science Fiction"),HISTORY("History"),CHILDRENS("Childrens"),
	THRILLER("Thriller"),TERROR("Terror"),ROMANTIC("Romantic");
	
	public final String label;
	private Topic(String label) { this.label = label; }
	
	public String getTopic() {
		return label;
	}
	
	@Override
	public String toString() {
		return label;
	}
	
	public String getString() {
		return label;
	}
}
