package org.ixlavo.tmnav.app.ui;

import java.util.LinkedList;

/** Removes a quality attribute based on its id. */
class QARemover {
	/** Removes the quality attribute with this id, then every topic and association that refers to it. */
	public static LinkedList finalizeRemove(LinkedList input, String id) {
		// Modifier 2 selects the Quality Attribute class.
		return NFRRemover.finalizeRemove(input, id, 2);
	}
}
