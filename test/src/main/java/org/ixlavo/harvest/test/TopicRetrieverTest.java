/*
 * Checks that TopicRetriever.getTopic returns an existing topic by id, and otherwise creates one
 * with that id in the map.
 */
package org.ixlavo.harvest.test;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.ixlavo.harvest.TopicRetriever;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;

public class TopicRetrieverTest extends TestCase {

    public TopicRetrieverTest(String arg0) {
        super(arg0);
    }

    public void testFindOrCreate() throws Exception {
        TopicMap tm = HarvestDigesterTest.newMap("file:/tmp/map");
        Topic t1 = tm.createTopic("t1");
        Assert.assertSame(t1, TopicRetriever.getTopic(tm, "t1"));
        Topic t2 = TopicRetriever.getTopic(tm, "t2");
        Assert.assertEquals("t2", t2.getId());
        Assert.assertSame(t2, tm.getTopic("t2"));
        // t1 was reused and t2 was created once, so the map holds two topics.
        Assert.assertEquals(2, tm.getTopicCount());
    }
}
