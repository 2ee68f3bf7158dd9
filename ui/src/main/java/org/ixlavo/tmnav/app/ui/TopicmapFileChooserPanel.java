/*
 * Builds a Swing panel with hint text, a path field and a Browse button. Browse opens a file
 * chooser at the last chosen path, which is kept in per-user preferences across runs, and copies
 * the choice into the field. Callers take the component from getPanel(), which clears the field,
 * and read the entry back through getState().
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

	/**
	 * Panel used as the main content pane in e.g. the load topic map panel or
	 * the harvest panel.
	 */
	public class TopicmapFileChooserPanel {

		/**
		 * The two public strings are hint texts a caller can pass to the constructor.
		 */
		public static String HINT_PARSE = "Please enter an URL or a path to a " +
			"XTM-File or a LTM-File in the box below. "+
			"Be sure to prefix an URL with http://.";		
		
		public static String HINT_HARVEST = "Please enter the path to a " +
			"harvest model file in the box below.";
		
		/**
		 * The preferences node is per user and keyed by this class's package, so all instances
		 * share one stored last path.
		 */
		private Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		private static final String LAST_PATH = "last-topicmap-path";
		private String lastSelectedMapPath = null;

		private JTextField sourceField = null;
		private JPanel thePanel;
		private String hintText = "";
		
		public TopicmapFileChooserPanel(String hint) {
			// Falls back to the user's home directory when no path has been stored yet.
			lastSelectedMapPath = prefs.get(LAST_PATH, System
					.getProperty("user.home"));
			hintText = hint;
			thePanel = new JPanel();
			thePanel.setLayout(new BorderLayout());
			thePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			thePanel.setBackground(new Color(170, 173, 204));
			JPanel boxPanel = new JPanel();
			boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
			boxPanel.setOpaque(false);

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.setPreferredSize(new Dimension(453, 40));
			buttonPanel.add(getBrowseButton(), null);
			buttonPanel.setOpaque(false);
			// The field is created here, so sourceField is non-null for setText, getPanel and
			// getState once construction finishes.
			boxPanel.add(gettmsourceField(), null);
			boxPanel.add(buttonPanel, null);
			thePanel.add(getHintArea(), BorderLayout.NORTH);
			thePanel.add(boxPanel, BorderLayout.CENTER);
		}

		private JTextField gettmsourceField() {
			if (sourceField != null)
				return sourceField;
			sourceField = new JTextField();
			sourceField.setPreferredSize(new Dimension(200, 19));
			// A maximum width of Short.MAX_VALUE lets BoxLayout stretch the field horizontally while
			// its height stays at 19.
			sourceField.setMaximumSize(new Dimension(Short.MAX_VALUE, 19));
			sourceField.setText("");
			return sourceField;
		}

		private JTextArea getHintArea() {
			JTextArea hintArea = new JTextArea();
			hintArea.setText(hintText);
			hintArea.setLineWrap(true);
			hintArea.setWrapStyleWord(true);
			hintArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			hintArea.setOpaque(false);
			return hintArea;
		}

		private JButton getBrowseButton() {
			JButton browseButton = new JButton();
			browseButton.setText("Browse...");
			browseButton.setActionCommand("");
			browseButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					browseButtonPressed(e);
				}
			});
			return browseButton;
		}

		final void browseButtonPressed(MouseEvent e) {
			// Without a remembered path, the chooser starts in the working directory, or the home
			// directory if that property is absent.
			if (lastSelectedMapPath == null) {
				if (System.getProperty("user.dir") != null)
					lastSelectedMapPath = System.getProperty("user.dir");
				else
					lastSelectedMapPath = System.getProperty("user.home");
			}			
			JFileChooser chooser = new JFileChooser(lastSelectedMapPath);
			int returnVal = chooser.showOpenDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// The chosen file's full path is written to the field and to preferences, and is
				// handed to the next chooser as its start.
				lastSelectedMapPath = chooser.getSelectedFile().getPath();
				sourceField.setText(lastSelectedMapPath);
				prefs.put(LAST_PATH, lastSelectedMapPath);
			}
		}

		public void setText(String text) {
			sourceField.setText(text);
		}

		public JPanel getPanel() {
			// Clearing on each call means a reused panel starts with an empty field.
			sourceField.setText("");
			return thePanel;
		}

		/**
		 * Trims the entry and turns a blank one into null, e.g. "  map.xtm " gives location
		 * "map.xtm" and "   " gives null.
		 */
		public State getState() {			
			String mapPath = sourceField.getText();
			if (mapPath != null) {
				mapPath = mapPath.trim();
				if (mapPath.length() == 0)
					mapPath = null;
			}
			State st = new State();
			st.setLocation(mapPath);
			return st;
		}
	}
