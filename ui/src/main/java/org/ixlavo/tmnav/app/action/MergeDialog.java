package org.ixlavo.tmnav.app.action;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.tmnav.app.TMNav;
import org.ixlavo.tmnav.app.ui.TMComboBox;
import org.ixlavo.tmnav.app.ui.TopicmapFileChooserPanel;

/** File > Merge topic maps: merges a map file into a loaded map. */
public class MergeDialog {
	private static MergeDialog instance = new MergeDialog();
	private TopicmapFileChooserPanel chooser = new TopicmapFileChooserPanel(TopicmapFileChooserPanel.HINT_PARSE);
	private TMComboBox maps = new TMComboBox();

	public static MergeDialog getInstance() {
		return instance;
	}

	/** Asks for the file to merge into a loaded map, ref when it is given. */
	public void perform(TopicMapReference ref) {
		// Refilled on every call, so the list matches the maps loaded now before ref is selected.
		maps.fillComboBox();
		// The File menu passes null; the list popup passes its map, which then comes preselected.
		if (ref != null) maps.setSelectedItem(ref);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(maps, BorderLayout.NORTH);
		panel.add(chooser.getPanel(), BorderLayout.CENTER);
		if (JOptionPane.showConfirmDialog(null, panel, "Merge topic maps", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return;
		TopicMapReference target = maps.getSelectedTopicMapReference();
		String location = chooser.getState().getLocation();
		// Nothing is merged without both a target map and a file.
		if (target != null && location != null) TMNav.getStoreManager().merge(target, location);
	}
}
