/*
 * Keeps a topic's base names, its occurrences and the members it plays. Types aren't stored on the
 * topic: addType records each one as a class-instance association in the parent map, and getTypes
 * and getInstances find them again by walking rolesPlayed to the opposite member of each such
 * association. The association type and both role topics come from TopicRetriever by the ids on
 * TopicMap.
 */
package org.ixlavo.topicmap.memory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.ixlavo.harvest.TopicRetriever;
import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Member;
import org.ixlavo.topicmap.Occurrence;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

class TopicImpl implements Topic {
	private String id;
	private TopicMapImpl parent;
	private List<String> baseNames = new ArrayList<String>();
	final List<Occurrence> occurrences = new ArrayList<Occurrence>();
	/**
	 * Filled by MemberImpl.addPlayer and emptied by MemberImpl.removePlayer and MemberImpl.remove.
	 */
	final List<Member> rolesPlayed = new ArrayList<Member>();

	TopicImpl(TopicMapImpl parent, String id) {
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

	public void remove() {
		// The two-argument remove drops the entry only while the id still maps to this object, so
		// a newer topic with the same id stays.
		if (parent != null) parent.topics.remove(id, this);
		parent = null;
	}

	public void addBaseName(String name) {
		// Repeats are ignored: adding "Alice" twice keeps one name.
		if (!baseNames.contains(name)) baseNames.add(name);
	}

	public List<String> getBaseNames() {
		return new ArrayList<String>(baseNames);
	}

	public Occurrence createOccurrence(String id) {
		Occurrence o = new OccurrenceImpl(this, id);
		occurrences.add(o);
		return o;
	}

	public Collection<Occurrence> getOccurrences() {
		return new ArrayList<Occurrence>(occurrences);
	}

	public void addType(Topic type) {
		// Skipping a known type stops a second class-instance association for the same pair.
		if (isOfType(type)) return;
		Association a = parent.createAssociation(null);
		a.setType(TopicRetriever.getTopic(parent, TopicMap.CLASS_INSTANCE));
		// The type plays the class role and this topic plays the instance role, so
		// bob.addType(person) makes bob.getTypes() contain person and person.getInstances()
		// contain bob.
		Member m = a.createMember(null);
		m.setRoleSpec(TopicRetriever.getTopic(parent, TopicMap.CLASS));
		m.addPlayer(type);
		m = a.createMember(null);
		m.setRoleSpec(TopicRetriever.getTopic(parent, TopicMap.INSTANCE));
		m.addPlayer(this);
	}

	public Collection<Topic> getTypes() {
		return related(TopicMap.INSTANCE, TopicMap.CLASS);
	}

	public Collection<Topic> getInstances() {
		return related(TopicMap.CLASS, TopicMap.INSTANCE);
	}

	/**
	 * The players of the role other in the class-instance associations where this topic plays
	 * the role own.
	 */
	private Collection<Topic> related(String own, String other) {
		List<Topic> result = new ArrayList<Topic>();
		for (Member m : rolesPlayed) {
			Topic type = m.getParent().getType();
			// Only class-instance associations where this topic's own member has the asked-for
			// role count.
			if (type == null || !TopicMap.CLASS_INSTANCE.equals(type.getId()) || !plays(m, own))
				continue;
			for (Member o : m.getParent().getMembers()) {
				// Its own member is skipped here, because it has the own role rather than the
				// other.
				if (plays(o, other)) result.addAll(o.getPlayers());
			}
		}
		return result;
	}

	private static boolean plays(Member m, String roleId) {
		// Roles are compared by the role topic's id, not by object.
		return m.getRoleSpec() != null && roleId.equals(m.getRoleSpec().getId());
	}

	public boolean isOfType(Topic type) {
		// Walks every role played, so the cost grows with the topic's associations.
		return getTypes().contains(type);
	}

	public Collection<Member> getRolesPlayed() {
		return new ArrayList<Member>(rolesPlayed);
	}
}
