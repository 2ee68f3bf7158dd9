/*
 * Creates and removes topic maps and supplies the locator factory used for their base locators.
 */
package org.ixlavo.topicmap;

public interface TopicMapProvider {
	TopicMap createTopicMap(Locator baseLocator);

	void removeTopicMap(TopicMap tm);

	LocatorFactory getLocatorFactory();
}
