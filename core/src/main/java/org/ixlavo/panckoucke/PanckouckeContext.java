package org.ixlavo.panckoucke;

import org.ixlavo.panckoucke.model.ModelProvider;
import org.ixlavo.panckoucke.store.StoreManager;

/** The store of topic maps and the provider of their models, as one application uses them. */
public class PanckouckeContext {
	/**
	 * Each context has its own store, which starts with the in-memory default provider.
	 */
	private StoreManager storeManager = new StoreManager();
	private ModelProvider modelProvider = new ModelProvider();

	public StoreManager getStoreManager() {
		return storeManager;
	}

	public ModelProvider getModelProvider() {
		return modelProvider;
	}
}
