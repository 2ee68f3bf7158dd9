package org.ixlavo.panckoucke.abstraction;

import java.text.ParseException;
import java.util.Map;

import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.model.AModel;
import org.ixlavo.panckoucke.model.UnsupportedAMMemberClassException;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.tolog.TologQuery;

/**
 * Runs the hint "tologquery" on the topic map of a node: one node per result row, the topic's
 * own node for a row of one topic; one node with the message for a malformed query.
 */
public class TologAbstractor implements Abstractor {
	public AModel abstractModel(AMNode node, AbstractionContext ctx) throws UnsupportedAMMemberClassException {
		TopicMap tm = node.getTopicMap();
		if (tm == null) throw new UnsupportedAMMemberClassException(node.getLabel() + " belongs to no topic map");
		// Missing hints or a missing key give the empty query.
		String query = ctx.getAbstractorHints() == null ? "" : ctx.getAbstractorHints().getProperty("tologquery", "");
		AMNode center = new AMNode(query, tm);
		try {
			for (Map<String, Topic> row : TologQuery.execute(tm, query)) {
				// A row of one variable links the topic's own node, so it can be followed.
				if (row.size() == 1) {
					center.add(new AMNode(row.values().iterator().next()));
					continue;
				}
				StringBuilder label = new StringBuilder();
				// Joins the row's labels, as in "Paris, France". Each child then shows "variable =
				// label".
				for (Topic t : row.values()) label.append(label.length() > 0 ? ", " : "").append(AMNode.label(t));
				AMNode rowNode = center.add(new AMNode(label.toString(), null));
				for (String v : row.keySet()) rowNode.add(new AMNode(v + " = " + AMNode.label(row.get(v)), row.get(v)));
			}
		} catch (ParseException e) {
			// A malformed query becomes a text node the view can show, so the model is still
			// returned.
			center.add(new AMNode(e.getMessage(), null));
		}
		return new AModel(center);
	}
}
