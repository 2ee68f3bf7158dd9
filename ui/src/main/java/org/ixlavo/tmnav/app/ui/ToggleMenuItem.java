/*
 * A menu item in the popup menu font whose label alternates between two texts each time it is
 * activated. isStateA records which label is showing. The caller's listener is registered after
 * the internal toggling one.
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.ixlavo.tmnav.env.TMAppearance;

/**
 * A ToggleMenuItem class that toggles between two options
 */

public class ToggleMenuItem extends JMenuItem {
    private boolean isStateA = true;
    private String optA = null;
    private String optB = null;


    public ToggleMenuItem(String optionA, String optionB, ActionListener clientActionListener) {
	super(optionA);
	this.optA = optionA;
	this.optB = optionB;

	setFont(TMAppearance.getPopupMenuFont());
	addActionListener(new ActionListener() {  
		public void actionPerformed(ActionEvent e) {
		    if (isStateA) {
			setText(optB);
		    } else {
			setText(optA);
		    }
		    isStateA = (!isStateA);
		}
	    });

	addActionListener(clientActionListener);
    }
}
