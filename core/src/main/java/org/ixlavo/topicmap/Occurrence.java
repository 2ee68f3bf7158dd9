/*
 * An occurrence of a topic: typed, scoped by theme topics, and holding inline data, a resource
 * address, or both.
 */
package org.ixlavo.topicmap;

public interface Occurrence extends TopicMapObject {
	Topic getParent();

	void addTheme(Topic theme);

	boolean inScope(Topic theme);

	void setData(String data);

	String getData();

	void setResource(String address);

	String getResource();

	void setType(Topic type);

	Topic getType();

	boolean isOfType(Topic type);
}
