/*
 * Receives the events of the types it was registered for.
 */
package org.ixlavo.tmnav.app.event;

public interface EventListener {
	void tmnavEventFired(Event e);
}
