package org.ixlavo.harvest;

import java.io.File;
import java.io.IOException;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a harvest model file into a HarvestingContext:
 * <pre>
 * &lt;harvest baselocator="..."&gt;
 *   &lt;context&gt;&lt;constant name="..." value="..."/&gt;&lt;/context&gt;
 *   &lt;templateAction&gt;
 *     &lt;csvProvider filename="..." cellDelimiter="..."/&gt;
 *     &lt;template&gt;
 *       &lt;topic byID="{column}"&gt;&lt;instanceOf byID="..."/&gt;&lt;baseName&gt;...&lt;/baseName&gt;&lt;/topic&gt;
 *       &lt;association&gt;&lt;instanceOf byID="..."/&gt;
 *         &lt;member&gt;&lt;roleSpec byID="..."/&gt;&lt;player byID="..."/&gt;&lt;/member&gt;
 *       &lt;/association&gt;
 *     &lt;/template&gt;
 *   &lt;/templateAction&gt;
 * &lt;/harvest&gt;
 * </pre>
 */
public class HarvestDigester {
	/**
	 * Resolves each relative csvProvider filename against the folder of the model file, not
	 * against the working directory.
	 */
	public HarvestingContext parse(File modelFile) throws IOException, SAXException {
		final HarvestingContext context = new HarvestingContext();
		context.setBaseDir(modelFile.getAbsoluteFile().getParentFile());
		Digester d = new Digester();
		// The context is the bottom of the stack, so the property and call-method rules below act
		// on it.
		d.push(context);
		// Copies the attributes of the root element to matching setters, so baselocator reaches
		// setBaselocator.
		d.addSetProperties("harvest");
		// A missing attribute is passed as null; addTemplateAction turns a null cellDelimiter into
		// a tab.
		d.addCallMethod("harvest/context/constant", "addConstant", 2);
		d.addCallParam("harvest/context/constant", 0, "name");
		d.addCallParam("harvest/context/constant", 1, "value");
		// The csvProvider must come before the template in its templateAction: steps always go to
		// the last action started.
		d.addCallMethod("harvest/templateAction/csvProvider", "addTemplateAction", 2);
		d.addCallParam("harvest/templateAction/csvProvider", 0, "filename");
		d.addCallParam("harvest/templateAction/csvProvider", 1, "cellDelimiter");
		// Steps are recorded when their element starts, so that a topic comes before its
		// children; a base name when its text has been read.
		Rule step = new Rule() {
			public void begin(String namespace, String name, Attributes attributes) {
				if (!name.equals("baseName")) context.addStep(name, attributes.getValue("byID"));
			}

			public void body(String namespace, String name, String text) {
				if (name.equals("baseName")) context.addStep(name, text.trim());
			}
		};
		String[] elements = {"topic", "association", "member", "instanceOf", "roleSpec", "player", "baseName"};
		for (int i = 0; i < elements.length; i++) {
			d.addRule("*/" + elements[i], step);
		}
		d.parse(modelFile);
		return context;
	}
}
