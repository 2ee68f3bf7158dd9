/*
 * Exercises the store manager, the provider registry and the model abstractors of one
 * PanckouckeContext against the example LTM and XTM files. The constructor registers a listener
 * that records the reference text of every state change, so tests can check the order of
 * notifications. load polls until a reference leaves LOADING, and model asks the model provider
 * for an abstractor by class name and flattens the centre node to "label [children]".
 */
package org.ixlavo.panckoucke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.ixlavo.panckoucke.abstraction.AbstractionContext;
import org.ixlavo.panckoucke.abstraction.IndexAbstractor;
import org.ixlavo.panckoucke.abstraction.TologAbstractor;
import org.ixlavo.panckoucke.abstraction.TopicAbstractor;
import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.model.AbstractorInstantiationException;
import org.ixlavo.panckoucke.model.ModelProvider;
import org.ixlavo.panckoucke.model.UnsupportedAMMemberClassException;
import org.ixlavo.panckoucke.notification.StateChangedNotification;
import org.ixlavo.panckoucke.store.PanckouckeStoreException;
import org.ixlavo.panckoucke.store.StoreManager;
import org.ixlavo.panckoucke.store.StoreState;
import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.topicmap.memory.TopicMapProviderFactoryImpl;
import org.junit.Test;

public class StoreTest {
	/**
	 * JUnit makes a new instance for each test method, so the store and the told list start empty
	 * every time.
	 */
	PanckouckeContext pc = new PanckouckeContext();
	StoreManager store = pc.getStoreManager();
	ModelProvider models = pc.getModelProvider();
	/**
	 * Shared by every model call in a test, so abstractor hints set once stay in place for later
	 * calls.
	 */
	AbstractionContext ac = new AbstractionContext();
	List<String> told = new ArrayList<String>();

	public StoreTest() {
		store.getChangeSupport().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Only "state" changes are recorded, as the reference's string form.
				if (e.getPropertyName().equals("state")) {
					told.add(((StateChangedNotification) e.getNewValue()).getTopicmapRef().toString());
				}
			}
		});
	}

	/** Loads the file and waits until the work is done */
	TopicMapReference load(String location) throws InterruptedException {
		TopicMapReference ref = store.load(location, null);
		while (ref.getState() == StoreState.LOADING) Thread.sleep(10);
		return ref;
	}

	/** The model's nodes as text: center, then its children */
	String model(AMNode node, Class<?> abstractor) throws Exception {
		AMNode center = models.getModel(node, abstractor.getName(), ac).getCenterNode();
		// For the Observer topic this gives "Observer [Types, Associations, Occurrences]".
		return center.getLabel() + " " + center.getChildren();
	}

	@Test
	public void loadsOpenOrCorruptedAndTellsListeners() throws Exception {
		TopicMapReference ref = load("../example/people.ltm");
		TopicMapReference broken = load("missing.xtm");
		// Each load reports loading first, then open or corrupted; a missing file ends as
		// corrupted instead of throwing from load.
		assertEquals("[../example/people.ltm (loading), ../example/people.ltm (open), "
				+ "missing.xtm (loading), missing.xtm (corrupted)]", told.toString());
		// Both references are listed in load order, the corrupted one included.
		assertEquals("[" + ref + ", " + broken + "]", store.getTopicMapReferences().toString());
		// A node wrapping one of the map's topics leads back to that map's reference.
		assertSame(ref, store.getTopicmapReference(new AMNode(ref.getTopicMap().getTopic("bob"))));
		store.close(ref);
		assertEquals(StoreState.CLOSED, ref.getState());
		// After close, the map's node no longer resolves and null comes back instead of an
		// exception.
		assertNull(store.getTopicmapReference(ref.getAMNode()));
		try {
			// A node wrapping plain text is rejected, and the message names the text.
			store.getTopicmapReference(new AMNode("text", null));
			fail();
		} catch (UnsupportedAMMemberClassException e) {
			assertEquals("text stands for no topic map object", e.getMessage());
		}
	}

	@Test
	public void providersOpenOnceByName() throws Exception {
		// A provider named "default" already exists, so adding "second" by factory class name
		// gives two.
		store.openProvider("second", TopicMapProviderFactoryImpl.class.getName(), new Properties());
		assertEquals("[default, second]", store.getProviders().keySet().toString());
		// A repeated name and an unknown class are both refused, and the count stays at 2 each
		// time.
		for (String[] c : new String[][] {{"second", TopicMapProviderFactoryImpl.class.getName()}, {"third", "no.Such"}}) {
			try {
				store.openProvider(c[0], c[1], new Properties());
				fail();
			} catch (PanckouckeStoreException e) {
				assertEquals(2, store.getProviders().size());
			}
		}
	}

	@Test
	public void abstractorsModelMapsTopicsAndQueries() throws Exception {
		AMNode map = load("../example/architecture.xtm").getAMNode();
		String index = model(map, IndexAbstractor.class);
		// The label is the map's absolute file: base locator, so only its end is matched, and the
		// middle of the topic list is left open.
		assertEquals(true, index.matches("file:.*architecture.xtm \\[achieves, Caching, class, .*, Tactics\\]"));
		AMNode observer = new AMNode(map.getTopicMap().getTopic("Observer"));
		assertEquals("Observer [Types, Associations, Occurrences]", model(observer, TopicAbstractor.class));
		AMNode center = models.getModel(observer, TopicAbstractor.class.getName(), ac).getCenterNode();
		// The second child groups Observer's associations, and its first child is the achieves
		// association seen from Observer.
		AMNode achieves = center.getChildren().get(1).getChildren().get(0);
		// The label names the association type and Observer's role, and the children are the other
		// members with their roles.
		assertEquals("achieves (as pattern) [quality: Modifiability]", achieves + " " + achieves.getChildren());
		// The third child groups the occurrences.
		assertEquals("[homepage: http://en.wikipedia.org/wiki/Observer_pattern]", center.getChildren().get(2).getChildren().toString());

		ac.setAbstractorHints(new Properties());
		ac.getAbstractorHints().setProperty("tologquery", "instance-of($X, Quality Attribute)?");
		// Names stop at a space, so after "Quality" the parser wants ')' at index 24, reported as
		// position 25; the error text becomes the only child.
		assertEquals("instance-of($X, Quality Attribute)? [')' expected at position 25]", model(map, TologAbstractor.class));
		ac.getAbstractorHints().setProperty("tologquery", "achieves($P : pattern, $Q)?");
		// $Q has no role, so it binds any other member's player; the children are the bound topics
		// of the two rows in order.
		assertEquals("achieves($P : pattern, $Q)? [Observer, Modifiability, Caching, Performance]", model(map, TologAbstractor.class));
		ac.getAbstractorHints().setProperty("tologquery", "instance-of($X, Tactics)?");
		// The query covers the whole map even when the model starts from a topic node.
		assertEquals("instance-of($X, Tactics)? [Caching]", model(observer, TologAbstractor.class));

		try {
			// String is no abstractor, so creating the model fails.
			model(map, String.class);
			fail();
		} catch (AbstractorInstantiationException e) {
		}
		try {
			// The topic abstractor refuses a node that wraps a whole map.
			model(map, TopicAbstractor.class);
			fail();
		} catch (UnsupportedAMMemberClassException e) {
		}
	}
}
