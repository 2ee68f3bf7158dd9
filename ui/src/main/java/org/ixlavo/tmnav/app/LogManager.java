/*
 * Writes debug messages to standard error with a TMNav prefix.
 */
package org.ixlavo.tmnav.app;

public class LogManager {
	public static void logDebug(String message) {
		System.err.println("TMNav: " + message);
	}
}
