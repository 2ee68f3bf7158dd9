package org.ixlavo.tmnav.app.ui;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Removes a non-functional requirement based on its id. */
class NFRRemover {

	/** Whether the line refers to the class that CustomWriter labels for the modifier. */
	public static boolean isClassRef(String input, int modifier) {
		// Group 1 is the href value without "#". For example, "#Quality Attribute" gives Quality
		// Attribute, which matches modifier 2.
		Matcher m = Pattern.compile(".*topicRef.*xlink:href=\\x22#?([^\\x22]*)\\x22.*").matcher(input);
		return m.matches() && CustomWriter.compareValue(m.group(1), modifier);
	}

	/** Removes the NFR with this id, then every topic and association that still refers to it. */
	public static LinkedList finalizeRemove(LinkedList input, String id) {
		// Modifier 1 selects the Non-Functional Requirement class.
		return finalizeRemove(input, id, 1);
	}

	/**
	 * Removes the topic with this id if its block refers to the modifier's class, then every topic
	 * and association that still refers to it.
	 */
	static LinkedList finalizeRemove(LinkedList input, String id, int modifier) {
		int index = DPRemover.findFirstDPIndex(input, id);
		if (index == -1) return input;
		boolean ofClass = false;
		// Every line from the topic start up to </topic> is checked, but not the </topic> line
		// itself.
		for (int i = index; !DPRemover.isEndTopic((String) input.get(i)); i++) {
			ofClass |= isClassRef((String) input.get(i), modifier);
		}
		if (!ofClass) return input;
		removeBlock(input, index);
		for (index = DPRemover.findNextDPRef(input, id); index != -1; index = DPRemover.findNextDPRef(input, id)) {
			// walk back to the start of the enclosing topic or association
			while (!DPRemover.isTopic((String) input.get(index)) && !AssociationRemover.isAssociation((String) input.get(index))) {
				index--;
			}
			removeBlock(input, index);
		}
		return input;
	}

	/** Removes the topic or association whose first line is at index. */
	private static void removeBlock(LinkedList input, int index) {
		// The topic loop stops only after taking the first </topic> line, so that end line is
		// removed too.
		if (DPRemover.isTopic((String) input.get(index))) {
			while (!DPRemover.isEndTopic((String) input.remove(index)));
		} else {
			AssociationRemover.removeAssociation(input, index);
		}
	}
}
