/*
 * Builds a topic map provider from a set of properties.
 */
package org.ixlavo.topicmap;

import java.util.Properties;

public interface TopicMapProviderFactory {
	TopicMapProvider createTopicMapProvider(Properties props);
}
