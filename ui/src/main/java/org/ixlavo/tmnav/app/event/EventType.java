package org.ixlavo.tmnav.app.event;

/**
 * Listeners are matched on the type by identity, one type per registration.
 */
public enum EventType {
	/** A node was selected; the event's client data is the target view, or null for all. */
	EV_TMO_SELECTED,
	/** The state of a topic map changed; the related object is the StateChangedNotification. */
	EV_TM_STATE_CHANGED
}
