package org.ixlavo.topicmap;

/** An address, such as a URI; the notation it is written in is not kept. */
public class Locator {
	/**
	 * As given to the constructor, with no check.
	 */
	private String address;

	public Locator(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
