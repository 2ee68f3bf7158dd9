/*
 * Builds the navigation bar of a renderer view and docks it at the bottom of that view. Back and
 * Forward step through the view's history and ask the view to show the model they land on. The
 * label shows whatever name the caller sets. updateButtonState enables each button only while the
 * history can move that way, and nothing here calls it after a step, so the owner must call it
 * after every history change.
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.ixlavo.panckoucke.model.AModel;
import org.ixlavo.tmnav.env.NavContext;

/** The bar at the bottom of a renderer view: Back, Forward and the name of the model shown. */
public class RendererViewUI extends JPanel {
	private RendererView rv;
	private JButton back = new JButton("Back");
	private JButton forward = new JButton("Forward");
	private JLabel currentName = new JLabel();

	public RendererViewUI(NavContext ctx, RendererView view) {
		super(new FlowLayout(FlowLayout.LEFT));
		rv = view;
		add(back);
		add(forward);
		add(currentName);
		back.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rv.showModel((AModel) rv.getHistory().back());
			}
		});
		forward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rv.showModel((AModel) rv.getHistory().forward());
			}
		});
		// The bar adds itself to the view, so making one is enough to show it.
		rv.add(this, BorderLayout.SOUTH);
		// Sets the starting state, so Back and Forward are disabled while the history is empty.
		updateButtonState();
	}

	public void setCurrentName(String name) {
		currentName.setText(name);
	}

	public void updateButtonState() {
		back.setEnabled(rv.getHistory().canGoBack());
		forward.setEnabled(rv.getHistory().canGoForward());
	}
}
