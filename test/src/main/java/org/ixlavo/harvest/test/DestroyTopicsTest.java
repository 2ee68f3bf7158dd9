package org.ixlavo.harvest.test;

import java.util.Properties;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.ixlavo.harvest.util.SafeDestroyer;
import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Member;
import org.ixlavo.topicmap.Occurrence;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.TopicMapProvider;
import org.ixlavo.topicmap.TopicMapProviderFactory;
import org.ixlavo.topicmap.memory.TopicMapProviderFactoryImpl;

/**
 * Checks that safeDestroy on a Topic cleans up every reference to it: types, occurrences,
 * association types, role players and role specs.
 */
public class DestroyTopicsTest extends TestCase {

    SafeDestroyer safeDestroyer = new SafeDestroyer();

    /** Provider Factory to create a provider from */
    TopicMapProviderFactory providerFactory = new TopicMapProviderFactoryImpl();
    /** Topic Map provider */
    TopicMapProvider provider;
    /** Topic Map for test-cases */
    TopicMap tm;
    /** Topic for test-cases */
    Topic topic;
    /** Association to test members */
    Association assoc;

    public DestroyTopicsTest(String arg0) {
        super(arg0);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        // tm is null on every setUp because each test gets a new instance, so a new provider is
        // made each time.
        if (tm == null) {
            provider =
                providerFactory.createTopicMapProvider(
                    new Properties());
        } else
            provider.removeTopicMap(tm);

        tm = provider.createTopicMap(
            provider.getLocatorFactory().createLocator("URI", "file:///tmp/map")
        );
        topic = tm.createTopic("t1");
        assoc = tm.createAssociation("a1");
    }

    /**
     * Tests deleting a topic with an occurrence and a type.
     * @throws Exception
     */
    public void testTopicSafeDestroy() throws Exception {
        Occurrence occ = topic.createOccurrence("id2");
        Assert.assertEquals(occ.getParent(), topic);
        Topic type = tm.createTopic("type1");
        topic.addType(type);
        // The count is taken after creating type1, so only the destroyed topic should account for
        // the drop of 1; the type topic must stay in the map.
        int topicsCount = tm.getTopicCount();
        safeDestroyer.safeDestroy(topic);
        Assert.assertNull(topic.getTopicMap());
        Assert.assertEquals(tm.getTopicCount(), topicsCount-1);
        Assert.assertNull(occ.getParent());
        Assert.assertEquals(type.getParent(), tm);
    }

    /**
     * Tests deleting a topic that is an association type.
     * @throws Exception
     */
    public void testDestroyAssociationType() throws Exception {
        int topicsCount = tm.getTopicCount();
        // Destroying an association's type clears the type but keeps the association in the map.
        assoc.setType(topic);
        Assert.assertTrue(assoc.isOfType(topic));
        safeDestroyer.safeDestroy(topic);
        Assert.assertNull(topic.getTopicMap());
        Assert.assertEquals(tm.getTopicCount(), topicsCount-1);
        Assert.assertNull(assoc.getType());
        Assert.assertEquals(assoc.getTopicMap(), tm);
    }

    /**
     * Tests deleting a topic that is an occurrence type.
     * @throws Exception
     */
    public void testDestroyOccurrenceType() throws Exception {
        Topic t2 = tm.createTopic("t2");
        Occurrence occ = t2.createOccurrence("o1");
        int topicsCount = tm.getTopicCount();
        // Destroying an occurrence's type clears it and leaves the occurrence on t2.
        occ.setType(topic);
        Assert.assertTrue(occ.isOfType(topic));
        safeDestroyer.safeDestroy(topic);
        Assert.assertNull(topic.getTopicMap());
        Assert.assertEquals(tm.getTopicCount(), topicsCount-1);
        Assert.assertNull(occ.getType());
        Assert.assertEquals(occ.getParent(), t2);
    }

    /**
     * Tests deleting a topic that is a topic type.
     * @throws Exception
     */
    public void testDestroyTopicType() throws Exception {
        Topic t2 = tm.createTopic("t2");
        Topic t3 = tm.createTopic("t3");
        Topic typeB = tm.createTopic("typeB");
        t2.addType(topic);
        t3.addType(topic);
        t3.addType(typeB);
        int topicsCount = tm.getTopicCount();
        // Each addType here shows up as an extra association, so removing topic as a type of t2
        // and t3 must remove exactly 2 of them while t3 keeps typeB.
        int assocCount = tm.getAssociations().size();
        Assert.assertTrue(t2.isOfType(topic));
        Assert.assertTrue(t3.isOfType(topic));
        Assert.assertTrue(t3.isOfType(typeB));

        safeDestroyer.safeDestroy(topic);

        Assert.assertNull(topic.getTopicMap());
        Assert.assertEquals(tm.getTopicCount(), topicsCount-1);
        Assert.assertEquals(tm.getAssociations().size(), assocCount-2);
        Assert.assertEquals(t2.getTypes().size(), 0);
        Assert.assertEquals(t3.getTypes().size(), 1);
        Assert.assertTrue(t3.isOfType(typeB));
        Assert.assertTrue(!t3.isOfType(topic));
    }

