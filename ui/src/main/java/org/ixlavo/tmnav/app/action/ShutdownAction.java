package org.ixlavo.tmnav.app.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.ixlavo.tmnav.app.TMNav;

/** File > Quit: stores the session's layout and exits. */
public class ShutdownAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		// Must run before exit, which ends the JVM.
		TMNav.getNavContext().getSession().store();
		System.exit(0);
	}
}
