package org.ixlavo.tmnav.app.ui;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/** Writes a design pattern into a topic map file. */
class WriteDP {
	public static void writeDPtoFile(RandomAccessFile file, String name, StringTokenizer instances) throws IOException {
		// The number 3 goes to writeTopic as given; the other topic writers pass 0, 1 and 2.
		CustomWriter.writeTopic(file, name, "Design Pattern", 3, instances);
	}
}
