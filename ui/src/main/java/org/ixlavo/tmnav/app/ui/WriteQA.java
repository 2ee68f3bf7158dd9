package org.ixlavo.tmnav.app.ui;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/** Writes a quality attribute into a topic map file. */
class WriteQA {
	public static void writeQAtoFile(RandomAccessFile file, String name, StringTokenizer instances) throws IOException {
		// The number 2 goes to writeTopic as given; the other topic writers pass 0, 1 and 3.
		CustomWriter.writeTopic(file, name, "Quality Attribute", 2, instances);
	}
}
