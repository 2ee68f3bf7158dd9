/*
 * Checks TopicMapReader and the in-memory model against the example XTM and LTM files and against
 * small files written into target/ during the test, including parse errors and TopicMapMerger's
 * merging of one map into another. One provider is shared by every test, and maps read by earlier
 * tests are never removed from it.
 */
package org.ixlavo.topicmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import org.ixlavo.topicmap.memory.TopicMapProviderFactoryImpl;
import org.junit.Test;

public class TopicMapReaderTest {
	static TopicMapProvider provider = new TopicMapProviderFactoryImpl().createTopicMapProvider(new Properties());

	/** Reads the text as a map file of that name in target/ */
	static TopicMap read(String name, String text) throws IOException {
		// The target/ directory must exist, and relative paths such as ../example assume the
		// module directory as working directory.
		FileWriter w = new FileWriter("target/" + name);
		w.write(text);
		w.close();
		return TopicMapReader.read(provider, "target/" + name);
	}

	/** The players of the association's member that plays the role */
	static Object players(Association a, String role) {
		for (Member m : a.getMembers()) {
			// Returns the players of the first member whose role id matches, or null when none
			// does.
			if (m.getRoleSpec().getId().equals(role)) return m.getPlayers();
		}
		return null;
	}

	@Test
	public void readsXtm() throws Exception {
		TopicMap tm = TopicMapReader.read(provider, "../example/architecture.xtm");
		// A relative path still gives an absolute file: base locator.
		assertTrue(tm.getBaseLocator().getAddress().matches("file:/.*/example/architecture.xtm"));
		Topic observer = tm.getTopic("Observer");
		// instanceOf becomes a class-instance association, which isOfType finds again.
		assertTrue(observer.isOfType(tm.getTopic("Design Pattern")));
		assertEquals("[Observer]", observer.getBaseNames().toString());
		Occurrence occ = observer.getOccurrences().iterator().next();
		assertTrue(occ.isOfType(tm.getTopic("homepage")));
		assertEquals("http://en.wikipedia.org/wiki/Observer_pattern", occ.getResource());
		assertEquals("Every request is answered within one second.",
				tm.getTopic("Response Time").getOccurrences().iterator().next().getData());
		for (Member m : observer.getRolesPlayed()) {
			if (m.getParent().isOfType(tm.getTopic("achieves"))) {
				// Member ids come from the XTM member id attribute.
				assertEquals("pattern", m.getId());
				assertEquals("[" + tm.getTopic("Modifiability") + "]", players(m.getParent(), "quality").toString());
			}
		}
		// The two roles are the instance role behind its Design Pattern type and its role in
		// achieves.
		assertEquals(2, observer.getRolesPlayed().size());
	}

	@Test
	public void readsLtm() throws Exception {
		TopicMap tm = TopicMapReader.read(provider, "../example/people.ltm");
		Topic alice = tm.getTopic("alice");
		assertTrue(alice.isOfType(tm.getTopic("person")));
		assertEquals("[Alice]", alice.getBaseNames().toString());
		assertEquals("http://example.org/alice", alice.getOccurrences().iterator().next().getResource());
		Occurrence note = tm.getTopic("bob").getOccurrences().iterator().next();
		assertEquals("Works at night.", note.getData());
		assertTrue(note.isOfType(tm.getTopic("note")));
		Association worksFor = null;
		for (Member m : alice.getRolesPlayed()) {
			// Picks the works-for association from among alice's roles.
			if (m.getParent().isOfType(tm.getTopic("works-for"))) worksFor = m.getParent();
		}
		assertEquals("[" + tm.getTopic("acme") + "]", players(worksFor, "employer").toString());
	}

	/** What the Add forms write: ids with spaces, member and association ids written twice */
	@Test
	public void readsTheFormsShape() throws Exception {
		// Ids with spaces work here because XTM ids come from attributes and hrefs, not from the
		// LTM name scanner; the second "user" member has a role but no player.
		TopicMap tm = read("forms.xtm", "<topicMap xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n"
				+ "<topic id=\"Fast Start\">\n<instanceOf><topicRef xlink:href=\"#Non-Functional Requirement\"/></instanceOf>\n</topic>\n"
				+ "<association id=\"uses\">\n<member id=\"user\"><roleSpec><topicRef xlink:href=\"#user\"/></roleSpec>\n"
				+ "<topicRef xlink:href=\"#Fast Start\"/>\n</member>\n"
				+ "<member id=\"user\"><roleSpec><topicRef xlink:href=\"#user\"/></roleSpec>\n</member>\n</association>\n"
				+ "<association id=\"uses\">\n</association>\n</topicMap>\n");
		assertTrue(tm.getTopic("Fast Start").isOfType(tm.getTopic("Non-Functional Requirement")));
		// Two associations with the same id "uses" are kept apart, and the instanceOf adds a
		// class-instance association, which makes 3.
		assertEquals(3, tm.getAssociations().size());
	}

	@Test
	public void malformedFilesSayWhere() throws Exception {
		try {
			read("broken.xtm", "<topicMap>\n<topic id=\"a\">\n</topicMap>\n");
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("broken.xtm: line 3"));
		}
		try {
			read("broken.ltm", "[a = \"A\"]\n[b = \"B\"\nc(a : x)\n");
			fail();
		} catch (IOException e) {
			// replaceFirst strips the "target/broken.ltm: " prefix that read adds, leaving the
			// scanner's own message.
			assertEquals("line 3: ']' expected", e.getMessage().replaceFirst(".*?: ", ""));
		}
	}

	@Test
	public void mergeJoinsTopicsByIdAndByBaseName() throws Exception {
		TopicMap target = TopicMapReader.read(provider, "../example/people.ltm");
		// Counted before the merge to measure the growth.
		int topics = target.getTopicCount();
		TopicMap source = read("more.ltm", "[alice = \"Alice Smith\"] [human = \"Person\"]"
				+ "[robert : human = \"Bob\"] [carol : human = \"Carol\"] [acme]\n"
				+ "works-for(robert : employee, acme : employer)\n{carol, note, [[new]]}\n");
		TopicMapMerger.merge(source, target);
		// The test expects one new topic from the source, with alice and acme matched by id and
		// human and robert matched by base name.
		assertEquals(topics + 1, target.getTopicCount());
		assertEquals("[Alice, Alice Smith]", target.getTopic("alice").getBaseNames().toString());
		Topic bob = target.getTopic("bob");
		// robert was joined to bob through the name "Bob", so its id doesn't appear in the target.
		assertEquals(null, target.getTopic("robert"));
		// Each type accounts for one instance role, so the difference counts bob's other roles,
		// including the works-for role that robert brought.
		assertEquals(2, bob.getRolesPlayed().size() - bob.getTypes().size());
		Topic carol = target.getTopic("carol");
		// carol's type human was joined to person through the name "Person".
		assertTrue(carol.isOfType(target.getTopic("person")));
		assertEquals("new", carol.getOccurrences().iterator().next().getData());
		assertEquals(3, target.getTopic("person").getInstances().size());
	}
}
