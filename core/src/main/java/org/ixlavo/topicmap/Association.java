/*
 * An association of a topic map: a type, possibly null, and the members created through it.
 */
package org.ixlavo.topicmap;

import java.util.Collection;

public interface Association extends TopicMapObject {
	TopicMap getParent();

	Member createMember(String id);

	Collection<Member> getMembers();

	void setType(Topic type);

	Topic getType();

	boolean isOfType(Topic type);
}
