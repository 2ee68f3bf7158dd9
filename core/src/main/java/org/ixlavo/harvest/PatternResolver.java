package org.ixlavo.harvest;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the placeholders {name} of a text with the column name of the current record or,
 * failing that, with the constant name.
 */
public class PatternResolver {
	/**
	 * Group 1 is the name between the braces; "{}" gives the empty name.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]*)\\}");
	private Map<String, String> constants;

	public PatternResolver(Map<String, String> constants) {
		this.constants = constants;
	}

	public String resolve(String text, Map<String, String> record) {
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// A record column wins over a constant of the same name. Example: "{id}-x" with id 7
			// gives "7-x".
			String value = record.get(m.group(1));
			if (value == null) value = constants.get(m.group(1));
			if (value == null) throw new IllegalArgumentException("Unknown placeholder " + m.group());
			// Quoted so that "$" or "\" in a value stays literal.
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
