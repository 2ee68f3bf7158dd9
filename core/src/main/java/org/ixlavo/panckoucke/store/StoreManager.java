package org.ixlavo.panckoucke.store;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.ixlavo.harvest.HarvestDigester;
import org.ixlavo.harvest.HarvestingContext;
import org.ixlavo.panckoucke.model.AMMember;
import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.model.UnsupportedAMMemberClassException;
import org.ixlavo.panckoucke.notification.StateChangedNotification;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.TopicMapMerger;
import org.ixlavo.topicmap.TopicMapObject;
import org.ixlavo.topicmap.TopicMapProvider;
import org.ixlavo.topicmap.TopicMapProviderFactory;
import org.ixlavo.topicmap.TopicMapReader;
import org.ixlavo.topicmap.memory.TopicMapProviderFactoryImpl;

/**
 * Keeps the open providers by name, an in-memory one as the default, and the topic maps loaded
 * into them. Loading, merging and harvesting run off the caller's thread; every state change is
 * fired to the listeners of getChangeSupport() as the property "state", whose new value is a
 * StateChangedNotification. A provider opened is fired as the property "providers".
 */
public class StoreManager {
	public static final String DEFAULT_PROVIDER = "default";
	/**
	 * Linked maps keep the providers in the order they were opened. The default provider comes
	 * first.
	 */
	private Map<String, TopicMapProvider> providers = new LinkedHashMap<String, TopicMapProvider>();
	/**
	 * Factory class names under the same keys as the providers.
	 */
	private Map<String, String> factories = new LinkedHashMap<String, String>();
	private List<TopicMapReference> refs = new ArrayList<TopicMapReference>();
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public StoreManager() {
		// The default provider is made with empty properties.
		providers.put(DEFAULT_PROVIDER, new TopicMapProviderFactoryImpl().createTopicMapProvider(new Properties()));
		factories.put(DEFAULT_PROVIDER, TopicMapProviderFactoryImpl.class.getName());
	}

	public PropertyChangeSupport getChangeSupport() {
		return changeSupport;
	}

	public synchronized void openProvider(String name, String factoryClassname, Properties props)
			throws PanckouckeStoreException {
		// Provider names are unique, and the default name is always taken.
		if (providers.containsKey(name)) throw new PanckouckeStoreException("A provider named " + name + " is open");
		try {
			TopicMapProviderFactory f = (TopicMapProviderFactory) Class.forName(factoryClassname).newInstance();
			providers.put(name, f.createTopicMapProvider(props));
		} catch (Exception e) {
			throw new PanckouckeStoreException("Cannot open the provider " + name + ": " + e);
		}
		// Recorded only once the provider exists, so a failed open leaves neither map changed.
		factories.put(name, factoryClassname);
		// An old value of null makes every opening fire, even under a name used before.
		changeSupport.firePropertyChange("providers", null, name);
	}

	/** The names of the open providers, with the class names of their factories. */
	public synchronized Map<String, String> getProviders() {
		// A copy, so callers can iterate it without holding the lock.
		return new LinkedHashMap<String, String>(factories);
	}

	public synchronized List<TopicMapReference> getTopicMapReferences() {
		return new ArrayList<TopicMapReference>(refs);
	}

	/** Loads a map from a path or URL into the named provider (null: the default). */
	public TopicMapReference load(final String location, String providerName) {
		// Registered before the work starts, so the reference is listed while LOADING.
		final TopicMapReference ref = register(location, providerName);
		// A failed load leaves the reference CORRUPTED with no map.
		start(ref, StoreState.LOADING, StoreState.CORRUPTED, new Callable<TopicMap>() {
			public TopicMap call() throws Exception {
				return TopicMapReader.read(provider(ref), location);
			}
		});
		return ref;
	}

