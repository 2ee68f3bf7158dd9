package org.ixlavo.topicmap.tolog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Member;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

/**
 * A tolog query: clauses joined by commas and ended by '?', optionally headed by
 * "select $A, $B from". A clause is instance-of($I, $C), or an association type's id with its
 * players, each with an optional role: works-for($P : employee, $C : employer). A term is a
 * variable ($NAME) or a topic id.
 */
public class TologQuery {
	private String q;
	private int pos = 0;
	private List<String> select = new ArrayList<String>();
	private Set<String> variables = new LinkedHashSet<String>();
	/** Per clause: {predicate}, then {term, role or null} per argument. */
	private List<List<String[]>> clauses = new ArrayList<List<String[]>>();

	/**
	 * The whole query is parsed here; execute only reads clauses, select and variables.
	 */
	private TologQuery(String query) throws ParseException {
		q = query;
		int start = pos;
		// "select" heads the query only when a '$' follows; otherwise pos goes back and it is read
		// as a predicate.
		if (name().equals("select") && peek('$')) {
			do {
				select.add(term());
			} while (accept(','));
			if (!name().equals("from")) throw error("'from' expected", start);
			// The select terms were added to variables too; clearing leaves the ones the clauses
			// use, which the check below needs.
			variables.clear();
		} else {
			pos = start;
		}
		do {
			start = pos;
			List<String[]> clause = new ArrayList<String[]>();
			clause.add(new String[] {name()});
			expect('(');
			do {
				String term = term();
				clause.add(new String[] {term, accept(':') ? name() : null});
			} while (accept(','));
			expect(')');
			// Three entries: the predicate and two arguments.
			if (clause.get(0)[0].equals("instance-of") && clause.size() != 3) {
				throw error("instance-of takes two arguments", start);
			}
			clauses.add(clause);
		} while (accept(','));
		expect('?');
		if (!peek('\0')) throw error("end of query expected", pos);
		for (String v : select) {
			// Reported at position 0, the start of the query.
			if (!variables.contains(v)) throw error("variable " + v + " is not used in the query", 0);
		}
	}

	/**
	 * The rows of the query's result on the topic map, each binding the selected variables (all
	 * of them when there is no select) to topics.
	 */
	public static List<Map<String, Topic>> execute(TopicMap tm, String query) throws ParseException {
		TologQuery tq = new TologQuery(query);
		List<Map<String, Topic>> rows = new ArrayList<Map<String, Topic>>();
		// Starts from one empty row; each clause replaces the rows with their extensions, so a
		// clause with no match empties the result.
		rows.add(new HashMap<String, Topic>());
		for (List<String[]> clause : tq.clauses) {
			List<Map<String, Topic>> next = new ArrayList<Map<String, Topic>>();
			for (Map<String, Topic> row : rows) tq.match(tm, clause, row, next);
			rows = next;
		}
		// Rows that agree on the output variables are kept once, in first-seen order.
		Set<Map<String, Topic>> result = new LinkedHashSet<Map<String, Topic>>();
		for (Map<String, Topic> row : rows) {
			Map<String, Topic> r = new LinkedHashMap<String, Topic>();
			for (String v : tq.select.isEmpty() ? tq.variables : tq.select) r.put(v, row.get(v));
			result.add(r);
		}
		return new ArrayList<Map<String, Topic>>(result);
	}

	private void match(TopicMap tm, List<String[]> clause, Map<String, Topic> row, List<Map<String, Topic>> out) {
		if (clause.get(0)[0].equals("instance-of")) {
			for (Topic t : tm.getTopics()) {
				Map<String, Topic> r = bind(row, clause.get(1)[0], t);
				// When the instance term doesn't match t, the empty list skips its types.
				for (Topic type : r == null ? new ArrayList<Topic>() : t.getTypes()) {
					Map<String, Topic> r2 = bind(r, clause.get(2)[0], type);
					if (r2 != null) out.add(r2);
				}
			}
			return;
		}
		// The predicate is a topic id; an unknown id gives no rows.
		Topic type = tm.getTopic(clause.get(0)[0]);
		for (Association a : tm.getAssociations()) {
			if (type != null && a.isOfType(type)) {
				// Each association starts with no member taken.
				assign(a.getMembers(), clause, 1, row, new HashSet<Member>(), out);
			}
		}
	}

	/** Binds the arguments from i on to players of distinct members that play their roles. */
	private void assign(Collection<Member> members, List<String[]> clause, int i, Map<String, Topic> row,
			Set<Member> used, List<Map<String, Topic>> out) {
		// Backtracking: each argument takes a member not used by an earlier one, in any order. For
		// achieves($P : pattern, $Q) on an association with pattern Observer and quality
		// Modifiability this gives $P=Observer, $Q=Modifiability.
		if (i == clause.size()) {
			out.add(row);
			return;
		}
		String role = clause.get(i)[1];
		// An argument without a role may match a member of any role.
		for (Member m : members) {
			if (used.contains(m) || role != null
					&& (m.getRoleSpec() == null || !role.equals(m.getRoleSpec().getId()))) continue;
			// A member with several players yields one branch per player.
			for (Topic p : m.getPlayers()) {
				Map<String, Topic> r = bind(row, clause.get(i)[0], p);
				if (r == null) continue;
				used.add(m);
				assign(members, clause, i + 1, r, used, out);
				// Frees the member for the next candidate.
				used.remove(m);
			}
		}
	}

	/** The row with the term bound to the topic, or null when the term stands for another. */
	private static Map<String, Topic> bind(Map<String, Topic> row, String term, Topic t) {
		// A topic id term matches only that topic.
		if (!term.startsWith("$")) return term.equals(t.getId()) ? row : null;
		Topic bound = row.get(term);
		// A variable already bound must be bound to this same topic.
		if (bound != null) return bound.equals(t) ? row : null;
		// Copied so sibling branches don't share bindings.
		Map<String, Topic> r = new HashMap<String, Topic>(row);
		r.put(term, t);
		return r;
	}

	private String term() throws ParseException {
		if (!accept('$')) return name();
		String v = "$" + name();
		variables.add(v);
		return v;
	}

	private String name() throws ParseException {
		// Called only to skip blanks.
		peek(' ');
		int start = pos;
		while (pos < q.length() && (Character.isLetterOrDigit(q.charAt(pos)) || "_-.".indexOf(q.charAt(pos)) >= 0)) pos++;
		// A space ends a name: in "instance-of($X, Quality Attribute)?" the name stops at
		// "Quality" and ')' is missing at index 24.
		if (start == pos) throw error(pos < q.length() ? "name expected" : "unexpected end of query", pos);
		return q.substring(start, pos);
	}

	/** Skips blanks; true if the next character is c ('\0' at the end). */
	private boolean peek(char c) {
		while (pos < q.length() && Character.isWhitespace(q.charAt(pos))) pos++;
		return pos < q.length() ? q.charAt(pos) == c : c == '\0';
	}

	private boolean accept(char c) {
		if (!peek(c)) return false;
		pos++;
		return true;
	}

	private void expect(char c) throws ParseException {
		if (!accept(c)) throw error(pos < q.length() ? "'" + c + "' expected" : "unexpected end of query", pos);
	}

	private static ParseException error(String message, int at) {
		// The message counts from 1, the offset from 0, e.g. index 24 reads "position 25".
		return new ParseException(message + " at position " + (at + 1), at);
	}
}
