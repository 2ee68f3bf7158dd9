/*
 * Keeps an association's type and its ordered members, which MemberImpl edits directly, and
 * unlinks the association from its TopicMapImpl when removed.
 */
package org.ixlavo.topicmap.memory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Member;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

class AssociationImpl implements Association {
	private String id;
	private TopicMapImpl parent;
	private Topic type;
	/**
	 * Visible in the package so a member can take itself out on removal.
	 */
	final List<Member> members = new ArrayList<Member>();

	AssociationImpl(TopicMapImpl parent, String id) {
		this.parent = parent;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public TopicMap getParent() {
		return parent;
	}

	public TopicMap getTopicMap() {
		return parent;
	}

	/** Removes the members with the association. */
	public void remove() {
		// Iterates a copy, because each member's remove shrinks members during the loop.
		for (Member m : getMembers()) m.remove();
		if (parent != null) parent.associations.remove(this);
		// Once detached, getParent and getTopicMap return null.
		parent = null;
	}

	public Member createMember(String id) {
		Member m = new MemberImpl(this, id);
		members.add(m);
		return m;
	}

	public Collection<Member> getMembers() {
		return new ArrayList<Member>(members);
	}

	public void setType(Topic type) {
		this.type = type;
	}

	public Topic getType() {
		return type;
	}

	public boolean isOfType(Topic type) {
		// A null type never matches, even when the association has no type.
		return type != null && type.equals(this.type);
	}
}