	/** Merges the map at a path or URL into the loaded map. */
	public void merge(final TopicMapReference ref, final String location) {
		// A failed merge sets the reference back to OPEN, still holding the same map object.
		start(ref, StoreState.MERGING, StoreState.OPEN, new Callable<TopicMap>() {
			public TopicMap call() throws Exception {
				TopicMap source = TopicMapReader.read(provider(ref), location);
				// The source is read through the same provider and then taken out of it, so only
				// the target stays in the provider.
				provider(ref).removeTopicMap(source);
				TopicMapMerger.merge(source, ref.topicMap);
				return ref.topicMap;
			}
		});
	}

	/** Harvests a new map of the default provider from a harvest model file. */
	public TopicMapReference harvest(final String modelFile) {
		final TopicMapReference ref = register(modelFile, null);
		start(ref, StoreState.HARVESTING, StoreState.CORRUPTED, new Callable<TopicMap>() {
			public TopicMap call() throws Exception {
				HarvestingContext ctx = new HarvestDigester().parse(new File(modelFile));
				// Without a baselocator attribute, the map's address is the file URI of the model.
				String address = ctx.getBaselocator() != null ? ctx.getBaselocator() : new File(modelFile).toURI().toString();
				TopicMap tm = provider(ref).createTopicMap(provider(ref).getLocatorFactory().createLocator("URI", address));
				try {
					ctx.harvest(tm);
				} catch (Exception e) {
					// A failed harvest drops the half-filled map from the provider. The rethrow
					// then sets the reference CORRUPTED.
					provider(ref).removeTopicMap(tm);
					throw e;
				}
				return tm;
			}
		});
		return ref;
	}

	/** Sets the map CLOSED and takes it out of its provider. */
	public void close(TopicMapReference ref) {
		synchronized (this) {
			// Only the list is changed under the lock. Listeners are fired outside it.
			refs.remove(ref);
		}
		// The map is null when the load failed or has not finished.
		if (ref.topicMap != null) provider(ref).removeTopicMap(ref.topicMap);
		setState(ref, StoreState.CLOSED);
	}

	/** The reference whose map holds the member's object; null when no loaded map does. */
	public TopicMapReference getTopicmapReference(AMMember member) throws UnsupportedAMMemberClassException {
		Object o = member instanceof AMNode ? ((AMNode) member).getObject() : null;
		// Text nodes and non-AMNode members stand for no topic map object.
		if (!(o instanceof TopicMap || o instanceof TopicMapObject)) {
			throw new UnsupportedAMMemberClassException(member.getLabel() + " stands for no topic map object");
		}
		TopicMap tm = ((AMNode) member).getTopicMap();
		for (TopicMapReference ref : getTopicMapReferences()) {
			// Matched by identity, against a copy of the list.
			if (tm != null && ref.topicMap == tm) return ref;
		}
		return null;
	}

	private synchronized TopicMapReference register(String location, String providerName) {
		TopicMapReference ref = new TopicMapReference(location, providerName == null ? DEFAULT_PROVIDER : providerName);
		refs.add(ref);
		return ref;
	}

	/**
	 * Synchronized because worker threads call it too.
	 */
	private synchronized TopicMapProvider provider(TopicMapReference ref) {
		return providers.get(ref.getProviderName());
	}

	/** Runs the work on a thread of its own: the map it yields is then OPEN, or failed on error. */
	private void start(final TopicMapReference ref, StoreState busy, final StoreState failed, final Callable<TopicMap> work) {
		// The busy state is fired on the caller's thread, before the worker starts.
		setState(ref, busy);
		new Thread() {
			public void run() {
				try {
					// The map is set before OPEN is fired, so listeners can read it.
					ref.topicMap = work.call();
					setState(ref, StoreState.OPEN);
				} catch (Exception e) {
					// The error is only printed. Listeners learn of it through the failed state.
					e.printStackTrace();
					setState(ref, failed);
				}
			}
		}.start();
	}

	private void setState(TopicMapReference ref, StoreState state) {
		ref.state = state;
		// An old value of null makes every change fire. Listeners run on the thread that set the
		// state, which is often a worker thread.
		changeSupport.firePropertyChange(new PropertyChangeEvent(this, "state", null, new StateChangedNotification(ref)));
	}
}
