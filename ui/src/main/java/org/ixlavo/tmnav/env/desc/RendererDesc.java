/*
 * Reads the properties renderer.<id>.<name> for a single renderer.
 */
package org.ixlavo.tmnav.env.desc;

import java.util.Properties;

public class RendererDesc extends Desc {
	public RendererDesc(String id, Properties props) {
		super("renderer", id, props);
	}
}
