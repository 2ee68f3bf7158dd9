package org.ixlavo.tmnav.app;

import java.util.ArrayList;
import java.util.List;

/** The models a view has shown, to step back and forward over. */
public class History {
	private List<Object> entries = new ArrayList<Object>();
	/**
	 * -1 means no entries; otherwise the index of the current entry.
	 */
	private int current = -1;

	/** Adds the entry after the current one; the entries that were ahead are dropped. */
	public void addEntry(Object entry) {
		// When empty, current is -1 and the range 0..0 clears nothing.
		entries.subList(current + 1, entries.size()).clear();
		entries.add(entry);
		current++;
	}

	public Object getCurrent() {
		return current < 0 ? null : entries.get(current);
	}

	/**
	 * At the first entry, or with no entries, the position stays and the current entry (or null)
	 * is returned.
	 */
	public Object back() {
		if (canGoBack()) current--;
		return getCurrent();
	}

	public Object forward() {
		if (canGoForward()) current++;
		return getCurrent();
	}

	public boolean canGoBack() {
		return current > 0;
	}

	public boolean canGoForward() {
		return current < entries.size() - 1;
	}

	public void clear() {
		entries.clear();
		current = -1;
	}
}
