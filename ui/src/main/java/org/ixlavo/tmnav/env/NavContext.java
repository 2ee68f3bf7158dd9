/*
 * Creates and owns the services shared across one run of the application: the event dispatcher,
 * the session, the descriptions, the panckoucke context and the renderer view manager.
 */
package org.ixlavo.tmnav.env;

import org.ixlavo.panckoucke.PanckouckeContext;
import org.ixlavo.tmnav.app.event.EventDispatcher;

/** What the parts of the application share. */
public class NavContext {
	private EventDispatcher eventDispatcher = new EventDispatcher();
	private TMNavSession session = new TMNavSession();
	private DescriptionManager descriptionManager = new DescriptionManager();
	private PanckouckeContext panckouckeContext = new PanckouckeContext();
	private RendererViewManager rendererViewManager;

	public NavContext() {
		// Every property change of the store manager reaches the event dispatcher.
		panckouckeContext.getStoreManager().getChangeSupport().addPropertyChangeListener(eventDispatcher);
		// Made last, in the constructor, because building the views reads the description manager
		// from this context, and the field initializers have already run by then.
		rendererViewManager = new RendererViewManager(this);
	}

	public EventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public TMNavSession getSession() {
		return session;
	}

	public DescriptionManager getDescriptionManager() {
		return descriptionManager;
	}

	public PanckouckeContext getPanckouckeContext() {
		return panckouckeContext;
	}

	public RendererViewManager getRendererViewManager() {
		return rendererViewManager;
	}
}
