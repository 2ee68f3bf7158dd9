package org.ixlavo.panckoucke.model;

/** Raised for a member that an abstractor or the store can't take. */
public class UnsupportedAMMemberClassException extends Exception {
	/**
	 * The message names the member or its class.
	 */
	public UnsupportedAMMemberClassException(String message) {
		super(message);
	}
}
