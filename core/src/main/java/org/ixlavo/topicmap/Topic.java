package org.ixlavo.topicmap;

import java.util.Collection;
import java.util.List;

public interface Topic extends TopicMapObject {
	/**
	 * Null once the topic is removed.
	 */
	TopicMap getParent();

	void addBaseName(String name);

	List<String> getBaseNames();

	Occurrence createOccurrence(String id);

	Collection<Occurrence> getOccurrences();

	/**
	 * Records the type as a class-instance association with one member for the class role and
	 * one for the instance role; a type already recorded is not added twice.
	 */
	void addType(Topic type);

	/** The topics this topic is an instance of, read from its class-instance associations. */
	Collection<Topic> getTypes();

	/**
	 * The topics this topic is the class of, read from the same class-instance associations.
	 */
	Collection<Topic> getInstances();

	boolean isOfType(Topic type);

	/** The members this topic is a player of. */
	Collection<Member> getRolesPlayed();
}
