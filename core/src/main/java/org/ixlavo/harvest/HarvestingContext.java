package org.ixlavo.harvest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Member;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

/**
 * What a harvest model file holds: the constants, the folder of the model file, and the template
 * actions, each a CSV file and the steps of its template. harvest runs each template once per
 * record of its CSV file on the target topic map.
 */
public class HarvestingContext {
	private String baselocator;
	private File baseDir;
	private Map<String, String> constants = new HashMap<String, String>();
	/** Per template action: {filename, cellDelimiter}, then one {element, value} per step. */
	private List<List<String[]>> actions = new ArrayList<List<String[]>>();

	public String getBaselocator() {
		return baselocator;
	}

	public void setBaselocator(String baselocator) {
		this.baselocator = baselocator;
	}

	public void setBaseDir(File baseDir) {
		this.baseDir = baseDir;
	}

	public void addConstant(String name, String value) {
		constants.put(name, value);
	}

	/** Starts a template action reading the CSV file (relative to the model's folder). */
	public void addTemplateAction(String filename, String cellDelimiter) {
		List<String[]> steps = new ArrayList<String[]>();
		// A tab is the default cell delimiter. Entry 0 of each action holds the CSV settings, not
		// a step.
		steps.add(new String[] {filename, cellDelimiter == null ? "\t" : cellDelimiter});
		actions.add(steps);
	}

	/** Adds a step (topic, association, member, instanceOf, roleSpec, player, baseName). */
	public void addStep(String element, String value) {
		// Needs a template action started first, or there is no last action to add to.
		actions.get(actions.size() - 1).add(new String[] {element, value});
	}

	public void harvest(TopicMap tm) throws IOException {
		PatternResolver resolver = new PatternResolver(constants);
		for (List<String[]> steps : actions) {
			String[] csv = steps.get(0);
			// Relative file names resolve against the folder of the model file.
			BufferedReader in = new BufferedReader(new FileReader(new File(baseDir, csv[0])));
			try {
				// Quoted so that a delimiter such as "|" or "." is taken literally and not as a
				// regex.
				String delimiter = Pattern.quote(csv[1]);
				// The first line gives the column labels. A limit of -1 keeps trailing empty
				// cells: "a,b," splits into three cells.
				String[] labels = in.readLine().split(delimiter, -1);
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					// Blank lines are skipped, not read as records.
					if (line.length() == 0) continue;
					String[] cells = line.split(delimiter, -1);
					Map<String, String> record = new HashMap<String, String>();
					// Cells beyond the labels are dropped. Columns missing from a short line stay
					// out of the record, so their placeholders fall back to the constants.
					for (int i = 0; i < labels.length && i < cells.length; i++) {
						record.put(labels[i], cells[i]);
					}
					// Skips entry 0, the CSV settings.
					run(steps.subList(1, steps.size()), tm, resolver, record);
				}
			} finally {
				in.close();
			}
		}
	}

	private void run(List<String[]> steps, TopicMap tm, PatternResolver resolver, Map<String, String> record) {
		Topic topic = null;
		Association assoc = null;
		Member member = null;
		for (String[] step : steps) {
			String element = step[0];
			// A step with no byID attribute gets a null value.
			String value = step[1] == null ? null : resolver.resolve(step[1], record);
			if (element.equals("topic")) {
				topic = TopicRetriever.getTopic(tm, value);
				// Opening a topic closes any association, so a later instanceOf types the topic.
				assoc = null;
			} else if (element.equals("association")) {
				assoc = tm.createAssociation(null);
			} else if (element.equals("instanceOf") && assoc == null) {
				// With no association open, instanceOf types the current topic.
				topic.addType(TopicRetriever.getTopic(tm, value));
			} else if (element.equals("instanceOf")) {
				assoc.setType(TopicRetriever.getTopic(tm, value));
			} else if (element.equals("baseName")) {
				topic.addBaseName(value);
			} else if (element.equals("member")) {
				member = assoc.createMember(null);
			} else if (element.equals("roleSpec")) {
				member.setRoleSpec(TopicRetriever.getTopic(tm, value));
			} else if (element.equals("player")) {
				member.addPlayer(TopicRetriever.getTopic(tm, value));
			}
		}
	}
}
