/*
 * A story entity that accepts text up to 1000 characters, longer than Poetry's 500 and Nanostory's
 * 150; its constructors pass the first String to Story as the title and then send the text through
 * the overriding setText, so the limit is also checked at construction.
 */
package es.pelvefen.esei.dgss.microstories.domain;

import java.util.Date;

import javax.persistence.Entity;

@Entity
public class Narrative extends Story {
	/**
	 * Creates new instance of <code>Narrative.java</code>.
	 * 
	 * @param idStory
	 *            ID story
	 * @param text
	 *            Story title
	 * @param theme1
	 *            First story theme
	 * @param theme2
	 *            Second story theme
	 * @param autor
	 *            Story author
	 * @param timestamp
	 *            Story date
	 * @param narrativeText
	 *            Story text
	 */
	public Narrative(int idStory, String text, Theme theme1, Theme theme2, User autor, Date timestamp, String narrativeText) {
		super(idStory, text, theme1, theme2, autor, timestamp);
		setText(narrativeText);
	}


	public Narrative(String text, Theme theme1, Theme theme2, User autor, Date timestamp, String narrativeText) {
		super(text, theme1, theme2, autor, timestamp);
		setText(narrativeText);
	}

	public Narrative(String title, Theme theme1, User autor, Date timestamp, String narrativeText) {
		super(title, theme1, autor, timestamp);
		setText(narrativeText);
	}
	
	public Narrative() {
		super();
	};

	@Override
	public void setText(String text) {
		// Null is refused before the length check, which would otherwise fail with a bare
		// NullPointerException from length().
		if (text == null) {
			throw new NullPointerException("text can't be null");
		}
		if (text.length() > 1000) {
			throw new IllegalArgumentException("too long");
		}

		super.setText(text);
	}
}
