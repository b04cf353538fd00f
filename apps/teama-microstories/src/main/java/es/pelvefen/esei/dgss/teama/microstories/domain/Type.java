/*
 * Lists the story kinds, each with a display label. validateContent caps their content at 1000,
 * 500 and 150 characters.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain;

public enum Type {
	STORY("Story"),POETRY("Poetry"),NANORELATE("Nanorelate");
	
	public final String label;
	private Type(String label) { this.label = label; }
	
	public String getType() {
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
