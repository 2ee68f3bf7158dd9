/*
 * Checks how PatternResolver fills {name} placeholders from a record and from constants, and how
 * it reports a name found in neither.
 */
package org.ixlavo.harvest.test;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.ixlavo.harvest.PatternResolver;

public class PatternResolverTest extends TestCase {

    public PatternResolverTest(String arg0) {
        super(arg0);
    }

    /** A column of the record wins over a constant of the same name */
    public void testRecordBeforeConstant() throws Exception {
        Map<String, String> constants = new HashMap<String, String>();
        constants.put("id", "constant");
        constants.put("ns", "ex");
        Map<String, String> record = new HashMap<String, String>();
        // The value $1 must come out literally, so the replacement does not treat it as a group
        // reference.
        record.put("id", "$1");
        PatternResolver resolver = new PatternResolver(constants);
        Assert.assertEquals("ex:$1", resolver.resolve("{ns}:{id}", record));
        Assert.assertEquals("plain", resolver.resolve("plain", record));
        try {
            // {ns} resolves but {unknown} does not, so the whole call fails and names the unknown
            // placeholder.
            resolver.resolve("{ns}{unknown}", record);
            Assert.fail();
        } catch (IllegalArgumentException e) {
            Assert.assertEquals("Unknown placeholder {unknown}", e.getMessage());
        }
    }
}
