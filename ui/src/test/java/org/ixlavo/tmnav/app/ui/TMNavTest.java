/*
 * Drives the whole application through its Swing interface the way a user would: it starts TMNav
 * on a copy of the example map, clicks menus, fills dialogs and reads the rows of the views'
 * trees. The tests run in name order and share one started application, so each job depends on the
 * maps that earlier jobs opened, merged, wrote or closed. Helpers look at Swing state only on the
 * event dispatch thread, and the polling helpers retry a condition until it holds or about ten
 * seconds pass. Clicks that may open a modal dialog are queued rather than awaited, so the test
 * thread stays free to find that dialog.
 */
package org.ixlavo.tmnav.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.store.StoreState;
import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.tmnav.app.LoadedMapsPanel;
import org.ixlavo.tmnav.app.TMNav;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of TMNav, run from its start with a copy of the example map as argument, through its
 * menus, dialogs and views as a user runs them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TMNavTest {
	/**
	 * The test's own copy of the example map. The forms in later jobs rewrite this file, so the
	 * example itself is never changed.
	 */
	static String map = "target/architecture.xtm";
	static JFrame main;
	static LoadedMapsPanel loaded;
	/**
	 * The views with the ids rvIndex, rvTopic and rvTolog, looked up once the application is
	 * running.
	 */
	static RendererView index, topic, tolog;

	@BeforeClass
	public static void start() throws Exception {
		// Replaces any copy left by an earlier run, so each run starts from the same map.
		Files.copy(new File("../example/architecture.xtm").toPath(), new File(map).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The start runs on the event dispatch thread and is waited for before the main window is
		// searched.
		edt(() -> TMNav.main(new String[] {map}));
		main = (JFrame) window("TMNav");
		// The first LoadedMapsPanel found depth first in the main window.
		loaded = find(main, LoadedMapsPanel.class, 0);
		index = TMNav.getNavContext().getRendererViewManager().getRendererView("rvIndex");
		topic = TMNav.getNavContext().getRendererViewManager().getRendererView("rvTopic");
		tolog = TMNav.getNavContext().getRendererViewManager().getRendererView("rvTolog");
	}

	/**
	 * Runs r on the event dispatch thread and blocks until it ends. An exception thrown in r
	 * reaches the caller wrapped by invokeAndWait.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// A one-element array lets the lambda pass its result back to this thread.
		final boolean[] ok = new boolean[1];
		// Makes at most 200 tries, 50 milliseconds apart, so about ten seconds pass before the
		// assertion fails with "timed out". The sleep comes first, so even a condition that is
		// already true costs one wait.
		for (int i = 0; i < 200 && !ok[0]; i++) {
			Thread.sleep(50);
			edt(() -> {
				try {
					// The condition runs on the event dispatch thread, so it may read Swing state
					// directly. Its checked exceptions are rethrown unchecked.
					ok[0] = condition.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		assertTrue("timed out", ok[0]);
	}

	/** The showing window of this title */
	static Window window(String title) throws Exception {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Only frames and dialogs have titles here; any other window gets the empty
				// string.
				String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof JDialog ? ((JDialog) w).getTitle() : "";
				// When several showing windows match, the one listed last wins.
				if (w.isShowing() && title.equals(t)) found[0] = w;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The n-th component of the type within c, depth first */
	static <T> T find(Component c, Class<T> type, int n) {
		List<T> all = new ArrayList<T>();
		collect(c, type, all);
		// n counts from zero. Throws IndexOutOfBoundsException when fewer than n + 1 such
		// components exist.
		return all.get(n);
	}

	static <T> void collect(Component c, Class<T> type, List<T> all) {
		// c itself counts, before its children, so find(c, type, 0) returns c whenever c has that
		// type.
		if (type.isInstance(c)) all.add(type.cast(c));
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			collect(child, type, all);
		}
	}

	/** Clicks the menu item at the path of texts; later, as it may open a modal dialog */
	static void menu(MenuElement e, String... path) {
		for (String text : path) {
			// A JMenu keeps its items in its popup menu, while a menu bar or popup menu lists them
			// directly. When several items start with the text, the last one wins.
			for (MenuElement sub : e instanceof JMenu ? ((JMenu) e).getPopupMenu().getSubElements() : e.getSubElements()) {
				if (((JMenuItem) sub).getText().startsWith(text)) e = sub;
			}
		}
		JMenuItem item = (JMenuItem) e;
		// Queued rather than awaited. A modal dialog opened by the click would block invokeAndWait
		// until it closed, and the test could then never fill it.
		SwingUtilities.invokeLater(() -> item.doClick());
	}

	/** Right-clicks the component at the point and returns the popup menu it shows */
	static MenuElement popup(JComponent c, Rectangle at) throws Exception {
		// Presses button 3 two pixels inside the top left corner of the rectangle, with the popup
		// trigger flag set, so TreeRenderer.popup and similar listeners show their menu.
		edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, at.x + 2, at.y + 2, 1, true, MouseEvent.BUTTON3)));
		// The first element of the selected path is the popup menu that this press opened.
		return MenuSelectionManager.defaultManager().getSelectedPath()[0];
	}

	/** Fills the text fields within c in order, then presses the button */
	static void fill(Component c, String button, String... texts) throws Exception {
		edt(() -> {
			// Text i goes into the i-th text field in depth-first order, so the texts must follow
			// the form's field order. Fields beyond the given texts keep their content.
			for (int i = 0; i < texts.length; i++) find(c, JTextField.class, i).setText(texts[i]);
		});
		press(c, button);
	}

	/** Presses the button whose text starts so; later, as it may open a modal dialog */
	static void press(Component c, String button) {
		List<JButton> buttons = new ArrayList<JButton>();
		collect(c, JButton.class, buttons);
		for (JButton b : buttons) {
			// Every button whose text matches is pressed, each in its own queued task.
			if (b.getText().startsWith(button)) SwingUtilities.invokeLater(() -> {
				b.doClick();
				// A MOUSE_CLICKED follows the action, so a button that reacts through a mouse
				// listener is pressed as well.
				b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			});
		}
	}

	/** The rows of the view's tree, each ended by "|" */
	static String rows(RendererView rv) {
		JTree tree = find(rv, JTree.class, 0);
		StringBuilder sb = new StringBuilder();
		// Each row adds the toString of its last path component, so the result reads like
		// "Observer|Types|Design Pattern|".
		for (int i = 0; i < tree.getRowCount(); i++) sb.append(tree.getPathForRow(i).getLastPathComponent()).append('|');
		return sb.toString();
	}

	/** The bounds of the row of the view's tree that shows the label */
	static Rectangle row(RendererView rv, String label) throws Exception {
		JTree tree = find(rv, JTree.class, 0);
		// Waits until the label shows as a whole row, between two separators, before searching for
		// it.
		waitFor(() -> rows(rv).contains("|" + label + "|"));
		// The loop has no end test, because the wait above has already seen the row.
		for (int i = 0; ; i++) {
			if (tree.getPathForRow(i).getLastPathComponent().toString().equals(label)) return tree.getRowBounds(i);
		}
	}

	/** Selects the row of the view's tree that shows the label */
	static void select(RendererView rv, String label) throws Exception {
		JTree tree = find(rv, JTree.class, 0);
		Rectangle r = row(rv, label);
		// Selecting the row fires the tree's selection listeners; in TreeRenderer these broadcast
		// the node to the view's default renderer view.
		edt(() -> tree.setSelectionPath(tree.getPathForLocation(r.x + 2, r.y + 2)));
	}

	/** Waits until the index view shows the map */
	static void shown(TopicMapReference ref) throws Exception {
		waitFor(() -> {
			Object root = find(index, JTree.class, 0).getModel().getRoot();
			// Compares the topic maps by identity, so the index must show this very map and not
			// another one read from the same file.
			return root != null && ((AMNode) ((DefaultMutableTreeNode) root).getUserObject()).getTopicMap() == ref.getTopicMap();
		});
	}

	/** Waits until a map that is not one of those before is open */
	static TopicMapReference opened(Set<TopicMapReference> before) throws Exception {
		TopicMapReference[] ref = new TopicMapReference[1];
		waitFor(() -> {
			for (TopicMapReference r : loaded.nodes.keySet()) {
				// Skips maps that are still loading. When several new maps appear, the last one
				// listed is taken.
				if (!before.contains(r) && r.getState() != StoreState.LOADING) ref[0] = r;
			}
			// Also waits out harvesting, so the caller gets a map whose state has moved past both.
			return ref[0] != null && ref[0].getState() != StoreState.HARVESTING;
		});
		return ref[0];
	}

	static Set<TopicMapReference> maps() {
		// A copy, so later changes to the panel leave this snapshot as it was.
		return new HashSet<TopicMapReference>(loaded.nodes.keySet());
	}

	/** Selects the map in the loaded maps panel and waits until the index view shows it */
	static void show(TopicMapReference ref) throws Exception {
		// Selecting the map in the panel's list makes the index view show it, and shown waits for
		// that.
		edt(() -> find(loaded, JList.class, 0).setSelectedValue(ref, true));
		shown(ref);
	}

	/** The loaded map read from this location */
	static TopicMapReference ref(String location) {
		for (TopicMapReference r : loaded.nodes.keySet()) {
			// References print as the location followed by the state in brackets, as in
			// "target/architecture.xtm (open)". The added " (" stops "a.xtm" from matching "a.xtm2
			// (open)".
			if (r.toString().startsWith(location + " (")) return r;
		}
		// Null means no such map is listed; job07b relies on this after a close.
		return null;
	}

	/** Opens the Add or Remove form at the menu path, names it, fills it, and waits until the rewritten file is shown */
	static void form(String path, String title, String button, String... texts) throws Exception {
		Set<TopicMapReference> before = maps();
		menu(main.getJMenuBar(), path.split("/"));
		Window form = window(title);
		// Every form has a public setdescription(String), which is called through reflection with
		// the empty string before the fields are filled.
		form.getClass().getMethod("setdescription", String.class).invoke(form, "");
		fill(form, button, texts);
		// Waits for the new reference to the rewritten file and for the index to show it, so the
		// next step never reads the view from before.
		shown(opened(before));
	}

	static String file() throws IOException {
		// Reads the whole copy as UTF-8, so jobs can check the exact text that the forms wrote.
		return new String(Files.readAllBytes(new File(map).toPath()), "UTF-8");
	}

	@Test
	public void job01StartListsTheMapAndShowsItsIndex() throws Exception {
		// With an empty snapshot, any map counts as new.
		shown(opened(new HashSet<TopicMapReference>()));
		// The map given on the command line is the only one listed, and it is open.
		assertEquals("[" + map + " (open)]", loaded.nodes.keySet().toString());
		// The index starts with the map's locator row and ends with Tactics.
		assertTrue(rows(index).matches("file:.*architecture.xtm\\|achieves\\|Caching\\|.*\\|Tactics\\|"));
		// The five menu titles joined in order.
		assertEquals("FileWindowAddRemoveHelp", main.getJMenuBar().getMenu(0).getText() + main.getJMenuBar().getMenu(1).getText()
				+ main.getJMenuBar().getMenu(2).getText() + main.getJMenuBar().getMenu(3).getText() + main.getJMenuBar().getMenu(4).getText());
	}

	@Test
	public void job02OpenLoadsAnLtmFileAndShowsABrokenOneCorrupted() throws Exception {
		for (String file : new String[] {"../example/people.ltm", "../example/missing.xtm"}) {
			Set<TopicMapReference> before = maps();
			// A fresh TMNavMenuBar over the shared context, not the main window's own bar, opens
			// the dialog.
			menu(new TMNavMenuBar(TMNav.getNavContext()), "File", "Open topic map");
			fill(window("Open topic map"), "OK", file);
			opened(before);
		}
		// A file that does not exist still becomes a map reference, in the CORRUPTED state.
		assertEquals(StoreState.CORRUPTED, ref("../example/missing.xtm").getState());
		show(ref("../example/people.ltm"));
		assertTrue(rows(index).matches("file:.*people.ltm\\|ACME Inc.\\|Alice\\|Bob\\|class\\|.*"));
	}

	@Test
	public void job03NavigateBackAndShowNodeIn() throws Exception {
		show(ref(map));
		select(index, "Observer");
		// The topic view got Observer from the broadcast that selecting it in the index sent.
		waitFor(() -> rows(topic).equals("Observer|Types|Design Pattern|Associations|achieves (as pattern)|"
				+ "quality: Modifiability|Occurrences|homepage: http://en.wikipedia.org/wiki/Observer_pattern|"));
		select(topic, "quality: Modifiability");
		waitFor(() -> rows(topic).startsWith("Modifiability|Types|Quality Attribute|"));
		// Back in the topic view's own bar steps its history back to Observer.
		press(topic.getUi(), "Back");
		waitFor(() -> rows(topic).startsWith("Observer|"));

		JTree tree = find(index, JTree.class, 0);
		// "Show Node in", then the view titled Topic, sends Caching to the topic view directly.
		menu(popup(tree, row(index, "Caching")), "Show Node in", "Topic");
		waitFor(() -> rows(topic).startsWith("Caching|Types|Tactics|"));
		// Turns processing off, after which the next popup is expected to offer "Process broadcast
		// events" to turn it back on.
		menu(popup(tree, row(index, "Caching")), "Ignore broadcast events");
		waitFor(() -> !index.isProcessBroadcastEvents());
		menu(popup(tree, row(index, "Caching")), "Process broadcast events");
		waitFor(() -> index.isProcessBroadcastEvents());
	}

	@Test
	public void job04CreateAProviderAndOpenAMapIntoIt() throws Exception {
		menu(main.getJMenuBar(), "File", "Manage providers");
		Window manage = window("Manage providers");
		JList list = find(manage, JList.class, 0);
		// The second Create uses the same name and must be refused.
		for (int i = 0; i < 2; i++) {
			press(manage, "Create");
			fill(window("Create Provider"), "Create", "second");
		}
		// Two providers are listed, the new one second, shown as its name followed by details in
		// brackets.
		waitFor(() -> list.getModel().getSize() == 2 && list.getModel().getElementAt(1).toString().startsWith("second ("));
		assertTrue("a name taken leaves the frame open", window("Create Provider").isShowing());

		Set<TopicMapReference> before = maps();
		menu(new TMNavMenuBar(TMNav.getNavContext()), "File", "Open topic map");
		Window open = window("Open topic map");
		// Chooses the provider named "second" before opening the file.
		edt(() -> find(open, JComboBox.class, 0).setSelectedItem("second"));
		fill(open, "OK", "../example/architecture.xtm");
		// The new map belongs to the chosen provider.
		assertEquals("second", opened(before).getProviderName());
	}

	@Test
	public void job05MergeAFileIntoTheChosenMap() throws Exception {
		show(ref(map));
		JList list = find(loaded, JList.class, 0);
		// Right-clicks the first row of the loaded maps list, which must be the test map, as the
		// next assertion checks.
		menu(popup(list, list.getCellBounds(0, 0)), "Merge into this map");
		Window merge = window("Merge topic maps");
		assertEquals(ref(map), find(merge, TMComboBox.class, 0).getSelectedTopicMapReference());
		fill(merge, "OK", "../example/people.ltm");
		// Topics from both files in one index show that the merge went into the map that was
		// already shown.
		waitFor(() -> rows(index).contains("|Alice|") && rows(index).contains("|Observer|"));
	}

	@Test
	public void job06HarvestAModelFileIntoANewMap() throws Exception {
		Set<TopicMapReference> before = maps();
		menu(main.getJMenuBar(), "File", "Harvest");
		fill(window("Harvest"), "OK", "../example/harvest/people.xml");
		TopicMapReference ref = opened(before);
		assertEquals(StoreState.OPEN, ref.getState());
		show(ref);
		// The rows serve as the failure message, so a mismatch shows what the index held.
		assertTrue(rows(index), rows(index).startsWith("file:/example/harvest/people|acme|Carol|class|class-instance|Dave|"));
	}

	@Test
	public void job07TologQueryShowsRowsOrWhyNot() throws Exception {
		menu(main.getJMenuBar(), "Window", "Tolog query");
		Window frame = window("Tolog Query");
		// The combo box holds references, so the people map is chosen by its reference.
		edt(() -> find(frame, TMComboBox.class, 0).setSelectedItem(ref("../example/people.ltm")));
		edt(() -> find(frame, JTextArea.class, 0).setText("instance-of($X, person)?"));
		press(frame, "Query");
		// The tolog view's tree shows the query first, then one row for each result.
		waitFor(() -> rows(tolog).equals("instance-of($X, person)?|Alice|Bob|"));
		edt(() -> find(frame, JTextArea.class, 0).setText("instance-of($X person)?"));
		press(frame, "Query");
		// Without the comma, the second row is the parser's message instead of results.
		waitFor(() -> rows(tolog).equals("instance-of($X person)?|')' expected at position 16|"));
	}

	/**
	 * Named job07b so that it sorts after job07TologQuery: in name order a capital T comes before
	 * a lowercase b, and the query needs people.ltm still open.
	 */
	@Test
	public void job07bClosingAMapClearsTheViewsThatShowedIt() throws Exception {
		TopicMapReference people = ref("../example/people.ltm");
		show(people);
		JList list = find(loaded, JList.class, 0);
		// Right-clicks the row that show has just selected, which is the people map's row.
		menu(popup(list, list.getCellBounds(list.getSelectedIndex(), list.getSelectedIndex())), "Close");
		// Both views that showed the map become empty, and the panel no longer lists it.
		waitFor(() -> rows(index).isEmpty() && rows(tolog).isEmpty() && ref("../example/people.ltm") == null);
		assertEquals(StoreState.CLOSED, people.getState());
	}

	@Test
	public void job08AboutTMNav() throws Exception {
		menu(main.getJMenuBar(), "Help", "About TMNav");
		Window about = window("About TMNav");
		press(about, "OK");
		// Pressing OK hides the About dialog.
		waitFor(() -> !about.isShowing());
	}

	/** A run of its own: start, then with "move" change the layout and quit, else print it */
	public static void main(String[] args) throws Exception {
		// Starts with no map, so the only thing that differs between runs is the layout stored in
		// the session.
		edt(() -> TMNav.main(new String[0]));
		Window frame = window("TMNav");
		JSplitPane split = find(frame, JSplitPane.class, 0);
		// args[0] must be given. "move" sets a known layout and quits through the File menu, whose
		// Quit must keep that layout for the next start; any other value prints the layout the
		// start restored.
		if (args[0].equals("move")) {
			edt(() -> {
				frame.setBounds(10, 20, 700, 500);
				// Laying the frame out first gives the split pane its new size before the divider
				// moves.
				frame.validate();
				split.setDividerLocation(123);
			});
			menu(((JFrame) frame).getJMenuBar(), "File", "Quit");
		} else {
			edt(() -> {
				frame.validate();
				// Prints a line such as "java.awt.Rectangle[x=10,y=20,width=700,height=500] 123".
				System.out.println(frame.getBounds() + " " + split.getDividerLocation());
			});
			// Exits explicitly, because the open windows would otherwise keep the JVM running.
			System.exit(0);
		}
	}

	static String run(String mode) throws Exception {
		File out = new File("target/quit-" + mode + ".txt");
		// A child JVM with the same java and class path, whose preferences root is pointed at
		// target/prefs-quit so the two runs share their stored layout with each other and with no
		// other run.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.util.prefs.userRoot=target/prefs-quit", "-cp", System.getProperty("java.class.path"),
				TMNavTest.class.getName(), mode).redirectErrorStream(true).redirectOutput(out).start();
		// Waits at most 60 seconds and then kills the child, whose exit code is then not 0.
		if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
		String text = new String(Files.readAllBytes(out.toPath()), "UTF-8").trim();
		// The child's output serves as the message, so a failure shows what it printed.
		assertEquals(text, 0, p.waitFor());
		return text;
	}

	@Test
	public void job09QuitStoresTheLayoutAndTheNextStartRestoresIt() throws Exception {
		run("move");
		// The second run must print exactly the bounds and divider location that the first run set
		// before quitting.
		assertTrue(run("print").endsWith("java.awt.Rectangle[x=10,y=20,width=700,height=500] 123"));
	}

	@Test
	public void job10AddFormsWriteTheFileAndTheReloadShowsIt() throws Exception {
		// Built on the event dispatch thread with target/other.xtm and the loaded maps panel;
		// job13 later deletes that file.
		edt(() -> new AddDP("target/other.xtm", loaded));
		// Each topic form takes the comma-separated instances first and the name second. The
		// association form takes the name, the roles and the players, paired by position, so
		// client is played by Easy Setup and server by Broker.
		form("Add/Add Non-Functional Requirement", "Add Non-Functional Requirement", "Add", "Usability, Security", "Easy Setup");
		form("Add/Add Quality Attribute", "Add Quality Attribute", "Add", "Reliability, Uptime", "Availability");
		form("Add/Add Design Pattern", "Add Design Pattern", "Add", "Distribution, Messaging", "Broker");
		form("Add/Add Tactics", "Add Tactics", "Add", "Fault Detection, Monitoring", "Heartbeat");
		form("Add/Add Association", "Add Association", "Add", "uses", "client, server", "Easy Setup, Broker");
		// Each rewrite replaces the shown map instead of adding another, so the panel still lists
		// one map.
		assertEquals(1, loaded.nodes.size());
		// Instances such as Uptime and Monitoring also appear as rows in the index.
		for (String name : new String[] {"Easy Setup", "Availability", "Broker", "Heartbeat", "Uptime", "Monitoring"}) {
			assertTrue(name, rows(index).contains("|" + name + "|"));
		}
		select(index, "Easy Setup");
		waitFor(() -> rows(topic).equals("Easy Setup|Types|Non-Functional Requirement|Usability|Security|"
				+ "Associations|uses (as client)|server: Broker|"));
	}

	@Test
	public void job11RemoveFormsTakeTheTopicAndWhatRefersToIt() throws Exception {
		// Removing Broker through the NFR form leaves it in place, since Broker was added as a
		// design pattern.
		form("Remove/Remove Non-Functional", "Remove NFR", "Remove", "Broker");
		assertTrue(rows(index).contains("|Broker|"));
		form("Remove/Remove Non-Functional", "Remove NFR", "Remove", "Easy Setup");
		form("Remove/Remove Quality", "Remove Quality Attribute", "Remove", "Availability");
		form("Remove/Remove Design", "Remove Design Pattern", "Remove", "Broker");
		form("Remove/Remove Tactics", "Remove Tactics", "Remove", "Heartbeat");
		// The uses association vanishes as well, because its members referred to topics that were
		// removed.
		for (String name : new String[] {"Easy Setup", "Availability", "Broker", "Heartbeat", "uses"}) {
			assertFalse(name, file().contains(name));
			assertFalse(name, rows(index).contains("|" + name + "|"));
		}
	}

	@Test
	public void job12RemoveAssociationsByNameAndByDetails() throws Exception {
		// Only the achieves association whose roles and players match in order is removed. The
		// copy held three, so two remain.
		form("Remove/Remove Association/By Details", "Remove Association By Details", "Remove", "achieves", "pattern, quality", "Observer, Performance");
		// Splitting on the opening tag and subtracting one counts how many times it occurs.
		assertEquals(2, file().split("<association id=\"achieves\">").length - 1);
		form("Remove/Remove Association/By Details", "Remove Association By Details", "Remove", "achieves", "pattern, quality", "Caching, Performance");
		assertEquals(1, file().split("<association id=\"achieves\">").length - 1);
		// Observer stays, because the other remaining achieves association still refers to it.
		assertTrue(file().contains("#Observer"));
		form("Remove/Remove Association/By Name", "Remove Association By Name", "Remove", "refines");
		assertFalse(file().contains("<association id=\"refines\">"));
		// Removes the last achieves association.
		form("Remove/Remove Association/By Details", "Remove Association By Details", "Remove", "achieves", "pattern, quality", "Observer, Modifiability");
		assertFalse(file().contains("<association id=\"achieves\">"));
	}

	@Test
	public void job13FormsWithoutAPanelWriteTheLastPathAndLoadIt() throws Exception {
		// Deleted, so that the forms below must write the file themselves.
		new File("target/other.xtm").delete();
		// Each form made without a panel must still write a file and open it as a new map.
		for (JFrame form : new JFrame[] {new AddTactics(), new RemoveAssociationByDetails()}) {
			Set<TopicMapReference> before = maps();
			// The first field is left empty and the second gets "Retry".
			fill(form, form instanceof AddTactics ? "Add" : "Remove", "", "Retry");
			show(opened(before));
		}
		// Retry, written by the Add Tactics form, shows up in the index.
		assertTrue(rows(index).contains("|Retry|"));
	}
}
