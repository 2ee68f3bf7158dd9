/*
 * Checks that SafeDestroyer removes an occurrence from its topic even when the occurrence has a
 * theme in its scope and data set. setUp prepares a fresh map with topic t1 and association a1
 * before each test, though the single test builds its own map.
 */
package org.ixlavo.harvest.test;

import java.util.Properties;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.ixlavo.harvest.util.SafeDestroyer;
import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Occurrence;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.TopicMapProvider;
import org.ixlavo.topicmap.TopicMapProviderFactory;
import org.ixlavo.topicmap.memory.TopicMapProviderFactoryImpl;

public class DestroyerTest extends TestCase {

    /**
     * Destroyer under test, used with its default settings.
     */
    SafeDestroyer safeDestroyer = new SafeDestroyer();

    /** Provider Factory to create a provider from */
    TopicMapProviderFactory providerFactory = new TopicMapProviderFactoryImpl();
    /** Topic Map provider */
    TopicMapProvider provider;
    /** Topic Map for test-cases */
    TopicMap tm;
    /** Topic for test-cases */
    Topic topic;
    /** Asociation to test aprticipations */
    Association assoc;

    public DestroyerTest(String arg0) {
        super(arg0);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        // A provider is created only while no map exists yet; otherwise the previous map is
        // removed first.
        if (tm == null) {
            provider =
                                   providerFactory.createTopicMapProvider(new Properties());
        } else
            provider.removeTopicMap(tm);

        tm = provider.createTopicMap(provider.getLocatorFactory().createLocator("URI", "file:///tmp/map"));
        topic = tm.createTopic("t1");
        assoc = tm.createAssociation("a1");
    }

    /**
     * Tests deletion of an occurrence
     * @throws Exception
     */
    public void testOccurrenceSafeDestroy() throws Exception {
        // These locals shadow the fields, so the test works on a separate provider and map rather
        // than the ones from setUp.
        TopicMapProviderFactory providerFactory = new TopicMapProviderFactoryImpl();
        TopicMapProvider provider = providerFactory.createTopicMapProvider(new Properties());
        TopicMap tm = provider.createTopicMap(provider.getLocatorFactory().createLocator("URI", "file:///tmp/map"));
        Topic t = tm.createTopic("id1");
        Occurrence occ = t.createOccurrence("id2");
        Assert.assertEquals(t.getOccurrences().size(), 1);
        Topic theme = tm.createTopic("id3");
        // The theme and data link the occurrence to more than its parent; the count check then
        // shows it goes from 1 occurrence to 0 after destroy.
        occ.addTheme(theme);
        Assert.assertTrue(occ.inScope(theme));
        occ.setData("some textual data");
        safeDestroyer.safeDestroy(occ);
        Assert.assertEquals(t.getOccurrences().size(), 0);
    }

}
