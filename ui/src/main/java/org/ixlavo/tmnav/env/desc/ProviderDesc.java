/*
 * Describes one provider factory: its title, description, factory class, property names and the
 * default values of those properties.
 */
package org.ixlavo.tmnav.env.desc;

import java.util.Properties;

public class ProviderDesc extends Desc {
	public ProviderDesc(String id, Properties props) {
		super("provider", id, props);
	}

	public String[] getPropertyNames() {
		return list("properties");
	}

	public String[] getDefaultValues() {
		return list("defaults");
	}

	/** The comma-separated values of the property; none when it is empty. */
	private String[] list(String name) {
		// An empty value gives no entries. The limit -1 keeps trailing empty values, so "a,,"
		// gives three entries and can still line up with the property names.
		return get(name).length() == 0 ? new String[0] : get(name).split(",", -1);
	}

	public String getDescription() {
		return get("description");
	}

	public String getFactoryclassname() {
		return getClassname();
	}

	public String toString() {
		return get("title");
	}
}
