package org.ixlavo.panckoucke.abstraction;

import java.util.Properties;

/** What an abstractor is given beside the member, such as the hint "tologquery". */
public class AbstractionContext {
	/**
	 * Null when no hints were set. TologAbstractor then runs an empty query.
	 */
	private Properties abstractorHints;

	public Properties getAbstractorHints() {
		return abstractorHints;
	}

	public void setAbstractorHints(Properties hints) {
		abstractorHints = hints;
	}
}
