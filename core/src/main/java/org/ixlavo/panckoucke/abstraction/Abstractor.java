package org.ixlavo.panckoucke.abstraction;

import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.model.AModel;
import org.ixlavo.panckoucke.model.UnsupportedAMMemberClassException;

/** Makes the model of a node; ModelProvider makes abstractors by class name. */
public interface Abstractor {
	/**
	 * Throws for a node it can't model. ModelProvider needs a public no-argument constructor.
	 */
	AModel abstractModel(AMNode node, AbstractionContext ctx) throws UnsupportedAMMemberClassException;
}
