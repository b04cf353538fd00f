/*
 * A story entity for texts of at most 500 characters; each constructor forwards title, one or two
 * themes, author and date to Story, then applies the validating setText override, so a text that
 * is too long or null aborts construction with an exception.
 */
package es.pelvefen.esei.dgss.microstories.domain;

import java.util.Date;

import javax.persistence.Entity;

@Entity
public class Poetry extends Story {
	/**
	 * Creates new instance of <code>Poetry.java</code>.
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
	 * @param poetryText
	 *            Story text
	 */
	public Poetry(int idStory, String text, Theme theme1, Theme theme2, User autor, Date timestamp, String poetryText) {
		super(idStory, text, theme1, theme2, autor, timestamp);
		setText(poetryText);
	}
	
		public Poetry(String text, Theme theme1, Theme theme2, User autor, Date timestamp, String poetryText) {
			super(text, theme1, theme2, autor, timestamp);
			setText(poetryText);
		}

	public Poetry(String text, Theme theme1, User autor, Date timestamp, String poetryText) {
		super(text, theme1, autor, timestamp);
		setText(poetryText);
	}

	/**
	 * Leaves the text unset, so no length check runs here.
	 */
	public Poetry() {
		super();
	};

	@Override
	public void setText(String text) {
		if (text == null) {
			throw new NullPointerException("text can't be null");
		}
		// At 500 characters the text is accepted; at 501 it is rejected before Story stores it.
		if (text.length() > 500) {
			throw new IllegalArgumentException("too long");
		}
		super.setText(text);
	}
}
