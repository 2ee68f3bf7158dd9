package org.ixlavo.harvest;

import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

/**
 * Repeated ids across records reuse the same topic.
 */
public class TopicRetriever {
	/** The topic of the map with this id, made when the map has none. */
	public static Topic getTopic(TopicMap tm, String id) {
		Topic t = tm.getTopic(id);
		return t != null ? t : tm.createTopic(id);
	}
}
