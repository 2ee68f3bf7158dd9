/*
 * Tests that the topic-map writers append XTM elements to a shared file and that the removers take
 * them out again. Each writer gets a RandomAccessFile and a name, plus StringTokenizers of
 * comma-separated types, roles or players. The written file is then either loaded through
 * TopicMapReader or read back as a list of lines for a remover. The remover tests also check that
 * ids which merely contain the target id survive.
 */
package org.ixlavo.tmnav.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;

import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.TopicMapReader;
import org.ixlavo.topicmap.memory.TopicMapProviderFactoryImpl;
import org.junit.Test;

public class WritersAndRemoversTest {
	/**
	 * Shared by both file tests, each of which replaces its contents first, so they do not depend
	 * on the order JUnit runs them in.
	 */
	File file = new File("target/written.xtm");

	/**
	 * Rereads the file on every call and copies it into a new list, so one call can be handed to a
	 * remover and another used as the unchanged expectation.
	 */
	LinkedList<String> lines() throws Exception {
		return new LinkedList<String>(Files.readAllLines(file.toPath()));
	}

	/** A new file gets a whole document, which the reader loads and QARemover empties again */
	@Test
	public void writtenTopicsLoadAndGoWithWhatRefersToThem() throws Exception {
		// Makes the writers start from an empty file rather than leftovers of an earlier run.
		file.delete();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		WriteQA.writeQAtoFile(raf, " Availability ", new StringTokenizer("Quality Attribute, Uptime,", ","));
		WriteNFR.writeNFRtoFile(raf, "Fast", new StringTokenizer("Availability", ","));
		WriteAssociation.writeAssociationtoFile(raf, "needs", new StringTokenizer("user, used, extra", ","),
				new StringTokenizer("Fast , Availability", ","));
		raf.close();
		// Loads the file with the in-memory provider, so the written text must parse as a full
		// topic map.
		TopicMap tm = TopicMapReader.read(new TopicMapProviderFactoryImpl().createTopicMapProvider(new Properties()), file.getPath());
		Topic qa = tm.getTopic("Availability");
		assertEquals("[" + tm.getTopic("Quality Attribute") + ", " + tm.getTopic("Uptime") + "]", qa.getTypes().toString());
		assertEquals("[Availability]", qa.getBaseNames().toString());
		assertTrue(tm.getTopic("Fast").isOfType(qa));
		assertEquals(4, qa.getRolesPlayed().size());

		// Removing Availability also takes the NFR and the association that refer to it, leaving
		// three lines.
		LinkedList<String> left = QARemover.finalizeRemove(lines(), "Availability");
		assertEquals(3, left.size());
		assertEquals("</topicMap>", left.getLast());
		// The test expects the NFR remover to leave the file unchanged for a name that is a
		// quality attribute.
		assertEquals(lines(), NFRRemover.finalizeRemove(lines(), "Availability"));
	}

	/** An element goes on lines of its own, also where </topicMap> ends another line */
	@Test
	public void insertedBeforeTheEndOfTheMap() throws Exception {
		// A one-line map, so the writer must split the text before the closing tag onto its own
		// line.
		Files.write(file.toPath(), "<topicMap><topic id=\"x\"></topic></topicMap>".getBytes());
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		WriteTactics.writeTacticstoFile(raf, "Heartbeat", new StringTokenizer("", ","));
		raf.close();
		assertEquals("[<topicMap><topic id=\"x\"></topic>, <topic id=\"Heartbeat\">, "
				+ "<instanceOf><topicRef xlink:href=\"#Tactics\"/></instanceOf>, "
				+ "<baseName><baseNameString>Heartbeat</baseNameString></baseName>, </topic>, </topicMap>]", lines().toString());
		// The split is kept after removal: two lines, not the original one.
		assertEquals("[<topicMap><topic id=\"x\"></topic>, </topicMap>]", TacticsRemover.finalizeRemove(lines(), "Heartbeat").toString());
	}

	static LinkedList<String> list(String lines) {
		return new LinkedList<String>(Arrays.asList(lines.split("\n")));
	}

	/** Only the topic or association of that very id goes, with what refers to that id */
	@Test
	public void removersMatchTheWholeId() {
		// Kept refers to "Very Rapid (2)", which contains the removed id and must not match it.
		String kept = "<topic id=\"Kept\">\n<instanceOf><topicRef xlink:href=\"#Very Rapid (2)\"/></instanceOf>\n</topic>";
		String map = "<topic id=\"Rapid (2)\">\n<instanceOf><topicRef xlink:href=\"#Tactics\"/></instanceOf>\n"
				+ "<instanceOf><topicRef xlink:href=\"#Design Pattern\"/></instanceOf>\n</topic>\n" + kept + "\n<topic id=\"Gone\">\n"
				+ "<instanceOf><topicRef xlink:href=\"#Rapid (2)\"/></instanceOf>\n<baseName><baseNameString>Gone</baseNameString></baseName>\n</topic>";
		assertEquals(list(kept), TacticsRemover.finalizeRemove(list(map), "Rapid (2)"));
		assertEquals(list(kept), DPRemover.finalizeRemove(list(map), "Rapid (2)"));

		String also = "<association id=\"also needs (1)\">\n</association>";
		// "also needs (1)" ends with the removed id, yet the test expects it to remain.
		assertEquals(list(also), AssociationRemover.removeAssoc(list("<association id=\"needs (1)\">\n</association>\n" + also), "needs (1)"));
		String uses = "<association id=\"uses\">\n<member id=\"client\"><roleSpec><topicRef xlink:href=\"#client\"/></roleSpec>\n"
				+ "<topicRef xlink:href=\"#";
		String web = uses + "Web Broker\"/>\n</member>\n</association>";
		// "Web Broker" ends with "Broker", so only the association whose player is exactly Broker
		// goes.
		assertEquals(list(web), AssociationRemover.removeAssocByDetails(list(web + "\n" + uses + "Broker\"/>\n</member>\n</association>"), "uses",
				list("client"), list("Broker")));
	}
}
