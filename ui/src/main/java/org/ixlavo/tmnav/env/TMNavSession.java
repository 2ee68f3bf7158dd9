package org.ixlavo.tmnav.env;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.ixlavo.tmnav.app.LogManager;

/**
 * The layout kept across runs, in the user's preferences. Persistent components add a saver,
 * which store() runs.
 */
public class TMNavSession {
	private Preferences prefs = Preferences.userNodeForPackage(TMNavSession.class).node("session");
	private List<Runnable> savers = new ArrayList<Runnable>();

	public String get(String key) {
		// Gives null for a key that was never stored.
		return prefs.get(key, null);
	}

	public void put(String key, String value) {
		prefs.put(key, value);
	}

	public void addSaver(Runnable saver) {
		savers.add(saver);
	}

	public void store() {
		// The savers run first, so their put calls are in the preferences before flush writes
		// them.
		for (Runnable saver : savers) saver.run();
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			// A failed flush is only logged; the values put stay in memory for this run.
			LogManager.logDebug("Cannot store the session: " + e);
		}
	}
}
