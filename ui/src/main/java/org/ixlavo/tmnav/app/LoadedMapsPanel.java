/*
 * Keeps a Swing list of topic map references in step with state-change events from the dispatcher,
 * and maps each reference to its node for selection broadcasts. State events add or update entries
 * and may select a map that opens. A list selection then sends that map's node. A popup on a row
 * calls TMNav to close the map or MergeDialog to merge into it. nodes and the list model change
 * together, so every listed reference has a node to send.
 */
package org.ixlavo.tmnav.app;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.notification.StateChangedNotification;
import org.ixlavo.panckoucke.store.StoreState;
import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.tmnav.app.action.MergeDialog;
import org.ixlavo.tmnav.app.event.Event;
import org.ixlavo.tmnav.app.event.EventListener;
import org.ixlavo.tmnav.app.event.EventType;
import org.ixlavo.tmnav.app.ui.TMNavPopupMenu;
import org.ixlavo.tmnav.env.NavContext;

/**
 * Lists the loaded topic maps with their state. Selecting an open map broadcasts its node; a map
 * that opens while none is selected, or while it is selected (after a merge), is selected and
 * broadcast. Its popup closes a map or merges a file into it.
 */
public class LoadedMapsPanel extends JPanel implements EventListener {
	/** The loaded maps, with the nodes that stand for them. */
	public Map<TopicMapReference, AMNode> nodes = new LinkedHashMap<TopicMapReference, AMNode>();
	/**
	 * Holds TopicMapReference objects, so the default renderer shows each reference's toString
	 * text.
	 */
	private DefaultListModel listModel = new DefaultListModel();
	private JList list = new JList(listModel);
	private NavContext ctx;

	public LoadedMapsPanel(NavContext navContext) {
		super(new BorderLayout());
		ctx = navContext;
		add(new JLabel("Loaded topic maps"), BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		// The panel learns only of state changes that happen after it is registered here.
		ctx.getEventDispatcher().addListener(this, EventType.EV_TM_STATE_CHANGED);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				TopicMapReference ref = (TopicMapReference) list.getSelectedValue();
				// Sends with a null target, which EventType describes as a broadcast to all views.
				if (!e.getValueIsAdjusting() && ref != null && ref.getState() == StoreState.OPEN) {
					ctx.getEventDispatcher().sendTMOSelected(LoadedMapsPanel.this, nodes.get(ref), null);
				}
			}
		});
		// Both press and release are passed on, because the popup trigger comes on press on some
		// platforms and on release on others.
		list.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
	}

	public void tmnavEventFired(Event e) {
		// The panel registers only for EV_TM_STATE_CHANGED, whose related object the dispatcher
		// takes from the store's state change.
		TopicMapReference ref = ((StateChangedNotification) e.getRelatedObject()).getTopicmapRef();
		StoreState state = ref.getState();
		if (state == StoreState.CLOSED || state == StoreState.REMOVED) {
			nodes.remove(ref);
			listModel.removeElement(ref);
			return;
		}
		// put replaces the node stored for a known reference, so a later selection sends the node
		// from the reference's latest event.
		nodes.put(ref, ref.getAMNode());
		if (!listModel.contains(ref)) listModel.addElement(ref);
		// repaint shows the reference's new state text without moving it in the list.
		list.repaint();
		if (state == StoreState.OPEN && (list.isSelectionEmpty() || list.getSelectedValue() == ref)) {
			// Clearing first makes setSelectedValue fire a selection change even when ref was
			// already selected, so the listener broadcasts its node again.
			list.clearSelection();
			list.setSelectedValue(ref, true);
		}
	}

	private void popup(MouseEvent e) {
		int index = list.locationToIndex(e.getPoint());
		// Only the platform's popup gesture opens the menu; locationToIndex gives -1 when the list
		// is empty.
		if (!e.isPopupTrigger() || index < 0) return;
		// ref is captured as final, so the menu actions act on the row that was clicked, whatever
		// is selected later.
		final TopicMapReference ref = (TopicMapReference) listModel.get(index);
		TMNavPopupMenu menu = new TMNavPopupMenu();
		JMenuItem close = new JMenuItem("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				TMNav.closeTopicMap(ref);
			}
		});
		menu.add(close);
		JMenuItem merge = new JMenuItem("Merge into this map ...");
		merge.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				MergeDialog.getInstance().perform(ref);
			}
		});
		menu.add(merge);
		menu.show(list, e.getX(), e.getY());
	}
}
