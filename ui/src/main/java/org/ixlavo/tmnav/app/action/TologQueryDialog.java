/*
 * Keeps one dialog bound to the first NavContext given, and makes its query frame on the first
 * perform, so later calls show the same frame again.
 */
package org.ixlavo.tmnav.app.action;

import org.ixlavo.tmnav.app.ui.TologQueryFrame;
import org.ixlavo.tmnav.env.NavContext;

/** Window > Tolog query: shows the one TologQueryFrame. */
public class TologQueryDialog {
	private static TologQueryDialog instance;
	private NavContext ctx;
	private TologQueryFrame frame;

	private TologQueryDialog(NavContext ctx) {
		this.ctx = ctx;
	}

	public static TologQueryDialog getInstance(NavContext ctx) {
		// Once the instance exists, a context passed on a later call is ignored.
		if (instance == null) instance = new TologQueryDialog(ctx);
		return instance;
	}

	public void perform() {
		if (frame == null) frame = new TologQueryFrame(ctx);
		frame.setVisible(true);
	}
}
