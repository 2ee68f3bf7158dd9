package org.ixlavo.tmnav.app.ui;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

class CustomWriter {
	
	
	/**
	 * Modifier 1, 2 or 3 selects the exact, case-sensitive label to compare with. Any other value
	 * gives false.
	 */
	public static boolean compareValue(String input, int modifier){
		
		if(modifier == 1){
			return input.equals("Non-Functional Requirement");
		}else if(modifier == 2){
			return input.equals("Quality Attribute");
		}else if(modifier == 3){
			return input.equals("Design Pattern");
		}
		
		return false;
		
	}
	
	 

	/**
	 * Writes a topic of the class: one instanceOf per instance typed beside the class (the class
	 * label of the modifier is not written twice), and its name as base name.
	 */
	static void writeTopic(RandomAccessFile file, String name, String classId, int modifier,
			StringTokenizer instances) throws IOException {
		name = FirstLastSpacesRemoval.removeFirstLastSpaces(name);
		StringBuffer sb = new StringBuffer("<topic id=\"" + name + "\">\n" + instanceOf(classId));
		while (instances.hasMoreTokens()) {
			String instance = FirstLastSpacesRemoval.removeFirstLastSpaces(instances.nextToken());
			if (instance.length() > 0 && !compareValue(instance, modifier)) sb.append(instanceOf(instance));
		}
		sb.append("<baseName><baseNameString>" + name + "</baseNameString></baseName>\n</topic>\n");
		insert(file, sb.toString());
	}

	private static String instanceOf(String id) {
		return "<instanceOf><topicRef xlink:href=\"#" + id + "\"/></instanceOf>\n";
	}

	/**
	 * Inserts the lines before the file's </topicMap>; a file without one gets a whole document.
	 */
	static void insert(RandomAccessFile file, String lines) throws IOException {
		byte[] bytes = new byte[(int) file.length()];
		file.seek(0);
		file.readFully(bytes);
		String text = new String(bytes, "UTF-8");
		int end = text.lastIndexOf("</topicMap>");
		if (end < 0) {
			text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<topicMap xmlns=\"http://www.topicmaps.org/xtm/1.0/\""
					+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n" + lines + "</topicMap>\n";
		} else {
			String newline = end > 0 && text.charAt(end - 1) != '\n' ? "\n" : "";
			text = text.substring(0, end) + newline + lines + text.substring(end);
		}
		bytes = text.getBytes("UTF-8");
		file.seek(0);
		file.write(bytes);
		file.setLength(bytes.length);
	}

}
