/*
 * Raised when ModelProvider cannot load or instantiate an abstractor class.
 */
package org.ixlavo.panckoucke.model;

public class AbstractorInstantiationException extends Exception {
	public AbstractorInstantiationException(String message) {
		super(message);
	}
}
