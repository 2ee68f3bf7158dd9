package org.ixlavo.topicmap;

/**
 * Common part of the objects of a topic map. A removed object answers null to getParent() and
 * getTopicMap().
 */
public interface TopicMapObject {
	/**
	 * The key by which a map finds the object.
	 */
	String getId();

	Object getParent();

	TopicMap getTopicMap();

	/** Takes the object out of its parent; what refers to it is left alone (see SafeDestroyer). */
	void remove();
}
