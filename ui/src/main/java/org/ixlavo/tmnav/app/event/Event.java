/*
 * An immutable event holding its type, the object it concerns, and client data whose meaning
 * depends on the type, as EventType describes.
 */
package org.ixlavo.tmnav.app.event;

public class Event {
	private EventType eventType;
	private Object relatedObject;
	private Object clientData;

	public Event(EventType eventType, Object relatedObject, Object clientData) {
		this.eventType = eventType;
		this.relatedObject = relatedObject;
		this.clientData = clientData;
	}

	public EventType getEventType() {
		return eventType;
	}

	public Object getRelatedObject() {
		return relatedObject;
	}

	public Object getClientData() {
		return clientData;
	}
}
