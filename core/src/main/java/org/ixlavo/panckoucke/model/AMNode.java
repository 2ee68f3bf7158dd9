package org.ixlavo.panckoucke.model;

import java.util.ArrayList;
import java.util.List;

import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.TopicMapObject;

/**
 * A node that stands for a topic map, a topic map object, or (with no object) a plain text, with
 * the nodes linked from it.
 */
public class AMNode implements AMMember {
	private String label;
	private Object object;
	private List<AMNode> children = new ArrayList<AMNode>();

	public AMNode(String label, Object object) {
		this.label = label;
		this.object = object;
	}

	public AMNode(Topic topic) {
		this(label(topic), topic);
	}

	/** A topic's label: its first base name, else its id. */
	public static String label(Topic topic) {
		// Null gives "", as for a member with no role spec.
		if (topic == null) return "";
		return topic.getBaseNames().isEmpty() ? topic.getId() : topic.getBaseNames().get(0);
	}

	public String getLabel() {
		return label;
	}

	public Object getObject() {
		return object;
	}

	/** The topic map the object is, or is part of; null for a text or a removed object. */
	public TopicMap getTopicMap() {
		if (object instanceof TopicMap) return (TopicMap) object;
		// Null for a text node, and for a removed object, which answers null to getTopicMap().
		return object instanceof TopicMapObject ? ((TopicMapObject) object).getTopicMap() : null;
	}

	public AMNode add(AMNode child) {
		children.add(child);
		// Returns the child so callers can add nodes below it.
		return child;
	}

	public List<AMNode> getChildren() {
		return children;
	}

	public String toString() {
		return label;
	}
}
