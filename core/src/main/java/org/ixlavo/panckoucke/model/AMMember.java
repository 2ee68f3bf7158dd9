package org.ixlavo.panckoucke.model;

/** What a view can show and pass on: a node of a model. */
public interface AMMember {
	/**
	 * The text a view shows for the member.
	 */
	String getLabel();
}
