/*
 * Shows a fixed information box about TMNav; one shared instance is created when the class loads
 * and is reached through getInstance.
 */
package org.ixlavo.tmnav.app.action;

import javax.swing.JOptionPane;

public class AboutTMNavDialog {
	private static AboutTMNavDialog instance = new AboutTMNavDialog();

	public static AboutTMNavDialog getInstance() {
		return instance;
	}

	public void perform() {
		JOptionPane.showMessageDialog(null, "TMNav\nBrowses and edits topic maps (XTM and LTM),"
				+ " merges and harvests them, and runs tolog queries on them.", "About TMNav",
				JOptionPane.INFORMATION_MESSAGE);
	}
}
