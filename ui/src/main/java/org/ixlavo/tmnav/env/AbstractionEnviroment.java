/*
 * Holds the renderer and abstractor descriptions of one renderer view, plus its abstraction
 * context, and fires a property change to listeners whenever either description is set. The
 * renderer is made by reflection from the class that the renderer description names, and only when
 * it is first asked for. Setting a new renderer description drops the current renderer, so the
 * next getRenderer call builds one of the new class.
 */
package org.ixlavo.tmnav.env;

import java.beans.PropertyChangeSupport;

import org.ixlavo.panckoucke.abstraction.AbstractionContext;
import org.ixlavo.tmnav.app.LogManager;
import org.ixlavo.tmnav.app.TMNavRenderer;
import org.ixlavo.tmnav.app.ui.RendererView;
import org.ixlavo.tmnav.env.desc.AbstractorDesc;
import org.ixlavo.tmnav.env.desc.RendererDesc;

/**
 * The renderer and abstractor of a renderer view; a change of either is fired as the property
 * "rendererDesc" or "abstractorDesc".
 */
public class AbstractionEnviroment {
	/**
	 * Listeners added here hear "rendererDesc" and "abstractorDesc"; PropertyChangeSupport fires
	 * nothing when the old and new values are equal and non-null.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private AbstractionContext abstractionContext = new AbstractionContext();
	private RendererDesc rendererDesc;
	private AbstractorDesc abstractorDesc;
	private TMNavRenderer renderer;

	public AbstractionEnviroment(DescriptionManager descriptionManager) {
	}

	public PropertyChangeSupport getChangeSupport() {
		return changeSupport;
	}

	public void setRendererDesc(RendererDesc desc) {
		RendererDesc old = rendererDesc;
		rendererDesc = desc;
		// Cleared before firing, so listeners that call getRenderer already get a renderer of the
		// new kind.
		renderer = null;
		changeSupport.firePropertyChange("rendererDesc", old, desc);
	}

	public void setAbstractorDesc(AbstractorDesc desc) {
		AbstractorDesc old = abstractorDesc;
		abstractorDesc = desc;
		changeSupport.firePropertyChange("abstractorDesc", old, desc);
	}

	public AbstractorDesc getAbstractorDesc() {
		return abstractorDesc;
	}

	public AbstractionContext getAbstractionContext() {
		return abstractionContext;
	}

	/** The renderer that the renderer description names, made for the view on first use. */
	public TMNavRenderer getRenderer(RendererView rv) {
		// The named class needs a public constructor that takes a RendererView. If building it
		// fails, the failure is logged, null is returned, and the next call tries again.
		if (renderer == null && rendererDesc != null) {
			try {
				renderer = (TMNavRenderer) Class.forName(rendererDesc.getClassname())
						.getConstructor(RendererView.class).newInstance(rv);
			} catch (Exception e) {
				LogManager.logDebug("Cannot make the renderer " + rendererDesc.getClassname() + ": " + e);
			}
		}
		return renderer;
	}
}
