/*
 * Builds a model around a topic node: under the topic's own node come group nodes for its types,
 * instances, associations and occurrences, each group being plain text with no object. A group
 * with no children is left out, so a topic with none of these yields a lone center node.
 */
package org.ixlavo.panckoucke.abstraction;

import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.model.AModel;
import org.ixlavo.panckoucke.model.UnsupportedAMMemberClassException;
import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Member;
import org.ixlavo.topicmap.Occurrence;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

/**
 * The surroundings of a topic: its types, its instances, each association it plays in with its
 * role and the other players, and its occurrences.
 */
public class TopicAbstractor implements Abstractor {
	public AModel abstractModel(AMNode node, AbstractionContext ctx) throws UnsupportedAMMemberClassException {
		if (!(node.getObject() instanceof Topic)) throw new UnsupportedAMMemberClassException(node.getLabel() + " is no topic");
		Topic topic = (Topic) node.getObject();
		AMNode center = new AMNode(topic);
		AMNode types = new AMNode("Types", null);
		for (Topic t : topic.getTypes()) types.add(new AMNode(t));
		AMNode instances = new AMNode("Instances", null);
		for (Topic t : topic.getInstances()) instances.add(new AMNode(t));
		AMNode assocs = new AMNode("Associations", null);
		for (Member m : topic.getRolesPlayed()) {
			Association a = m.getParent();
			Topic type = a.getType();
			// Class-instance associations are skipped because they already show under Types and
			// Instances.
			if (type != null && TopicMap.CLASS_INSTANCE.equals(type.getId())) continue;
			// The label reads like "works-for (as employee)"; an untyped association shows its id,
			// and a null role spec shows as an empty name.
			AMNode an = assocs.add(new AMNode((type != null ? AMNode.label(type) : a.getId()) + " (as "
					+ AMNode.label(m.getRoleSpec()) + ")", null));
			for (Member other : a.getMembers()) {
				if (other == m) continue;
				for (Topic p : other.getPlayers()) {
					an.add(new AMNode(AMNode.label(other.getRoleSpec()) + ": " + AMNode.label(p), p));
				}
			}
		}
		AMNode occs = new AMNode("Occurrences", null);
		for (Occurrence o : topic.getOccurrences()) {
			// Inline data is shown in preference to a resource address when an occurrence has
			// both.
			String value = o.getData() != null ? o.getData() : o.getResource();
			occs.add(new AMNode(o.getType() != null ? AMNode.label(o.getType()) + ": " + value : value, null));
		}
		for (AMNode group : new AMNode[] {types, instances, assocs, occs}) {
			if (!group.getChildren().isEmpty()) center.add(group);
		}
		return new AModel(center);
	}
}
