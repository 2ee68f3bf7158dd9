package org.ixlavo.topicmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Merges one topic map into another: each topic of the source becomes one with the target's topic
 * of the same id, or else of the same base name, or is added; its names, types and occurrences
 * and the source's associations come along.
 */
public class TopicMapMerger {

	public static void merge(TopicMap source, TopicMap target) {
		// Every source topic is mapped before anything is copied, so types, roles and players can
		// refer to any topic.
		Map<Topic, Topic> merged = new HashMap<Topic, Topic>();
		for (Topic t : source.getTopics()) merged.put(t, counterpart(t, target));
		for (Topic t : source.getTopics()) {
			Topic m = merged.get(t);
			for (String name : t.getBaseNames()) m.addBaseName(name);
			for (Topic type : t.getTypes()) m.addType(merged.get(type));
			for (Occurrence o : t.getOccurrences()) {
				Occurrence c = m.createOccurrence(o.getId());
				// A null type looks up null in the HashMap, so an untyped occurrence stays
				// untyped.
				c.setType(merged.get(o.getType()));
				c.setData(o.getData());
				c.setResource(o.getResource());
			}
		}
		for (Association a : source.getAssociations()) {
			// the types came along above
			if (a.getType() != null && TopicMap.CLASS_INSTANCE.equals(a.getType().getId())) continue;
			// Ids come along from the source.
			Association c = target.createAssociation(a.getId());
			c.setType(merged.get(a.getType()));
			for (Member mem : a.getMembers()) {
				Member cm = c.createMember(mem.getId());
				cm.setRoleSpec(merged.get(mem.getRoleSpec()));
				for (Topic p : mem.getPlayers()) cm.addPlayer(merged.get(p));
			}
		}
	}

	private static Topic counterpart(Topic t, TopicMap target) {
		// A match by id comes first. After that, the first target topic sharing any base name
		// wins: a source topic named "Paris" joins the target's "Paris".
		Topic c = target.getTopic(t.getId());
		if (c != null) return c;
		for (Topic o : target.getTopics()) {
			for (String name : t.getBaseNames()) {
				if (o.getBaseNames().contains(name)) return o;
			}
		}
		// With no match, the topic is made with the source id.
		return target.createTopic(t.getId());
	}
}
