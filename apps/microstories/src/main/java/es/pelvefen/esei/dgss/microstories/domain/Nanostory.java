/*
 * A story entity whose text is capped at 150 characters; every text-taking constructor hands
 * title, themes, author and date to Story and then routes the text through the overriding setText,
 * so the cap holds from construction onward.
 */
package es.pelvefen.esei.dgss.microstories.domain;

import java.util.Date;

import javax.persistence.Entity;

@Entity
public class Nanostory extends Story {

	/**
	 * Creates new instance of <code>Nanostory.java</code>.
	 * 
	 * @param idStory
	 *            ID story
	 * @param title
	 *            Story title
	 * @param theme1
	 *            First story theme
	 * @param theme2
	 *            Second story theme
	 * @param author
	 *            Story author
	 * @param timestamp
	 *            Story date
	 * @param nanostoryText
	 *            Story text
	 */
	public Nanostory(int idStory, String title, Theme theme1, Theme theme2, User author, Date timestamp,
			String nanostoryText) {

		super(idStory, title, theme1, theme2, author, timestamp);
		// Called after super so the length check also runs when a story is built in one step.
		setText(nanostoryText);
	}

	public Nanostory(String title, Theme theme1, Theme theme2, User author, Date timestamp, String nanostoryText) {

		super(title, theme1, theme2, author, timestamp);
		setText(nanostoryText);
	}

	public Nanostory(String title, Theme theme1, User author, Date timestamp, String nanostoryText) {

		super(title, theme1, author, timestamp);
		setText(nanostoryText);
	}

	public Nanostory() {
		super();
	};

	@Override
	public void setText(String text) {
		if (text == null) {
			throw new NullPointerException("text can't be null");
		}
		// Exactly 150 characters passes and 151 throws; length counts UTF-16 units.
		if (text.length() > 150) {
			throw new IllegalArgumentException("too long");
		}

		super.setText(text);
	}
}
