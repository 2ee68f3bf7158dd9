/*
 * Builds a model whose center node stands for the node's topic map, labelled with its base locator
 * address, with one child per topic of the map, sorted by label. A node that belongs to no topic
 * map is refused.
 */
package org.ixlavo.panckoucke.abstraction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.model.AModel;
import org.ixlavo.panckoucke.model.UnsupportedAMMemberClassException;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

/** The index of the topic map of a node: its topics, by label. */
public class IndexAbstractor implements Abstractor {
	public AModel abstractModel(AMNode node, AbstractionContext ctx) throws UnsupportedAMMemberClassException {
		TopicMap tm = node.getTopicMap();
		if (tm == null) throw new UnsupportedAMMemberClassException(node.getLabel() + " belongs to no topic map");
		AMNode center = new AMNode(tm.getBaseLocator().getAddress(), tm);
		List<AMNode> topics = new ArrayList<AMNode>();
		for (Topic t : tm.getTopics()) topics.add(new AMNode(t));
		// Case is ignored, so a topic named "beta" comes before one named "Gamma".
		Collections.sort(topics, new Comparator<AMNode>() {
			public int compare(AMNode a, AMNode b) {
				return a.getLabel().compareToIgnoreCase(b.getLabel());
			}
		});
		for (AMNode n : topics) center.add(n);
		return new AModel(center);
	}
}
