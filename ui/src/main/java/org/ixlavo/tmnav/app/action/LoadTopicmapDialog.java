/*
 * Asks in a confirm dialog for a provider and a file or URL, then hands both to TMNav to load. The
 * instance, chooser and combo box live across calls, while the provider list is rebuilt on each
 * perform.
 */
package org.ixlavo.tmnav.app.action;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.ixlavo.tmnav.app.TMNav;
import org.ixlavo.tmnav.app.ui.TopicmapFileChooserPanel;

/** File > Open topic map: loads an XTM or LTM file or URL into the chosen provider. */
public class LoadTopicmapDialog {
	private static LoadTopicmapDialog instance = new LoadTopicmapDialog();
	private TopicmapFileChooserPanel chooser = new TopicmapFileChooserPanel(TopicmapFileChooserPanel.HINT_PARSE);
	private JComboBox providers = new JComboBox();

	public static LoadTopicmapDialog getInstance() {
		return instance;
	}

	public void perform() {
		// Rebuilding from the store's current providers each time picks up providers created since
		// the last call.
		providers.removeAllItems();
		for (String name : TMNav.getStoreManager().getProviders().keySet()) providers.addItem(name);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(providers, BorderLayout.NORTH);
		panel.add(chooser.getPanel(), BorderLayout.CENTER);
		if (JOptionPane.showConfirmDialog(null, panel, "Open topic map", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return;
		String location = chooser.getState().getLocation();
		// Nothing is loaded when the chooser gives no location. With no providers the selection is
		// null, which loadMapWithProvider treats as the default provider.
		if (location != null) TMNav.loadMapWithProvider(location, (String) providers.getSelectedItem());
	}
}
