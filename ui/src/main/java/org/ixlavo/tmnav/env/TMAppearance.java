/*
 * Holds the one font, Dialog plain at 11 points, that popup menus use.
 */
package org.ixlavo.tmnav.env;

import java.awt.Font;

public class TMAppearance {
	private static final Font POPUP_MENU_FONT = new Font("Dialog", Font.PLAIN, 11);

	public static Font getPopupMenuFont() {
		return POPUP_MENU_FONT;
	}
}
