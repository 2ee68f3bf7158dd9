package org.ixlavo.panckoucke.store;

import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.topicmap.TopicMap;

/** A topic map of the store: where it comes from, its provider, its state, and the map. */
public class TopicMapReference {
	private String location;
	private String providerName;
	/**
	 * Package-private and written by StoreManager, often from worker threads.
	 */
	StoreState state;
	TopicMap topicMap;

	/**
	 * Only StoreManager makes references.
	 */
	TopicMapReference(String location, String providerName) {
		this.location = location;
		this.providerName = providerName;
	}

	public StoreState getState() {
		return state;
	}

	public TopicMap getTopicMap() {
		return topicMap;
	}

	public String getProviderName() {
		return providerName;
	}

	/** The node of the map itself, labelled by its address. */
	public AMNode getAMNode() {
		// The node carries no map until a load or harvest has finished.
		return new AMNode(location, topicMap);
	}

	public String toString() {
		// As in "map.xtm (loading)".
		return location + " (" + state + ")";
	}
}