    /**
     * Tests deleting a topic that is a topic instance
     * and an assoc role in assocs.
     * @throws Exception
     */
    public void testDestroyTopicInstance() throws Exception {
        Topic typeA = tm.createTopic("typeA");
        Topic typeB = tm.createTopic("typeB");
        topic.addType(typeA);
        topic.addType(typeB);
        int topicsCount = tm.getTopicCount();
        int assocCount = tm.getAssociations().size();
        Assert.assertTrue(topic.isOfType(typeA));
        Assert.assertTrue(topic.isOfType(typeB));
        Assert.assertEquals(topic.getTypes().size(), 2);
        // Each of the 2 types adds one played role to the instance and one to the type, so both
        // counts move together; after destruction 2 associations go away.
        Assert.assertEquals(topic.getRolesPlayed().size(), 2);
        Assert.assertEquals(typeA.getRolesPlayed().size(), 1);
        Assert.assertEquals(typeB.getRolesPlayed().size(), 1);

        safeDestroyer.safeDestroy(topic);

        Assert.assertNull(topic.getTopicMap());
        Assert.assertEquals(tm.getTopicCount(), topicsCount-1);
        Assert.assertTrue(!topic.isOfType(typeA));
        Assert.assertTrue(!topic.isOfType(typeB));
        Assert.assertEquals(topic.getRolesPlayed().size(), 0);
        Assert.assertEquals(tm.getAssociations().size(),assocCount-2);
        Assert.assertEquals(typeA.getRolesPlayed().size(), 0);
    }

    /**
     * Tests deleting a topic that is a role player in a member
     * where the member would still have another player left.
     * @throws Exception
     */
    public void testDestroyOneOfSeveralRolePlayers() throws Exception {
        // The member has 2 players; removing one must keep the member with t2 as its only player.
        Topic role = tm.createTopic("r1");
        Topic t2 = tm.createTopic("t2");
        int topicsCount = tm.getTopicCount();
        Member mem = assoc.createMember("m1");
        mem.setRoleSpec(role);
        mem.addPlayer(topic);
        mem.addPlayer(t2);

        safeDestroyer.safeDestroy(topic);

        Assert.assertNull(topic.getTopicMap());
        Assert.assertEquals(tm.getTopicCount(), topicsCount-1);
        Assert.assertEquals(mem.getParent(), assoc);
        Assert.assertEquals(mem.getPlayers().size(), 1);
        Assert.assertEquals(mem.getPlayers().iterator().next(), t2);
    }

    /**
     * Tests deleting a topic that is a role player and
     * has been the last player in an association.
     * @throws Exception
     */
    public void testDestroySingleRolePlayer() throws Exception {
        // No role spec is set; when the only player goes, the member is expected to go too.
        int topicsCount = tm.getTopicCount();
        Member mem = assoc.createMember("m1");
        mem.addPlayer(topic);

        safeDestroyer.safeDestroy(topic);

        Assert.assertNull(topic.getTopicMap());
        Assert.assertEquals(tm.getTopicCount(), topicsCount-1);
        Assert.assertNull(mem.getParent());
    }

    /**
     * Tests deleting a topic that is a role spec
     * and destroys the member along with the role.
     * @throws Exception
     */
    public void testDestroyRoleSpecAndMember() throws Exception {
        Topic t2 = tm.createTopic("t2");
        Member mem = assoc.createMember("m1");
        mem.setRoleSpec(topic);
        mem.addPlayer(t2);
        int topicsCount = tm.getTopicCount();
        Assert.assertNotNull(mem.getParent());
        Assert.assertEquals(t2.getRolesPlayed().size(), 1);

        // With this flag true, losing the role spec removes the member, so t2 loses its played
        // role but stays in the map.
        safeDestroyer.setDestroyMemberWhenRoleIsDestroyed(true);
        safeDestroyer.safeDestroy(topic);
        Assert.assertNull(topic.getTopicMap());
        Assert.assertEquals(tm.getTopicCount(), topicsCount-1);
        Assert.assertNull(mem.getParent());
        Assert.assertEquals(t2.getRolesPlayed().size(), 0);
        Assert.assertNotNull(t2.getParent());
    }

    /**
     * Tests deleting a topic that is a role spec
     * but only destroys the role, not the member.
     * @throws Exception
     */
    public void testDestroyRoleSpec() throws Exception {
        Topic t2 = tm.createTopic("t2");
        Member mem = assoc.createMember("m1");
        mem.setRoleSpec(topic);
        mem.addPlayer(t2);
        int topicsCount = tm.getTopicCount();
        Assert.assertNotNull(mem.getParent());
        Assert.assertEquals(t2.getRolesPlayed().size(), 1);

        // With the flag false, the member survives with a null role spec and t2 keeps its role.
        safeDestroyer.setDestroyMemberWhenRoleIsDestroyed(false);
        safeDestroyer.safeDestroy(topic);

        Assert.assertNull(topic.getTopicMap());
        Assert.assertEquals(tm.getTopicCount(), topicsCount-1);
        Assert.assertNotNull(mem.getParent());
        Assert.assertNull(mem.getRoleSpec());
        Assert.assertEquals(t2.getRolesPlayed().size(), 1);
        Assert.assertNotNull(t2.getParent());
    }

}
