package org.ixlavo.tmnav.app;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

import org.ixlavo.panckoucke.store.StoreManager;
import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.tmnav.app.action.ShutdownAction;
import org.ixlavo.tmnav.app.ui.RendererSpace;
import org.ixlavo.tmnav.app.ui.TMNavMenuBar;
import org.ixlavo.tmnav.app.ui.util.PersistentJFrame;
import org.ixlavo.tmnav.app.ui.util.PersistentJSplitPane;
import org.ixlavo.tmnav.env.NavContext;
import org.ixlavo.tmnav.env.ProviderManager;

/**
 * The start: the main window with the loaded maps on the left and the renderer views on the
 * right. A map file given as argument is loaded, and the Add and Remove menus edit it.
 */
public class TMNav {
	/**
	 * Set only in main; the static getters return null before main runs.
	 */
	private static NavContext ctx;
	private static ProviderManager providerManager;

	public static void main(String[] args) {
		ctx = new NavContext();
		providerManager = new ProviderManager(ctx);
		PersistentJFrame frame = new PersistentJFrame("main");
		frame.setTitle("TMNav");
		frame.setDefaultBounds(new Rectangle(40, 40, 900, 600));
		LoadedMapsPanel loadedMapsPanel = new LoadedMapsPanel(ctx);
		PersistentJSplitPane split = new PersistentJSplitPane(ctx.getSession(), "mainSplit", 20,
				JSplitPane.HORIZONTAL_SPLIT);
		split.setLeftComponent(loadedMapsPanel);
		split.setRightComponent(new RendererSpace(ctx));
		split.restore();
		frame.getContentPane().add(split);
		if (args.length > 0) {
			// With an argument, the menu bar gets the file path and the panel for the Add and
			// Remove menus.
			frame.setJMenuBar(new TMNavMenuBar(ctx, args[0], loadedMapsPanel));
			// The returned reference is not kept. The panel built above is already listening for
			// state changes.
			loadMapWithProvider(args[0], null);
		} else {
			frame.setJMenuBar(new TMNavMenuBar(ctx));
		}
		// Closing the window goes through ShutdownAction, so the session is stored before exit.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// ShutdownAction does not read its event, so null is passed.
				new ShutdownAction().actionPerformed(null);
			}
		});
		frame.restore();
		frame.setVisible(true);
	}

	public static NavContext getNavContext() {
		return ctx;
	}

	public static StoreManager getStoreManager() {
		return ctx.getPanckouckeContext().getStoreManager();
	}

	public static ProviderManager getProviderManager() {
		return providerManager;
	}

	public static void closeTopicMap(TopicMapReference ref) {
		getStoreManager().close(ref);
	}

	/** Loads the map at the path or URL into the named provider (null: the default one). */
	public static TopicMapReference loadMapWithProvider(String location, String providerName) {
		return getStoreManager().load(location, providerName);
	}
}
