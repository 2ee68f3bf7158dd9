/*
 * Shows a model as a fully expanded Swing tree that mirrors the model's node tree, starting at its
 * center node. Each tree node carries its AMNode as user object, and both the selection listener
 * and the popup read it back from there. A selection is broadcast only for nodes that carry a
 * topic map object. The popup menu is built on its first use and reused after that, and each
 * showing sets the clicked node as the target of "Show Node in".
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.model.AModel;
import org.ixlavo.tmnav.app.TMNavRenderer;

/**
 * Shows a model as a tree from its center node. Selecting a node that stands for a topic map
 * object sends it to the view's default renderer view; its popup offers "Show Node in" and the
 * switch of the view's broadcast processing.
 */
public class TreeRenderer implements TMNavRenderer {
	private RendererView rv;
	/**
	 * Starts with a null root, so the tree shows nothing until renderModel is called.
	 */
	private JTree tree = new JTree(new DefaultTreeModel(null));
	private JScrollPane scrollPane = new JScrollPane(tree);
	private TMNavPopupMenu popupMenu;
	/**
	 * Kept apart from the popup so that each later popup can point it at the node just clicked.
	 */
	private ChooseTargetRendererViewMenu targetMenu;

	public TreeRenderer(RendererView view) {
		rv = view;
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				AMNode node = node(tree.getSelectionPath());
				// Rows with no object behind them, such as grouping rows, are never broadcast.
				if (node != null && node.getObject() != null) {
					rv.navCtx.getEventDispatcher().sendTMOSelected(this, node, rv.getDefaultRendererView());
				}
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
	}

	public Component getContentComponent() {
		return scrollPane;
	}

	public void renderModel(AModel model) {
		// Builds a new tree model from scratch on each call; a null model leaves an empty tree.
		tree.setModel(new DefaultTreeModel(model == null ? null : treeNode(model.getCenterNode())));
		// getRowCount grows as rows open, so this single pass also reaches the rows that earlier
		// expansions revealed, and the whole tree ends up open.
		for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
	}

	/**
	 * Copies the node tree depth first, so the tree has the same shape and order of children as
	 * the model.
	 */
	private static DefaultMutableTreeNode treeNode(AMNode node) {
		DefaultMutableTreeNode t = new DefaultMutableTreeNode(node);
		for (AMNode child : node.getChildren()) t.add(treeNode(child));
		return t;
	}

	private static AMNode node(TreePath path) {
		// Returns null for a null path, which is what the selection listener and the popup get
		// when no row is hit.
		return path == null ? null : (AMNode) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	/**
	 * Called on both press and release, because Swing reports the popup trigger on press on some
	 * platforms and on release on others.
	 */
	private void popup(MouseEvent e) {
		AMNode node = node(tree.getPathForLocation(e.getX(), e.getY()));
		if (!e.isPopupTrigger() || node == null) return;
		// The toggle item's two labels are set from the processing state at the moment the popup
		// is first built.
		if (popupMenu == null) {
			popupMenu = new TMNavPopupMenu();
			targetMenu = new ChooseTargetRendererViewMenu(rv.navCtx);
			popupMenu.add(targetMenu);
			String process = "Process broadcast events";
			String ignore = "Ignore broadcast events";
			boolean on = rv.isProcessBroadcastEvents();
			popupMenu.add(new ToggleMenuItem(on ? ignore : process, on ? process : ignore, new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					rv.setProcessBroadcastEvents(!rv.isProcessBroadcastEvents());
				}
			}));
		}
		// A node with no topic map object sets a null member instead of itself.
		targetMenu.setMember(node.getObject() != null ? node : null);
		popupMenu.show(tree, e.getX(), e.getY());
	}
}
