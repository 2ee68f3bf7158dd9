/*
 * Runs tolog queries against the people example map, read through the in-memory provider, and
 * checks each result or parse error message as fixed text. ids flattens the result rows into one
 * string, so a whole answer is compared at once, including the order of rows and of variables
 * within a row. An empty result gives the empty string.
 */
package org.ixlavo.topicmap.tolog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Map;
import java.util.Properties;

import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.TopicMapReader;
import org.ixlavo.topicmap.memory.TopicMapProviderFactoryImpl;
import org.junit.Test;

public class TologQueryTest {
	TopicMap tm;

	public TologQueryTest() throws Exception {
		// The map path is relative, so the tests must run with the module directory as the working
		// directory. JUnit makes a new instance for each test method, so the map is read again for
		// each test.
		tm = TopicMapReader.read(new TopicMapProviderFactoryImpl().createTopicMapProvider(new Properties()),
				"../example/people.ltm");
	}

	/** The result as text: variable=topic id, per row */
	String ids(String q) throws ParseException {
		StringBuilder sb = new StringBuilder();
		for (Map<String, Topic> row : TologQuery.execute(tm, q)) {
			// Each binding is written as variable=id plus a space, and each row ends with a
			// semicolon. For example, one row binding $X to alice gives "$X=alice ;".
			for (String v : row.keySet()) sb.append(v).append('=').append(row.get(v).getId()).append(' ');
			sb.append(';');
		}
		return sb.toString();
	}

	@Test
	public void instanceOf() throws Exception {
		assertEquals("$X=alice ;$X=bob ;", ids("instance-of($X, person)?"));
		assertEquals("$C=person ;", ids("instance-of(alice, $C)?"));
		assertEquals("", ids("instance-of($X, nobody)?"));
	}

	@Test
	public void associationsJoinsAndSelect() throws Exception {
		assertEquals("$P=alice $C=acme ;$P=bob $C=acme ;", ids("works-for($P : employee, $C : employer)?"));
		assertEquals("$P=alice ;$P=bob ;", ids("works-for(acme : employer, $P)?"));
		// The role is checked: acme plays employer, not employee, so no row matches.
		assertEquals("", ids("works-for(acme : employee, $P)?"));
		assertEquals("$P=alice $C=acme $T=company ;$P=bob $C=acme $T=company ;",
				ids("instance-of($P, person), works-for($P : employee, $C), instance-of($C, $T)?"));
		// select keeps only $C, and the two rows that both become $C=acme are merged into one.
		assertEquals("$C=acme ;", ids("select $C from instance-of($P, person), works-for($P : employee, $C : employer)?"));
	}

	@Test
	public void malformedQueriesSayWhatAndWhere() throws Exception {
		// Positions count from 1. In the first case the 'p' of person is the 16th character, which
		// is where ')' was expected. A missing '?' is reported one past the end, at 24 for a
		// 23-character query.
		String[][] cases = {
			{"instance-of($X person)?", "')' expected at position 16"},
			{"instance-of($X, person)", "unexpected end of query at position 24"},
			{"instance-of($X)?", "instance-of takes two arguments at position 1"},
			{"select $Y from instance-of($X, person)?", "variable $Y is not used in the query at position 1"},
			{"works-for(, $X)?", "name expected at position 11"},
		};
		for (String[] c : cases) {
			try {
				TologQuery.execute(tm, c[0]);
				// Each case must throw ParseException; reaching fail means the query was accepted.
				fail(c[0]);
			} catch (ParseException e) {
				assertEquals(c[1], e.getMessage());
			}
		}
	}
}
