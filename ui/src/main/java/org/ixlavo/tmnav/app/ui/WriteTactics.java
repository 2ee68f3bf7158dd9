package org.ixlavo.tmnav.app.ui;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/** Writes a tactic into a topic map file. */
class WriteTactics {
	public static void writeTacticstoFile(RandomAccessFile file, String name, StringTokenizer instances) throws IOException {
		// The number 0 goes to writeTopic as given; the other topic writers pass 1, 2 and 3.
		CustomWriter.writeTopic(file, name, "Tactics", 0, instances);
	}
}
