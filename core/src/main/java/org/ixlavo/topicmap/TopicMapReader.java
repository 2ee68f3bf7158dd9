/*
 * Turns the location into a URL, opens a new map in the provider under that address, then feeds
 * the stream either to a small hand-written LTM scanner or to a SAX handler. Both write into the
 * map through the shared topic helper, which cuts an href down to its fragment before asking
 * TopicRetriever for the topic. Every failure after the stream opens removes the map from the
 * provider before the IOException is thrown, and the stream is closed whether parsing succeeds or
 * fails.
 */
package org.ixlavo.topicmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.ixlavo.harvest.TopicRetriever;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a topic map from a file path or a URL into a new topic map of a provider, whose base
 * locator is the source's address: LTM when the name ends in .ltm, XTM 1.0 otherwise. A source
 * that can't be read leaves no map behind and raises an IOException that says where.
 */
public class TopicMapReader {

	public static TopicMap read(TopicMapProvider provider, String location) throws IOException {
		URL url = location.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*") ? new URL(location)
				: new File(location).toURI().toURL();
		// A File URL is absolute, so a relative path still yields a full file: address as the base
		// locator.
		TopicMap tm = provider.createTopicMap(provider.getLocatorFactory().createLocator("URI",
				url.toString()));
		InputStream in = url.openStream();
		try {
			// The format is chosen by the location's ending, ignoring case, so "A.LTM" is read as
			// LTM; any other name, including one with no extension, goes to the XML parser.
			if (location.toLowerCase().endsWith(".ltm")) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// The whole stream is buffered because the LTM scanner needs the full text for its
				// startsWith and indexOf lookahead; read returns -1 at the end, which stops the
				// loop.
				for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
				// The bytes are always decoded as UTF-8.
				new LTMParser(tm, bytes.toString("UTF-8")).parse();
			} else {
				SAXParserFactory f = SAXParserFactory.newInstance();
				// the DTD that an XTM file names is not fetched
				f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				f.newSAXParser().parse(in, new XTMHandler(tm));
			}
			return tm;
		} catch (SAXParseException e) {
			// Removing the map drops whatever part of it was already filled.
			provider.removeTopicMap(tm);
			throw new IOException(location + ": line " + e.getLineNumber() + ", column "
					+ e.getColumnNumber() + ": " + e.getMessage(), e);
		} catch (Exception e) {
			provider.removeTopicMap(tm);
			throw new IOException(location + ": " + e.getMessage(), e);
		} finally {
			in.close();
		}
	}

	/** The topic that an href such as "#id" or "file.xtm#id" points at. */
	private static Topic topic(TopicMap tm, String href) {
		// "#id" and "file.xtm#id" both give "id"; with no '#', indexOf returns -1 and substring(0)
		// keeps the whole string, so bare ids and LTM names pass through unchanged.
		return TopicRetriever.getTopic(tm, href.substring(href.indexOf('#') + 1));
	}

	/**
	 * Holds the topic, association, member and occurrence most recently started, and a stack of
	 * open element names, so a nested element can attach itself to the right owner.
	 */
	private static class XTMHandler extends DefaultHandler {
		private TopicMap tm;
		private Topic topic;
		private Association assoc;
		private Member member;
		private Occurrence occ;
		private List<String> path = new ArrayList<String>();
		/**
		 * Gathers the characters seen since the last start tag.
		 */
		private StringBuilder text = new StringBuilder();

		XTMHandler(TopicMap tm) {
			this.tm = tm;
		}

		public void startElement(String uri, String localName, String qName, Attributes attrs) {
			int n = path.size();
			// Parent and grandparent are read before the push, so for a topicRef inside
			// topic/instanceOf they are "instanceOf" and "topic".
			String parent = n > 0 ? path.get(n - 1) : "";
			String owner = n > 1 ? path.get(n - 2) : "";
			path.add(qName);
			// Clearing here makes a baseNameString or resourceData end tag see only its own text.
			text.setLength(0);
			if (qName.equals("topic")) {
				topic = topic(tm, attrs.getValue("id"));
			} else if (qName.equals("association")) {
				assoc = tm.createAssociation(attrs.getValue("id"));
			} else if (qName.equals("member")) {
				member = assoc.createMember(attrs.getValue("id"));
			} else if (qName.equals("occurrence")) {
				occ = topic.createOccurrence(attrs.getValue("id"));
			} else if (qName.equals("resourceRef") && parent.equals("occurrence")) {
				occ.setResource(attrs.getValue("xlink:href"));
			} else if (qName.equals("topicRef")) {
				Topic ref = topic(tm, attrs.getValue("xlink:href"));
				// A topicRef directly under member is a player, under roleSpec it is the role, and
				// under instanceOf it types whichever of topic, occurrence or association encloses
				// it; topicRefs anywhere else are dropped.
				if (parent.equals("instanceOf") && owner.equals("topic")) topic.addType(ref);
				else if (parent.equals("instanceOf") && owner.equals("occurrence")) occ.setType(ref);
				else if (parent.equals("instanceOf") && owner.equals("association")) assoc.setType(ref);
				else if (parent.equals("roleSpec")) member.setRoleSpec(ref);
				else if (parent.equals("member")) member.addPlayer(ref);
			}
		}

		public void endElement(String uri, String localName, String qName) {
			// Popping first makes parent the element that encloses the one being closed.
			path.remove(path.size() - 1);
			String parent = path.isEmpty() ? "" : path.get(path.size() - 1);
			// Base names are trimmed, while resourceData text is kept exactly as written.
			if (qName.equals("baseNameString")) topic.addBaseName(text.toString().trim());
			else if (qName.equals("resourceData") && parent.equals("occurrence")) occ.setData(text.toString());
		}

		public void characters(char[] ch, int start, int length) {
			// SAX may split one text run over several calls, so the pieces are appended.
			text.append(ch, start, length);
		}
	}

	/**
	 * The basic LTM statements: topics [id : type1 type2 = "name"], associations
	 * type( player : role, player : role ), occurrences {topic, type, "uri"} and
	 * {topic, type, [[text]]}, and comments.
	 */
	private static class LTMParser {
		private TopicMap tm;
		private String s;
		/**
		 * Index of the next unread character; every helper moves it forward.
		 */
		private int pos = 0;

		LTMParser(TopicMap tm, String s) {
			this.tm = tm;
			this.s = s;
		}

		void parse() throws IOException {
			// Runs until only blanks and comments remain, choosing each statement by its first
			// character: '@' with a quoted string is read and dropped, '[' is a topic, '{' an
			// occurrence, and anything else must be an association type name.
			while (!peek('\0')) {
				if (accept('@')) {
					string();
				} else if (accept('[')) {
					Topic t = topic(tm, name());
					if (accept(':')) {
						while (!peek('=') && !peek(']') && !peek('@')) t.addType(topic(tm, name()));
					}
					if (accept('=')) t.addBaseName(string());
					if (accept('@')) string();
					expect(']');
				} else if (accept('{')) {
					Occurrence o = topic(tm, name()).createOccurrence(null);
					expect(',');
					o.setType(topic(tm, name()));
					expect(',');
					// peek has already skipped blanks, so pos sits on the '['; text data runs to
					// the first "]]", so it can't contain "]]" itself.
					if (peek('[') && s.startsWith("[[", pos)) {
						int end = s.indexOf("]]", pos);
						if (end < 0) throw error("']]' expected");
						o.setData(s.substring(pos + 2, end));
						pos = end + 2;
					} else {
						o.setResource(string());
					}
					expect('}');
				} else {
					Association a = tm.createAssociation(null);
					a.setType(topic(tm, name()));
					expect('(');
					// At least one member is read; "works-for(robert : employee, acme : employer)"
					// gives two members, each with a role.
					do {
						Member m = a.createMember(null);
						m.addPlayer(topic(tm, name()));
						if (accept(':')) m.setRoleSpec(topic(tm, name()));
					} while (accept(','));
					expect(')');
				}
			}
		}

		/** Skips blanks and comments; true if the next character is c ('\0' at the end). */
		private boolean peek(char c) throws IOException {
			while (true) {
				while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
				if (!s.startsWith("/*", pos)) break;
				int end = s.indexOf("*/", pos);
				if (end < 0) throw error("unclosed comment");
				pos = end + 2;
			}
			// At the end of the text only '\0' matches, which is how parse notices the end; the
			// matched character is never consumed here.
			return pos < s.length() ? s.charAt(pos) == c : c == '\0';
		}

		private boolean accept(char c) throws IOException {
			if (!peek(c)) return false;
			pos++;
			return true;
		}

		private void expect(char c) throws IOException {
			if (!accept(c)) throw error("'" + c + "' expected");
		}

		private String name() throws IOException {
			// Called only to skip blanks and comments; its result is ignored.
			peek(' ');
			int start = pos;
			while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "_-.".indexOf(s.charAt(pos)) >= 0)) pos++;
			if (start == pos) throw error("name expected");
			return s.substring(start, pos);
		}

		private String string() throws IOException {
			expect('"');
			// Strings run to the next double quote; there is no escape.
			int end = s.indexOf('"', pos);
			if (end < 0) throw error("unclosed string");
			String str = s.substring(pos, end);
			pos = end + 1;
			return str;
		}

		private IOException error(String message) {
			int line = 1;
			for (int i = 0; i < pos && i < s.length(); i++) {
				if (s.charAt(i) == '\n') line++;
			}
			return new IOException("line " + line + ": " + message);
		}
	}
}
