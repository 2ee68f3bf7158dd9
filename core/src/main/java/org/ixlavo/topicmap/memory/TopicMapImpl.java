/*
 * Stores a map's topics by id in insertion order and its associations in a list; topics and
 * associations remove themselves from these package-visible collections directly.
 */
package org.ixlavo.topicmap.memory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Locator;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

class TopicMapImpl implements TopicMap {
	private Locator baseLocator;
	final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
	final List<Association> associations = new ArrayList<Association>();

	TopicMapImpl(Locator baseLocator) {
		this.baseLocator = baseLocator;
	}

	public Locator getBaseLocator() {
		return baseLocator;
	}

	public Topic createTopic(String id) {
		Topic t = new TopicImpl(this, id);
		// An existing id is replaced: createTopic("a") twice leaves one entry, a count of 1, and
		// the second object.
		topics.put(id, t);
		return t;
	}

	public Topic getTopic(String id) {
		return topics.get(id);
	}

	public Collection<Topic> getTopics() {
		// Copies, so callers can remove topics while iterating.
		return new ArrayList<Topic>(topics.values());
	}

	/**
	 * Counts ids, so a topic replaced by a second one with the same id isn't counted.
	 */
	public int getTopicCount() {
		return topics.size();
	}

	public Association createAssociation(String id) {
		Association a = new AssociationImpl(this, id);
		associations.add(a);
		return a;
	}

	public Collection<Association> getAssociations() {
		return new ArrayList<Association>(associations);
	}
}
