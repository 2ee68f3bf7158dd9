/*
 * Builds harvests by calling HarvestingContext directly, in the order the digester uses: base
 * directory and constants, then a template action for a CSV file, then its steps, then harvest
 * into a map. JUnit makes a new instance per test, so each test gets fresh fields and a freshly
 * written orgs.csv from setUp.
 */
package org.ixlavo.harvest.test;

import java.io.File;
import java.io.FileNotFoundException;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.ixlavo.harvest.HarvestingContext;
import org.ixlavo.topicmap.TopicMap;

/**
 * Runs template actions built through the calls the digester makes.
 */
public class HarvestingContextTest extends TestCase {

    HarvestingContext ctx = new HarvestingContext();
    TopicMap tm = HarvestDigesterTest.newMap("file:/tmp/harvest");

    public HarvestingContextTest(String arg0) {
        super(arg0);
    }

    protected void setUp() throws Exception {
        // The file holds a header, one full record, an empty line, and a record that has only the
        // id column.
        HarvestDigesterTest.write("orgs.csv", "id,name\nacme,Acme\n\nshort\n");
        ctx.setBaseDir(new File("target"));
        ctx.addConstant("suffix", "Inc.");
    }

    /**
     * A given delimiter splits the cells; an empty line is skipped, and a short record leaves
     * its missing columns to the constants.
     */
    public void testDelimitedRecords() throws Exception {
        ctx.addConstant("name", "unnamed");
        ctx.addTemplateAction("orgs.csv", ",");
        ctx.addStep("topic", "{id}");
        ctx.addStep("baseName", "{name} {suffix}");
        ctx.harvest(tm);
        // The two topics are acme and short; the empty line adds none.
        Assert.assertEquals(2, tm.getTopicCount());
        Assert.assertEquals("Acme Inc.", tm.getTopic("acme").getBaseNames().get(0));
        // short has no name cell, so {name} falls back to the constant unnamed.
        Assert.assertEquals("unnamed Inc.", tm.getTopic("short").getBaseNames().get(0));
    }

    public void testFailuresSayWhy() throws Exception {
        ctx.addTemplateAction("missing.csv", null);
        try {
            ctx.harvest(tm);
            Assert.fail();
        } catch (FileNotFoundException e) {
            Assert.assertTrue(e.getMessage().indexOf("missing.csv") >= 0);
        }
        // A new context replaces the one holding the failing action, so the second case does not
        // hit the missing file again; the map tm is kept.
        ctx = new HarvestingContext();
        ctx.setBaseDir(new File("target"));
        ctx.addTemplateAction("orgs.csv", ",");
        ctx.addStep("topic", "{nothing}");
        try {
            ctx.harvest(tm);
            Assert.fail();
        } catch (IllegalArgumentException e) {
            Assert.assertTrue(e.getMessage().indexOf("{nothing}") >= 0);
        }
    }
}
