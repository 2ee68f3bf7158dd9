/*
 * Keeps created maps in a list and hands out one LocatorFactory shared by every caller.
 */
package org.ixlavo.topicmap.memory;

import java.util.ArrayList;
import java.util.List;

import org.ixlavo.topicmap.Locator;
import org.ixlavo.topicmap.LocatorFactory;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.TopicMapProvider;

class TopicMapProviderImpl implements TopicMapProvider {
	private List<TopicMap> maps = new ArrayList<TopicMap>();
	private LocatorFactory locatorFactory = new LocatorFactory();

	public TopicMap createTopicMap(Locator baseLocator) {
		TopicMap tm = new TopicMapImpl(baseLocator);
		maps.add(tm);
		return tm;
	}

	public void removeTopicMap(TopicMap tm) {
		// Removes by equals; a map this provider doesn't hold is ignored.
		maps.remove(tm);
	}

	public LocatorFactory getLocatorFactory() {
		return locatorFactory;
	}
}
