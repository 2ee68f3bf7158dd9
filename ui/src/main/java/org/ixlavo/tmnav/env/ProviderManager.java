/*
 * Offers the provider descriptions and opens providers, in both cases by passing the call on to
 * the shared context.
 */
package org.ixlavo.tmnav.env;

import java.util.List;
import java.util.Properties;

import org.ixlavo.panckoucke.store.PanckouckeStoreException;
import org.ixlavo.tmnav.env.desc.ProviderDesc;

/** The provider factories on offer, and the opening of providers in the store. */
public class ProviderManager {
	private NavContext ctx;

	public ProviderManager(NavContext ctx) {
		this.ctx = ctx;
	}

	public List<ProviderDesc> getProviderDescriptions() {
		return ctx.getDescriptionManager().getProviderDescriptions();
	}

	/**
	 * Hands the name, factory class and properties to the store manager, and any store exception
	 * reaches the caller.
	 */
	public void openProvider(String name, String factoryClassname, Properties props) throws PanckouckeStoreException {
		ctx.getPanckouckeContext().getStoreManager().openProvider(name, factoryClassname, props);
	}
}
