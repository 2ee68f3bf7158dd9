/*
 * One window, made on first request, lists each provider of the store manager with its factory
 * text. The list is rebuilt whenever the store reports a providers change. perform refreshes the
 * list before showing it, and Close only hides the window, so the same instance and its listener
 * are kept.
 */
package org.ixlavo.tmnav.app.action;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.ixlavo.tmnav.app.TMNav;
import org.ixlavo.tmnav.app.ui.CreateProviderFrame;

/** File > Manage providers: the open providers with their factories; Create opens another. */
public class ManageProvidersDialog extends JFrame {
	/**
	 * Made lazily in getInstance rather than at class load, so the constructor's call to
	 * TMNav.getStoreManager happens only on first use.
	 */
	private static ManageProvidersDialog instance;
	private DefaultListModel providers = new DefaultListModel();

	private ManageProvidersDialog() {
		super("Manage providers");
		JButton create = new JButton("Create ...");
		create.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new CreateProviderFrame; the list updates through the
				// providers listener, not here.
				new CreateProviderFrame().setVisible(true);
			}
		});
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(create);
		buttons.add(close);
		getContentPane().add(new JScrollPane(new JList(providers)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Added once, because the constructor runs once; it refreshes the list even while the
		// window is hidden.
		TMNav.getStoreManager().getChangeSupport().addPropertyChangeListener("providers", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				refresh();
			}
		});
		setSize(450, 250);
	}

	public static ManageProvidersDialog getInstance() {
		if (instance == null) instance = new ManageProvidersDialog();
		return instance;
	}

	public void perform() {
		refresh();
		setVisible(true);
	}

	private void refresh() {
		// Clearing first stops repeated refreshes from adding duplicate rows.
		providers.clear();
		for (Map.Entry<String, String> p : TMNav.getStoreManager().getProviders().entrySet()) {
			// Each row reads key (value); for example, key a with value b shows as a (b).
			providers.addElement(p.getKey() + " (" + p.getValue() + ")");
		}
	}
}
