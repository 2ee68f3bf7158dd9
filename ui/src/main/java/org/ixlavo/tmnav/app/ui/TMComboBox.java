package org.ixlavo.tmnav.app.ui;

import javax.swing.JComboBox;

import org.ixlavo.panckoucke.store.StoreState;
import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.tmnav.app.TMNav;

/** A choice of the open topic maps. */
public class TMComboBox extends JComboBox {
	public void fillComboBox() {
		// The combo is cleared first, so repeated calls do not duplicate entries.
		removeAllItems();
		for (TopicMapReference ref : TMNav.getStoreManager().getTopicMapReferences()) {
			// References in any state other than OPEN are left out.
			if (ref.getState() == StoreState.OPEN) addItem(ref);
		}
	}

	/** The chosen map, or null when there is none. */
	public TopicMapReference getSelectedTopicMapReference() {
		return (TopicMapReference) getSelectedItem();
	}
}
