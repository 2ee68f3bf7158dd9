/*
 * Collects six TestCase classes into one JUnit 3 suite named after this package. Each class is
 * wrapped in its own TestSuite, which runs every public test method, and the classes run in the
 * order added.
 */
package org.ixlavo.harvest.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
    public static Test suite() {
        TestSuite suite = new TestSuite(
            "Test for org.ixlavo.harvest.test"
        );
        //$JUnit-BEGIN$
        suite.addTest(new TestSuite(DestroyerTest.class));
        suite.addTest(new TestSuite(HarvestDigesterTest.class));
        suite.addTest(new TestSuite(HarvestingContextTest.class));
        suite.addTest(new TestSuite(PatternResolverTest.class));
        suite.addTest(new TestSuite(TopicRetrieverTest.class));
        suite.addTest(new TestSuite(DestroyMembersTest.class));
        //$JUnit-END$
        return suite;
    }
}
