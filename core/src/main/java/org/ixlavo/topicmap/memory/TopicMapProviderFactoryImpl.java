package org.ixlavo.topicmap.memory;

import java.util.Properties;

import org.ixlavo.topicmap.TopicMapProvider;
import org.ixlavo.topicmap.TopicMapProviderFactory;

/**
 * Makes providers that keep their topic maps in memory; they take no properties.
 */
public class TopicMapProviderFactoryImpl implements TopicMapProviderFactory {
	/**
	 * The properties are ignored and may be null; each call gives a new provider with its own list
	 * of maps.
	 */
	public TopicMapProvider createTopicMapProvider(Properties props) {
		return new TopicMapProviderImpl();
	}
}
