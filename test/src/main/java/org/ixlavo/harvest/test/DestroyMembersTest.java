/*
 * Checks how SafeDestroyer removes a single association member, depending on whether the member's
 * role spec is shared, unique or absent, and whether it is the only member. Before each test,
 * setUp provides a fresh map holding topic t1 and an empty association a1. Each test adds members
 * with players and role specs, destroys one member, then checks the parents of the association and
 * members and the roles each player still plays.
 */
package org.ixlavo.harvest.test;

import java.util.Properties;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.ixlavo.harvest.util.SafeDestroyer;
import org.ixlavo.topicmap.Association;
import org.ixlavo.topicmap.Member;
import org.ixlavo.topicmap.Topic;
import org.ixlavo.topicmap.TopicMap;
import org.ixlavo.topicmap.TopicMapProvider;
import org.ixlavo.topicmap.TopicMapProviderFactory;
import org.ixlavo.topicmap.memory.TopicMapProviderFactoryImpl;

public class DestroyMembersTest extends TestCase {

    /**
     * Destroyer under test, left at its default settings because no test here calls its setters.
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
    /** Association to test members */
    Association assoc;

    /**
     * JUnit 3 passes in the name of the test method this instance will run.
     */
    public DestroyMembersTest(String arg0) {
        super(arg0);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        // TestSuite builds one instance per test method, so tm is null on the first setUp and the
        // provider is made then; a later setUp on the same instance drops the old map instead
        // before creating the new one.
        if (tm == null) {
            provider = providerFactory.createTopicMapProvider(
                new Properties()
            );
        } else
            provider.removeTopicMap(tm);

        tm = provider.createTopicMap(
            provider.getLocatorFactory().createLocator("URI", "file:///tmp/map")
        );
        // Every test makes this topic the player of member m1 and then destroys that member.
        topic = tm.createTopic("t1");
        assoc = tm.createAssociation("a1");
    }

    /**
     * Tests deleting a "mid-link" in a complex association.
     * This should not kill a complext association but only the one member.
     * @throws Exception
     */
    public void testDestroyMemberWithNonuniqueRole() throws Exception {
        Topic p2 = tm.createTopic("p2");
        Topic p3 = tm.createTopic("p3");
        Topic r1 = tm.createTopic("r1");
        Topic r2 = tm.createTopic("r2");
        Member mem = assoc.createMember("m1");
        Member mem2 = assoc.createMember("m2");
        Member mem3 = assoc.createMember("m3");
        mem.addPlayer(topic);
        mem2.addPlayer(p2);
        mem3.addPlayer(p3);
        // Roles: m1 and m2 share r1 and m3 has r2, so r1 is still represented after m1 goes and
        // the association must survive with 3 - 1 = 2 members.
        mem.setRoleSpec(r1);
        mem2.setRoleSpec(r1);
        mem3.setRoleSpec(r2);
        Assert.assertEquals(assoc.getMembers().size(), 3);
        Assert.assertEquals(topic.getRolesPlayed().size(), 1);
        safeDestroyer.safeDestroy(mem);
        Assert.assertEquals(assoc.getParent(), tm);
        Assert.assertEquals(assoc.getMembers().size(), 2);
        Assert.assertNull(mem.getParent());
        Assert.assertEquals(mem2.getParent(), assoc);
        Assert.assertEquals(mem3.getParent(), assoc);
        Assert.assertEquals(topic.getRolesPlayed().size(), 0);
    }

    /**
     * Tests deleting a members without a role.
     * This should not kill the association
     * @throws Exception
     */
    public void testDestroyMemberWithoutARole() throws Exception {
        Topic p2 = tm.createTopic("p2");
        Topic p3 = tm.createTopic("p3");
        tm.createTopic("r1");
        Topic r2 = tm.createTopic("r2");
        Topic r3 = tm.createTopic("r3");
        Member mem = assoc.createMember("m1");
        Member mem2 = assoc.createMember("m2");
        Member mem3 = assoc.createMember("m3");
        mem.addPlayer(topic);
        mem2.addPlayer(p2);
        mem3.addPlayer(p3);
        // m1 gets no role spec; r1 is created but never assigned, so only r2 and r3 appear in the
        // association.
        mem2.setRoleSpec(r2);
        mem3.setRoleSpec(r3);
        Assert.assertEquals(assoc.getMembers().size(), 3);
        Assert.assertEquals(topic.getRolesPlayed().size(), 1);
        Assert.assertEquals(p2.getRolesPlayed().size(), 1);
        Assert.assertEquals(p3.getRolesPlayed().size(), 1);
        safeDestroyer.safeDestroy(mem);
        Assert.assertEquals(assoc.getParent(), tm);
        // Destroying the role-less m1 keeps a1 in the map with m2 and m3, and t1 drops from one
        // role played to none.
        Assert.assertEquals(assoc.getMembers().size(), 2);
        Assert.assertNull(mem.getParent());
        Assert.assertEquals(mem2.getParent(), assoc);
        Assert.assertEquals(mem3.getParent(), assoc);
        Assert.assertEquals(topic.getRolesPlayed().size(), 0);
    }

    /**
     * Tests deleting a member whose role is unique in the association.
     * This kills the whole association with all its members.
     * @throws Exception
     */
    public void testDestroyMemberWithUniqueRole() throws Exception {
        Topic p2 = tm.createTopic("p2");
        Topic p3 = tm.createTopic("p3");
        Topic r1 = tm.createTopic("r1");
        Topic r2 = tm.createTopic("r2");
        Topic r3 = tm.createTopic("r3");
        Member mem = assoc.createMember("m1");
        Member mem2 = assoc.createMember("m2");
        Member mem3 = assoc.createMember("m3");
        mem.addPlayer(topic);
        mem2.addPlayer(p2);
        mem3.addPlayer(p3);
        // Each member has its own role, so destroying m1 removes the only r1 member and the whole
        // association goes with it.
        mem.setRoleSpec(r1);
        mem2.setRoleSpec(r2);
        mem3.setRoleSpec(r3);
        Assert.assertEquals(assoc.getMembers().size(), 3);
        Assert.assertEquals(topic.getRolesPlayed().size(), 1);
        Assert.assertEquals(p2.getRolesPlayed().size(), 1);
        Assert.assertEquals(p3.getRolesPlayed().size(), 1);
        safeDestroyer.safeDestroy(mem);
        // A null parent marks a destroyed item: a1 and all three members are detached, and every
        // player falls from one role played to zero.
        Assert.assertNull(assoc.getParent());
        Assert.assertNull(mem.getParent());
        Assert.assertNull(mem2.getParent());
        Assert.assertNull(mem3.getParent());
        Assert.assertEquals(topic.getRolesPlayed().size(), 0);
        Assert.assertEquals(p2.getRolesPlayed().size(), 0);
        Assert.assertEquals(p3.getRolesPlayed().size(), 0);
    }

    /**
     * Tests deleting a single Member in an association.
     * @throws Exception
     */
    public void testDestroySingleMember() throws Exception {
        Member mem = assoc.createMember("m1");
        mem.addPlayer(topic);
        // With one member and no role spec, destroying it leaves a1 empty, and the test expects a1
        // to be removed as well.
        Assert.assertEquals(assoc.getMembers().size(), 1);
        Assert.assertEquals(topic.getRolesPlayed().size(), 1);
        safeDestroyer.safeDestroy(mem);
        Assert.assertNull(assoc.getParent());
        Assert.assertNull(mem.getParent());
        Assert.assertEquals(topic.getRolesPlayed().size(), 0);
    }
}
