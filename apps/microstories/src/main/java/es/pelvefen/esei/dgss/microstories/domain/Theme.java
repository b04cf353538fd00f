/*
 * Fixed set of story themes, each constant paired with a lowercase name that forName resolves back
 * to the constant.
 */
package es.pelvefen.esei.dgss.microstories.domain;

/**
 * The Theme of a story within the application.
 * 
 */
public enum Theme {
	// Possible values of Theme enum
	A("adventure"), S("science-fiction"), B("briefstory"), K("kids"), R("romance"), T("thriller"), H("horror");

	private String theme;

	/**
	 * Creates new Theme with its name.
	 * 
	 * @param theme
	 *            Theme name
	 * 
	 */
	Theme(String theme) {
		this.theme = theme;
	}

	/**
	 * Returns the theme.
	 * 
	 * @return the theme.
	 */
	public String getTheme() {
		return theme;
	}

	/**
	 * Returns the theme corresponding to a theme name.
	 * 
	 * @param themeName
	 *            Theme name
	 * @return theme corresponding to a theme name.
	 */
	public static Theme forName(String themeName) {
		// Matches the stored name rather than the constant identifier, ignoring case: "Horror"
		// yields H, while "H" throws.
		for (Theme theme : Theme.values()) {
			if (theme.getTheme().equalsIgnoreCase(themeName)) {
				return theme;
			}
		}
		// Also reached for null, since equalsIgnoreCase returns false on null.
		throw new IllegalArgumentException("theme with name " + themeName + " does not exist");
	}

}
