package org.ixlavo.tmnav.env.desc;

import java.util.Properties;

/**
 * A description from the descriptions file: the properties kind.id.name of one renderer,
 * abstractor, renderer view or provider factory.
 */
public class Desc {
	private String kind;
	private String id;
	private Properties props;

	Desc(String kind, String id, Properties props) {
		this.kind = kind;
		this.id = id;
		this.props = props;
	}

	public String getId() {
		return id;
	}

	public String getClassname() {
		return get("class");
	}

	String get(String name) {
		// For example, kind "renderer", id "tree" and name "class" read the key
		// "renderer.tree.class"; the result is null when the key is missing.
		return props.getProperty(kind + "." + id + "." + name);
	}
}
