/*
 * Groups the three destroyer test classes into one JUnit 3 suite, covering occurrence, topic and
 * member destruction, run in the order added.
 */
package org.ixlavo.harvest.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class DestroyerTestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite(
            "Test for org.ixlavo.harvest.test"
        );
        //$JUnit-BEGIN$
        suite.addTest(new TestSuite(DestroyerTest.class));
        suite.addTest(new TestSuite(DestroyTopicsTest.class));
        suite.addTest(new TestSuite(DestroyMembersTest.class));
        //$JUnit-END$
        return suite;
    }
}
