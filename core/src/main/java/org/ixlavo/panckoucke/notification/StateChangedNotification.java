package org.ixlavo.panckoucke.notification;

import org.ixlavo.panckoucke.store.TopicMapReference;

/** Tells that the state of a topic map reference has changed. */
public class StateChangedNotification {
	private TopicMapReference topicmapRef;

	/**
	 * Carries the reference whose state was just set.
	 */
	public StateChangedNotification(TopicMapReference ref) {
		topicmapRef = ref;
	}

	public TopicMapReference getTopicmapRef() {
		return topicmapRef;
	}
}
