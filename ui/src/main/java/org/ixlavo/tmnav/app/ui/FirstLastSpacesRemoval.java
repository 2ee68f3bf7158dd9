package org.ixlavo.tmnav.app.ui;

class FirstLastSpacesRemoval {
	/** The text without its leading and trailing spaces. */
	public static String removeFirstLastSpaces(String input) {
		// trim() drops every leading and trailing character up to U+0020, including tabs and line
		// breaks, not only spaces.
		return input.trim();
	}
}
