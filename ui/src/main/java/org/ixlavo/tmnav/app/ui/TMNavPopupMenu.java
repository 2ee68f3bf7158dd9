package org.ixlavo.tmnav.app.ui;

import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.ixlavo.tmnav.env.TMAppearance;

/**
 * Popup menu whose items use the popup menu font
 */

public class TMNavPopupMenu extends JPopupMenu {

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JPopupMenu#JPopupMenu()
	 */
	public TMNavPopupMenu() {
		init();
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JPopupMenu#JPopupMenu(java.lang.String)
	 */
	public TMNavPopupMenu(String label) {
		super(label);
		init();
	}
	
	/*
	 * do initial menu setup
	 */
	private void init() {
		// This sets the font on the menu itself. Items get the same font separately in add.
		Font f = TMAppearance.getPopupMenuFont();
		setFont(f);
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JPopupMenu#add(javax.swing.JMenuItem)
	 */
	public JMenuItem add(JMenuItem item) {
		// Each added item is given the popup font, because setting the font on the menu alone does
		// not change its items.
		item = super.add(item);
		item.setFont(TMAppearance.getPopupMenuFont());
		return item;
	}
	
}
