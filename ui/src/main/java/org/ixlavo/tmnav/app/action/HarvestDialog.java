package org.ixlavo.tmnav.app.action;

import javax.swing.JOptionPane;

import org.ixlavo.tmnav.app.TMNav;
import org.ixlavo.tmnav.app.ui.TopicmapFileChooserPanel;

/** File > Harvest: makes a new topic map in the default provider from a harvest model file. */
public class HarvestDialog {
	private static HarvestDialog instance = new HarvestDialog();
	/**
	 * Kept across calls, so the chooser's state persists between harvests.
	 */
	private TopicmapFileChooserPanel chooser = new TopicmapFileChooserPanel(TopicmapFileChooserPanel.HINT_HARVEST);

	public static HarvestDialog getInstance() {
		return instance;
	}

	public void perform() {
		if (JOptionPane.showConfirmDialog(null, chooser.getPanel(), "Harvest", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return;
		String location = chooser.getState().getLocation();
		// Cancel returns above; a null location means no file was chosen.
		if (location != null) TMNav.getStoreManager().harvest(location);
	}
}
