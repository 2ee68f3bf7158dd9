package org.ixlavo.tmnav.app.ui;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 * Writes an association into a topic map file: one member per role, each role paired with the
 * player typed at the same place.
 */
class WriteAssociation {
	/**
	 * Pairs are made until either tokenizer runs out, and the extra tokens of the longer one are
	 * dropped. For example, roles "client, server" with players "Easy Setup" write only the client
	 * member.
	 */
	public static void writeAssociationtoFile(RandomAccessFile file, String name, StringTokenizer roles,
			StringTokenizer players) throws IOException {
		StringBuffer sb = new StringBuffer("<association id=\"" + FirstLastSpacesRemoval.removeFirstLastSpaces(name) + "\">\n");
		while (roles.hasMoreTokens() && players.hasMoreTokens()) {
			String role = FirstLastSpacesRemoval.removeFirstLastSpaces(roles.nextToken());
			String player = FirstLastSpacesRemoval.removeFirstLastSpaces(players.nextToken());
			// The member id and the role's topic reference both use the role name.
			sb.append("<member id=\"" + role + "\"><roleSpec><topicRef xlink:href=\"#" + role + "\"/></roleSpec>\n");
			sb.append("<topicRef xlink:href=\"#" + player + "\"/>\n</member>\n");
		}
		sb.append("</association>\n");
		CustomWriter.insert(file, sb.toString());
	}
}
