package org.ixlavo.topicmap;

import java.util.Collection;

/**
 * Topics are looked up by id. TopicRetriever pairs getTopic with createTopic.
 */
public interface TopicMap {
	/** Ids of the association type and roles that Topic.addType records. */
	String CLASS_INSTANCE = "class-instance";
	String CLASS = "class";
	String INSTANCE = "instance";

	Locator getBaseLocator();

	Topic createTopic(String id);

	Topic getTopic(String id);

	Collection<Topic> getTopics();

	/**
	 * Counts the topics of this map.
	 */
	int getTopicCount();

	Association createAssociation(String id);

	Collection<Association> getAssociations();
}
