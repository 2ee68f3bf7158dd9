package org.ixlavo.tmnav.app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.tmnav.app.LoadedMapsPanel;
import org.ixlavo.tmnav.app.TMNav;

/**This class is the subclass of JFrame. It initiates a new Frame for users to add tactics.*/
class AddTactics extends JFrame {
	
	/**
	 * The add action of a window built without a file path reads the path from this package-wide
	 * preferences node, so it uses the last path stored by any instance.
	 */
	Preferences pref = Preferences.userNodeForPackage(this.getClass());
	private static final String LAST_PATH = "last-topicmap-path";
	
	SpringLayout layout = new SpringLayout();
	final JLabel note = new JLabel("Note: Separate Instances with comma");
	final JLabel instanceOf = new JLabel("Instance Of");
	final JLabel description = new JLabel("Tactics Name");
	
	private JTextField instance = new JTextField("Instances", 30);
	private JTextField desc = new JTextField("Will be displayed on the tree", 30);
	private JButton addButton = new JButton("Add Tactics");
	private JButton cancelButton = new JButton("Cancel");

	private LoadedMapsPanel loaded = null;
	private String path = null;
	
	/**No-args constructor.
	 * Constructs AddTactics with basic tactics information, without a tactics file or a tree*/
	AddTactics() {
		
		super("Add Tactics");
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		createComponents();
		
		pack();

	}
	/**Two-args constructor.
	 * Constructs AddTactics with basic tactics information, and implement business logics to add tactics
	 * @param filepath - the input tactics file for adding new tactics
	 * @param input - the tree related to tactics file
 	 */
	AddTactics(String filepath, LoadedMapsPanel input) {
		
		super("Add Tactics");
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Kept for the Add listener. The no-args constructor keeps none, so Add then uses whatever
		// path was stored earlier in the preferences.
		pref.put(LAST_PATH, filepath);
		path = filepath;
		
		createComponents();
		
		// The Add listener reads loaded only when clicked, so assigning it after
		// createComponents() is enough.
		loaded = input;
		
		pack();

	}
	
	public Component createComponents() {

		Container contentPane = getContentPane();
		
		contentPane.setLayout(layout);
		contentPane.add(note);
		contentPane.add(instanceOf);
		contentPane.add(instance);
		contentPane.add(description);
		contentPane.add(desc);
		contentPane.add(addButton);
		contentPane.add(cancelButton);
		
		layout.putConstraint(SpringLayout.WEST, note,
			    5,
			    SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, note,
			    5,
			    SpringLayout.NORTH, contentPane);
		layout.putConstraint(SpringLayout.WEST, instanceOf,
			    5,
			    SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, instanceOf,
			    5,
			    SpringLayout.SOUTH, note);
		layout.putConstraint(SpringLayout.WEST, instance,
			    5,
			    SpringLayout.EAST, instanceOf);
		layout.putConstraint(SpringLayout.NORTH, instance,
			    5,
			    SpringLayout.SOUTH, note);
		layout.putConstraint(SpringLayout.WEST, description,
			    5,
			    SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, description,
			    7,
			    SpringLayout.SOUTH, instanceOf);
		layout.putConstraint(SpringLayout.WEST, desc,
			    5,
			    SpringLayout.EAST, description);
		layout.putConstraint(SpringLayout.NORTH, desc,
			    7,
			    SpringLayout.SOUTH, instanceOf);
		layout.putConstraint(SpringLayout.WEST, addButton,
			    5,
			    SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, addButton,
			    7,
			    SpringLayout.SOUTH, description);
		layout.putConstraint(SpringLayout.WEST, cancelButton,
			    5,
			    SpringLayout.EAST, addButton);
		layout.putConstraint(SpringLayout.NORTH, cancelButton,
			    7,
			    SpringLayout.SOUTH, description);
		// These two constraints tie the pane's right edge to desc and its bottom edge to the Add
		// button. pack() sizes the frame from them.
		layout.putConstraint(SpringLayout.EAST, contentPane,
			    5,
			    SpringLayout.EAST, desc);
		layout.putConstraint(SpringLayout.SOUTH, contentPane,
			    5,
			    SpringLayout.SOUTH, addButton);
		
		
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
			    // Cancel only hides the frame; it is not disposed.
			    setVisible(false);
			   
			}});

		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				
				String filepath = path != null ? path : pref.get(LAST_PATH, "");
				try {
					// Mode "rw" creates the file if it does not exist.
					RandomAccessFile file = new RandomAccessFile(filepath, "rw");
					String description = desc.getText();
					// The input is split on commas only. StringTokenizer drops empty tokens, so
					// "a,,b" gives two instances, but spaces around names are kept.
					StringTokenizer instances = new StringTokenizer(instance.getText(), ",");
					
					// The file is closed before the map is reloaded from the same path, and also
					// when the write throws.
					try {
						WriteTactics.writeTacticstoFile(file, description, instances);
					} finally {
						file.close();
					}
					setVisible(false);
					// close every loaded map, then reload the updated file
					Iterator it = loaded == null ? Collections.emptyIterator() : loaded.nodes.keySet().iterator();
					while(it.hasNext()){
						// The keys of loaded.nodes are TopicMapReference objects; each is closed
						// before the reload.
						TopicMapReference tmr = (TopicMapReference) it.next();
						TMNav.closeTopicMap(tmr);
					}

					// The reload runs only after every loaded map has been closed.
					TMNav.loadMapWithProvider(filepath, null);
				}
				catch(FileNotFoundException err) {
					JOptionPane.showMessageDialog(AddTactics.this, "File cant be opened for some reasons or might be a directory name :" +err);
				}
				catch(IllegalArgumentException err) {
					JOptionPane.showMessageDialog(AddTactics.this, "Caught invalid arguments passed to RandomAccessFile constructor :" +err);
				}
				catch(SecurityException err) {
					JOptionPane.showMessageDialog(AddTactics.this, "Security Manager denies reading/writing to file :" +err);
				}
				catch(IOException err){
					JOptionPane.showMessageDialog(AddTactics.this, "Caught exception :" +err);
				}
				
			}});
		   
		return contentPane;
		
	}
	
	public void setdescription(String name){
		desc.setText(name);
	}
	

}
