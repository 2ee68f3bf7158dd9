package org.ixlavo.panckoucke.model;

/** A model: its center node and the nodes linked from it. */
public class AModel {
	/**
	 * The node the view centers on. Its children are the linked nodes.
	 */
	private AMNode centerNode;

	public AModel(AMNode centerNode) {
		this.centerNode = centerNode;
	}

	public AMNode getCenterNode() {
		return centerNode;
	}
}
