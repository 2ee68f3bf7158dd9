/*
 * The lifecycle of a topic map reference, printed in lower case.
 */
package org.ixlavo.panckoucke.store;

public enum StoreState {
	LOADING, MERGING, HARVESTING, OPEN, CORRUPTED, CLOSED, REMOVED;

	public String toString() {
		return name().toLowerCase();
	}
}
