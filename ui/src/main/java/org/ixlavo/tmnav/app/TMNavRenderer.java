package org.ixlavo.tmnav.app;

import java.awt.Component;

import org.ixlavo.panckoucke.model.AModel;

/**
 * Shows the models of a renderer view. A renderer class has a constructor that takes the
 * RendererView.
 */
public interface TMNavRenderer {
	/**
	 * The component the view places as its content.
	 */
	Component getContentComponent();

	/** Shows the model; null shows nothing. */
	void renderModel(AModel model);
}
