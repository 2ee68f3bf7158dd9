/*
 * Lays out every renderer view meant for the main frame as a chain of horizontal split panes, and
 * marks each view as part of the main renderer space. With three views the result is rv1 | (rv2 |
 * rv3), using split keys "rv1" and "rv2".
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.ixlavo.tmnav.app.ui.util.PersistentJSplitPane;
import org.ixlavo.tmnav.env.NavContext;
import org.ixlavo.tmnav.env.TMNavSession;

public class RendererSpace extends JPanel {

	public RendererSpace(NavContext ctx) {
		setLayout(new BorderLayout());
		JPanel currentPanel = this;
		Iterator rvs = ctx.getRendererViewManager().getRendererViewsForMainFrame().iterator();
		// With no views the panel stays empty.
		if (!rvs.hasNext()) {
			return;
		}
		TMNavSession session = ctx.getSession();
		int current = 1;
		// every view but the last is split off from a nested panel that holds the rest
		while (rvs.hasNext()) {
			RendererView rv = (RendererView) rvs.next();
			if (!rvs.hasNext()) {
				currentPanel.add(rv);
			} else {
				JPanel nextPanel = new JPanel(new BorderLayout());
				// current starts at 1 and rises once per split, so each split gets its own key.
				PersistentJSplitPane splitPanel = new PersistentJSplitPane(session, "rv" + current,
						20, JSplitPane.HORIZONTAL_SPLIT);
				splitPanel.setLeftComponent(rv);
				splitPanel.setRightComponent(nextPanel);
				splitPanel.restore();
				currentPanel.add(splitPanel);
				// Later views are added into the nested panel, not into this one.
				currentPanel = nextPanel;
				current++;
			}
			rv.setPartOfMainRendererSpace(true);
		}
	}

}
