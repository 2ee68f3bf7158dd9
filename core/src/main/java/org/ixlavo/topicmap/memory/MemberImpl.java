/*
 * A role in an association: a role topic and a list of players, and every player records this
 * member in its rolesPlayed, so a topic can find the associations it takes part in.
 */
package org.ixlavo.topicmap.memory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Member;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

class MemberImpl implements Member {
	private String id;
	private AssociationImpl parent;
	private Topic roleSpec;
	private List<Topic> players = new ArrayList<Topic>();

	MemberImpl(AssociationImpl parent, String id) {
		this.parent = parent;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Association getParent() {
		return parent;
	}

	public TopicMap getTopicMap() {
		// Null once the member has been removed.
		return parent == null ? null : parent.getTopicMap();
	}

	/** Leaves the association, and its players no longer play it. */
	public void remove() {
		// Players are cast to TopicImpl, so they must come from this in-memory package.
		for (Topic p : players) ((TopicImpl) p).rolesPlayed.remove(this);
		if (parent != null) parent.members.remove(this);
		parent = null;
	}

	public void addPlayer(Topic player) {
		// Both sides are linked; a player added twice appears twice in each list.
		players.add(player);
		((TopicImpl) player).rolesPlayed.add(this);
	}

	public void removePlayer(Topic player) {
		// List.remove drops one matching entry on each side.
		players.remove(player);
		((TopicImpl) player).rolesPlayed.remove(this);
	}

	public Collection<Topic> getPlayers() {
		return new ArrayList<Topic>(players);
	}

	public void setRoleSpec(Topic role) {
		roleSpec = role;
	}

	public Topic getRoleSpec() {
		return roleSpec;
	}
}
