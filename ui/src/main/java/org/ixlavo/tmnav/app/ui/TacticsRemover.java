/*
 * Edits an in-memory list of text lines from a topic map document. It removes a tactic's topic
 * block, then every topic or association block that still refers to it. Blocks are located with
 * line-level regular expressions: a topic starts on a line matching "<topic" plus id, and ends on
 * the first "</topic>" line after it. Lines are deleted by repeated remove at one index, so later
 * lines shift into place. finalizeRemove chains the search, check and removal steps.
 */
package org.ixlavo.tmnav.app.ui;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TacticsRemover {
	public static int findFirstTacticsIndex(LinkedList input, String id) {
		// \x22 is a double quote, and Pattern.quote makes the id literal, so for id t1 a line
		// <topic id="t1"> matches while id="t10" does not. Non-String elements are skipped;
		// returns the first match's index or -1.
		Pattern p = Pattern.compile(".*topic.*id.*\\x22"+Pattern.quote(id)+"\\x22.*");
		Matcher m;
		Object o;
		String data;
		for(int i = 0; i < input.size(); i++) {
			o = input.get(i);
			if(o instanceof String) {
				data = (String)o;
				m = p.matcher(data);
				if(m.matches()) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public static boolean isTactics(String input) {
		// The * applies only to the s, so a quoted href ending in Tactic or Tactics matches, e.g.
		// xlink:href="#Tactics".
		Pattern p = Pattern.compile(".*topicRef.*xlink.*href.*\\x22.*Tactics*\\x22.*");
		Matcher m = p.matcher(input);
		return m.matches();
	}
	
	public static int findNextTacticsRef(LinkedList input, String id) {
		Pattern p = Pattern.compile(".*topicRef.*xlink.*href.*\\x22#?"+Pattern.quote(id)+"\\x22.*");
		Matcher m;
		Object o;
		String data;
		for(int i = 0; i < input.size(); i++) {
			o = input.get(i);
			if(o instanceof String) {
				data = (String)o;
				m = p.matcher(data);
				if(m.matches()) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public static LinkedList removeTactics(LinkedList input, String id) {
		int index = findFirstTacticsIndex(input, id);
		if(index != -1) {
			return removeTacticsTopic(input, index);
		}else{
			return input;
		}		
	}
	
	/**
	 * A block is removed only if a tactics reference lies between index and its closing line. E.g.
	 * lines <topic id="t1">, <topicRef xlink:href="#Tactics"/>, </topic> at 0..2 are all removed
	 * by three remove(0) calls. Without a closing line after index, get throws
	 * IndexOutOfBoundsException.
	 */
	public static LinkedList removeTacticsTopic(LinkedList input, int index) {
		int sign = 0;
		for(int temp = index; !isEndTopic((String)input.get(temp)); temp++) {
			if(isTactics((String)input.get(temp))) {
				sign = 1;
				break;
			}
		}
		if(sign == 1) {
			input.remove(index);
			while(!isEndTopic((String)input.get(index))) {
				input.remove(index);
			}
			input.remove(index);
		}
		return input;
	}
	
	public static boolean confirmRemoveTacticsTopic(LinkedList input, int index) {
		int sign = 0;
		for(int temp = index; !isEndTopic((String)input.get(temp)); temp++) {
			if(isTactics((String)input.get(temp))) {
				sign = 1;
				break;
			}
		}
		if(sign == 1) {
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isEndTopic(String input) {
		Pattern p = Pattern.compile(".*</topic>.*");
		Matcher m = p.matcher(input);
		return m.matches();
	}
	
	public static boolean isTopic(String input) {
		Pattern p = Pattern.compile(".*<topic\\s.*id.*");
		Matcher m = p.matcher(input);
		return m.matches();
	}
	
	public static LinkedList finalizeRemove(LinkedList input, String id) {
		int index = findFirstTacticsIndex(input, id);
		if(index != -1 && confirmRemoveTacticsTopic(input,index)) {
			input = removeTacticsTopic(input,index);
			index = findNextTacticsRef(input, id);
			// remove every topic or association that still refers to the removed tactic
			while(index != -1) {
				// Walks upward from the referring line to the nearest topic or association start,
				// the block containing it, which is then removed through its end marker.
				while(!isTopic((String)input.get(index)) && !AssociationRemover.isAssociation((String)input.get(index))) {
					index--;
				}
				if(isTopic((String)input.get(index))) {
					input.remove(index);
					while(!isEndTopic((String)input.get(index))) {
						input.remove(index);
					}
					input.remove(index);
				}else if(AssociationRemover.isAssociation((String)input.get(index))) {
					input.remove(index);
					while(!AssociationRemover.isEndAssociation((String)input.get(index))) {
						input.remove(index);
					}
					input.remove(index);
				}
				// The search restarts from the top because removals shift indices; the loop ends
				// once no line refers to the id.
				index = findNextTacticsRef(input, id);
			}
		}
		return input;
	}
}
