package org.ixlavo.tmnav.app;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** A view with its title on top and its content below; arrange() shows the content set. */
public class TMNavView extends JPanel {
	private JLabel titleLabel = new JLabel();
	private Component content;

	public TMNavView(String title) {
		super(new BorderLayout());
		setTitle(title);
		add(titleLabel, BorderLayout.NORTH);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public void setContent(Component c) {
		// The old content goes at once, but the new one is added only by arrange(). In between,
		// the view shows no content.
		if (content != null) remove(content);
		content = c;
	}

	public void arrange() {
		if (content != null) add(content, BorderLayout.CENTER);
		// Needed after adding to a container that is already shown.
		revalidate();
		repaint();
	}
}
