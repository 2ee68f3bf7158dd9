package org.ixlavo.tmnav.app.ui;

/** What was entered in a TopicmapFileChooserPanel. */
public class State {
	/**
	 * This is null when the field was empty or held only whitespace.
	 */
	private String location;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
