/*
 * A member of an association: a role spec topic and its player topics.
 */
package org.ixlavo.topicmap;

import java.util.Collection;

public interface Member extends TopicMapObject {
	Association getParent();

	void addPlayer(Topic player);

	void removePlayer(Topic player);

	Collection<Topic> getPlayers();

	void setRoleSpec(Topic role);

	Topic getRoleSpec();
}
