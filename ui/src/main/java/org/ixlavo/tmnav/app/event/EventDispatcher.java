package org.ixlavo.tmnav.app.event;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.ixlavo.panckoucke.model.AMMember;

/**
 * Hands events to the listeners of their type. The store's state changes, which come from any
 * thread, are handed on later on the event thread.
 */
public class EventDispatcher implements PropertyChangeListener {
	/**
	 * Each entry is {listener, type}. A listener added twice for a type gets each event twice.
	 */
	private List<Object[]> listeners = new ArrayList<Object[]>();

	public void addListener(EventListener listener, EventType type) {
		listeners.add(new Object[] {listener, type});
	}

	/** Sends the member to the target view, or to every view that takes broadcasts (null). */
	public void sendTMOSelected(Object source, AMMember member, Object targetView) {
		// The source is not passed on to the listeners.
		fire(new Event(EventType.EV_TMO_SELECTED, member, targetView));
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!e.getPropertyName().equals("state")) return;
		final Event ev = new Event(EventType.EV_TM_STATE_CHANGED, e.getNewValue(), null);
		// Store changes may come from any thread, while listeners change Swing components, so
		// delivery moves to the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fire(ev);
			}
		});
	}

	private void fire(Event e) {
		// Iterates over a copy, so a listener may add listeners while an event is delivered.
		for (Object[] l : new ArrayList<Object[]>(listeners)) {
			if (l[1] == e.getEventType()) ((EventListener) l[0]).tmnavEventFired(e);
		}
	}
}
