package org.ixlavo.tmnav.app.ui.util;

import java.awt.Rectangle;

import javax.swing.JFrame;

import org.ixlavo.tmnav.app.TMNav;
import org.ixlavo.tmnav.env.TMNavSession;

/** A frame whose bounds the session keeps under a key. */
public class PersistentJFrame extends JFrame {
	/**
	 * Taken from the global nav context when the frame is made, so that context must exist before
	 * any such frame.
	 */
	private TMNavSession session = TMNav.getNavContext().getSession();
	private String key;
	private Rectangle defaultBounds;

	public PersistentJFrame(String key) {
		this.key = key;
		// The bounds are read when the session is stored, not now, so they are the frame's last
		// bounds. They are stored as "x,y,width,height", for example "10,20,700,500".
		session.addSaver(new Runnable() {
			public void run() {
				Rectangle r = getBounds();
				session.put(PersistentJFrame.this.key, r.x + "," + r.y + "," + r.width + "," + r.height);
			}
		});
	}

	/** The bounds for the first run. */
	public void setDefaultBounds(Rectangle bounds) {
		defaultBounds = bounds;
	}

	/** Sets the bounds stored with the session, else the default bounds. */
	public void restore() {
		String bounds = session.get(key);
		if (bounds == null) {
			setBounds(defaultBounds);
			return;
		}
		// Expects the four comma-separated integers that the saver writes.
		String[] b = bounds.split(",");
		setBounds(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
	}
}
