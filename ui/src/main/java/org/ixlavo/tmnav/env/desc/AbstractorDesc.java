/*
 * Reads the properties abstractor.<id>.<name> for a single abstractor.
 */
package org.ixlavo.tmnav.env.desc;

import java.util.Properties;

public class AbstractorDesc extends Desc {
	public AbstractorDesc(String id, Properties props) {
		super("abstractor", id, props);
	}
}
