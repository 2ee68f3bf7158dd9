/*
 * Raised by openProvider for a name already taken or a failing factory.
 */
package org.ixlavo.panckoucke.store;

public class PanckouckeStoreException extends Exception {
	public PanckouckeStoreException(String message) {
		super(message);
	}
}
