/*
 * Makes a model by instantiating the named abstractor class reflectively on each call, then
 * applying it to the member.
 */
package org.ixlavo.panckoucke.model;

import org.ixlavo.panckoucke.abstraction.AbstractionContext;
import org.ixlavo.panckoucke.abstraction.Abstractor;

public class ModelProvider {
	/** The model that the abstractor of this class name makes of the member. */
	public AModel getModel(AMMember member, String abstractorClassname, AbstractionContext ctx)
			throws AbstractorInstantiationException, UnsupportedAMMemberClassException {
		Abstractor abstractor;
		try {
			// The class needs a public no-argument constructor and must implement Abstractor; any
			// failure, including a ClassCastException, becomes an
			// AbstractorInstantiationException.
			abstractor = (Abstractor) Class.forName(abstractorClassname).newInstance();
		} catch (Exception e) {
			throw new AbstractorInstantiationException("Cannot make the abstractor " + abstractorClassname + ": " + e);
		}
		if (!(member instanceof AMNode)) throw new UnsupportedAMMemberClassException(member.getClass().getName());
		return abstractor.abstractModel((AMNode) member, ctx);
	}
}
