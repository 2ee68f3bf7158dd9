/*
 * Loads the descriptions.properties resource that sits beside this class and wraps its entries
 * into typed descriptions. A lookup by id returns a description only when the key
 * <kind>.<id>.class exists. The lists of renderer views and providers come from comma-separated id
 * lists kept under "rendererviews" and "providers".
 */
package org.ixlavo.tmnav.env;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.ixlavo.tmnav.env.desc.AbstractorDesc;
import org.ixlavo.tmnav.env.desc.ProviderDesc;
import org.ixlavo.tmnav.env.desc.RendererDesc;
import org.ixlavo.tmnav.env.desc.RendererViewDesc;

/** The descriptions of renderers, abstractors, renderer views and provider factories. */
public class DescriptionManager {
	private Properties props = new Properties();

	public DescriptionManager() {
		try {
			// A relative resource name, so it is resolved within this class's package.
			InputStream in = getClass().getResourceAsStream("descriptions.properties");
			props.load(in);
			in.close();
		} catch (IOException e) {
			// A read failure makes the whole manager fail to build, so there are no empty
			// descriptions to fall back on.
			throw new IllegalStateException("Cannot read the descriptions", e);
		}
	}

	public RendererDesc getRendererDescription(String id) {
		// Looking up the id "tree" needs the key renderer.tree.class, and without it the result is
		// null.
		return props.containsKey("renderer." + id + ".class") ? new RendererDesc(id, props) : null;
	}

	public AbstractorDesc getAbstractorDescription(String id) {
		return props.containsKey("abstractor." + id + ".class") ? new AbstractorDesc(id, props) : null;
	}

	/** The renderer views, in the order that the descriptions list them. */
	public List<RendererViewDesc> getRendererViewDescriptions() {
		List<RendererViewDesc> l = new ArrayList<RendererViewDesc>();
		// Ids are split on the comma as written, without trimming, so "a, b" yields the ids "a"
		// and " b".
		for (String id : props.getProperty("rendererviews").split(",")) l.add(new RendererViewDesc(id, props));
		return l;
	}

	public List<ProviderDesc> getProviderDescriptions() {
		List<ProviderDesc> l = new ArrayList<ProviderDesc>();
		for (String id : props.getProperty("providers").split(",")) l.add(new ProviderDesc(id, props));
		return l;
	}
}
