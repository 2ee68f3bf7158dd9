package org.ixlavo.tmnav.app.ui.util;

import javax.swing.JSplitPane;

import org.ixlavo.tmnav.env.TMNavSession;

/** A split pane whose divider location the session keeps under a key. */
public class PersistentJSplitPane extends JSplitPane {
	private TMNavSession session;
	private String key;

	/**
	 * @param resizeWeightPercent the share, in percent, of extra space that the left (or top)
	 *        component takes
	 * @param orientation JSplitPane.HORIZONTAL_SPLIT or VERTICAL_SPLIT
	 */
	public PersistentJSplitPane(TMNavSession session, String key, int resizeWeightPercent, int orientation) {
		super(orientation);
		this.session = session;
		this.key = key;
		// For example, 30 gives a resize weight of 0.3, so the left or top side takes 30% of any
		// growth.
		setResizeWeight(resizeWeightPercent / 100.0);
		session.addSaver(new Runnable() {
			public void run() {
				// Stored as a decimal pixel count, which restore parses back.
				PersistentJSplitPane.this.session.put(PersistentJSplitPane.this.key, "" + getDividerLocation());
			}
		});
	}

	/** Puts the divider where it was when the session was last stored. */
	public void restore() {
		String location = session.get(key);
		// With nothing stored, the divider stays where the split pane puts it.
		if (location != null) setDividerLocation(Integer.parseInt(location));
	}
}
