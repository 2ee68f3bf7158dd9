/*
 * Describes a renderer view: its title, target view, renderer, abstractor and two flags.
 */
package org.ixlavo.tmnav.env.desc;

import java.util.Properties;

public class RendererViewDesc extends Desc {
	public RendererViewDesc(String id, Properties props) {
		super("rendererview", id, props);
	}

	public String getTitle() {
		return get("title");
	}

	/**
	 * parseBoolean accepts only "true", in any case; a missing or other value means false.
	 */
	public boolean isProcessingBroadcastEvents() {
		return Boolean.parseBoolean(get("broadcast"));
	}

	public String getTargetRendererViewId() {
		return get("target");
	}

	public String getRendererDescId() {
		return get("renderer");
	}

	public String getAbstractorDescId() {
		return get("abstractor");
	}

	public boolean isPartOfMainFrame() {
		return Boolean.parseBoolean(get("mainframe"));
	}
}
