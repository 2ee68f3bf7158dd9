/*
 * Writes a tab-separated CSV file and a harvest model into the target directory, then parses the
 * model with HarvestDigester. It harvests into a fresh in-memory topic map and checks the topics,
 * types, names and associations produced. The static helpers write and newMap are also used by the
 * other harvest tests in this package.
 */
package org.ixlavo.harvest.test;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.ixlavo.harvest.HarvestDigester;
import org.ixlavo.harvest.HarvestingContext;
import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.TopicMapProvider;
import org.ixlavo.topicmap.memory.TopicMapProviderFactoryImpl;

/**
 * Harvests a model file with two CSV records, as File > Harvest does.
 */
public class HarvestDigesterTest extends TestCase {

    public HarvestDigesterTest(String arg0) {
        super(arg0);
    }

    /** Writes text into target/name and returns the file */
    static File write(String name, String text) throws Exception {
        // The target directory must already exist, because FileWriter does not create directories
        // and throws if the parent is missing.
        File f = new File("target", name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** An empty map of a new in-memory provider */
    static TopicMap newMap(String address) {
        TopicMapProvider provider = new TopicMapProviderFactoryImpl().createTopicMapProvider(new Properties());
        // The new map's base locator is a URI locator built from address, for example file:/people
        // in the model test.
        return provider.createTopicMap(provider.getLocatorFactory().createLocator("URI", address));
    }

    public void testHarvestModelFile() throws Exception {
        // The first line is the header naming the columns id, name and company. Each later line is
        // one record, so p1 and p2 each yield one topic and one works-for association.
        write("people.csv", "id\tname\tcompany\np1\tAlice\tacme\np2\tBob\tacme\n");
        // Braced names take the record's column or a context constant: type is the constant
        // person, so both records become instances of person.
        File model = write("people.xml", "<harvest baselocator=\"file:/people\">"
            + "<context><constant name=\"type\" value=\"person\"/></context>"
            + "<templateAction><csvProvider filename=\"people.csv\"/><template>"
            + "<topic byID=\"{id}\"><instanceOf byID=\"{type}\"/><baseName> {name} </baseName></topic>"
            + "<association><instanceOf byID=\"works-for\"/>"
            + "<member><roleSpec byID=\"employee\"/><player byID=\"{id}\"/></member>"
            + "<member><roleSpec byID=\"employer\"/><player byID=\"{company}\"/></member>"
            + "</association></template></templateAction></harvest>");
        HarvestingContext ctx = new HarvestDigester().parse(model);
        Assert.assertEquals("file:/people", ctx.getBaselocator());
        TopicMap tm = newMap(ctx.getBaselocator());
        ctx.harvest(tm);

        Topic person = tm.getTopic("person");
        Assert.assertTrue(tm.getTopic("p1").isOfType(person));
        // Only the two records make person instances; the person topic itself comes from the
        // instanceOf reference.
        Assert.assertEquals(2, person.getInstances().size());
        // The model writes spaces around {name}, yet the test expects Bob without them.
        Assert.assertEquals("Bob", tm.getTopic("p2").getBaseNames().get(0));
        int worksFor = 0;
        for (Association a : tm.getAssociations()) {
            if (a.isOfType(tm.getTopic("works-for"))) {
                worksFor++;
                Assert.assertEquals(2, a.getMembers().size());
            }
        }
        Assert.assertEquals(2, worksFor);
        // acme is the employer in both associations, so it plays two roles.
        Assert.assertEquals(2, tm.getTopic("acme").getRolesPlayed().size());
    }
}
