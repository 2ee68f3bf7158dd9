/*
 * Holds an occurrence's type, its scope themes and its data and resource address, as separate
 * fields that a reader may set independently; it leaves its owning topic's list when removed.
 */
package org.ixlavo.topicmap.memory;

import java.util.ArrayList;
import java.util.List;

import org.ixlavo.topicmap.Occurrence;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

class OccurrenceImpl implements Occurrence {
	private String id;
	private TopicImpl parent;
	private Topic type;
	private String data;
	private String resource;
	private List<Topic> themes = new ArrayList<Topic>();

	OccurrenceImpl(TopicImpl parent, String id) {
		this.parent = parent;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Topic getParent() {
		return parent;
	}

	public TopicMap getTopicMap() {
		return parent == null ? null : parent.getTopicMap();
	}

	public void remove() {
		// After removal getTopicMap returns null.
		if (parent != null) parent.occurrences.remove(this);
		parent = null;
	}

	public void addTheme(Topic theme) {
		themes.add(theme);
	}

	public boolean inScope(Topic theme) {
		// Themes are compared with equals; with no themes every topic is out of scope.
		return themes.contains(theme);
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public void setResource(String address) {
		resource = address;
	}

	public String getResource() {
		return resource;
	}

	public void setType(Topic type) {
		this.type = type;
	}

	public Topic getType() {
		return type;
	}

	public boolean isOfType(Topic type) {
		// A null type never matches.
		return type != null && type.equals(this.type);
	}
}
