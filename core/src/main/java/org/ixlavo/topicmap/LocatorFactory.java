/*
 * Makes locators from an address; the notation argument is ignored.
 */
package org.ixlavo.topicmap;

public class LocatorFactory {
	public Locator createLocator(String notation, String address) {
		return new Locator(address);
	}
}
