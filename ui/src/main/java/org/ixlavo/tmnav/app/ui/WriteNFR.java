package org.ixlavo.tmnav.app.ui;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/** Writes a non-functional requirement into a topic map file. */
class WriteNFR {
	public static void writeNFRtoFile(RandomAccessFile file, String name, StringTokenizer instances) throws IOException {
		// The number 1 goes to writeTopic as given; the other topic writers pass 0, 2 and 3.
		CustomWriter.writeTopic(file, name, "Non-Functional Requirement", 1, instances);
	}
}
