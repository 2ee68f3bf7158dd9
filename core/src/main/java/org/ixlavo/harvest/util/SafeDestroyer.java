package org.ixlavo.harvest.util;

import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Member;
import org.ixlavo.topicmap.Occurrence;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

/**
 * Removes topic map objects together with what would be left broken without them.
 */
public class SafeDestroyer {
	/**
	 * Off by default: members keep their place with a null role spec.
	 */
	private boolean destroyMemberWhenRoleIsDestroyed = false;

	/**
	 * Whether a member goes with the topic that is its role spec (true), or stays with a null
	 * role spec (false).
	 */
	public void setDestroyMemberWhenRoleIsDestroyed(boolean b) {
		destroyMemberWhenRoleIsDestroyed = b;
	}

	public void safeDestroy(Occurrence occ) {
		occ.remove();
	}

	public void safeDestroy(Association assoc) {
		assoc.remove();
	}

	/**
	 * A member goes alone, unless its role is unique in its association or it is the last
	 * member: then the whole association goes.
	 */
	public void safeDestroy(Member member) {
		Association assoc = member.getParent();
		Topic role = member.getRoleSpec();
		int sameRole = 0;
		for (Member m : assoc.getMembers()) {
			// A member with no role spec counts no match, so it goes alone unless it is the last
			// member.
			if (role != null && role.equals(m.getRoleSpec())) sameRole++;
		}
		// Example: with roles A, A, B, removing the B member drops the association, and removing
		// an A member drops only that member.
		if (sameRole == 1 || assoc.getMembers().size() == 1) {
			safeDestroy(assoc);
		} else {
			member.remove();
		}
	}

	/**
	 * Removes the topic with its occurrences and its place as player (a member left without
	 * players goes, and with it the class-instance associations the topic is part of), as
	 * association or occurrence type (cleared) and as role spec (by the flag).
	 */
	public void safeDestroy(Topic topic) {
		// Read first, because a removed object answers null to getTopicMap().
		TopicMap tm = topic.getTopicMap();
		for (Occurrence occ : topic.getOccurrences()) safeDestroy(occ);
		for (Member m : topic.getRolesPlayed()) {
			m.removePlayer(topic);
			// A member left with no players goes. Its parent is null when an earlier step already
			// removed it with its association.
			if (m.getPlayers().isEmpty() && m.getParent() != null) safeDestroy(m);
		}
		for (Association a : tm.getAssociations()) {
			if (a.isOfType(topic)) a.setType(null);
			for (Member m : a.getMembers()) {
				// Skips members that are already removed.
				if (!topic.equals(m.getRoleSpec()) || m.getParent() == null) continue;
				if (destroyMemberWhenRoleIsDestroyed) safeDestroy(m);
				else m.setRoleSpec(null);
			}
		}
		// Occurrence types are cleared across all topics, not only this one.
		for (Topic t : tm.getTopics()) {
			for (Occurrence occ : t.getOccurrences()) {
				if (occ.isOfType(topic)) occ.setType(null);
			}
		}
		// Removed last, so the checks above can still compare against it.
		topic.remove();
	}
}
