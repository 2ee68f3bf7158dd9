/*
 * Swing form that gathers a name and comma-separated instances, appends them to a topic map file
 * via WriteQA, and reloads the file in the navigator. A constructor either pins the file path and
 * records it in preferences, or leaves the path to whatever was recorded last. createComponents
 * arranges the fields and hooks up both buttons. The Add handler writes and closes the file, hides
 * the form, closes the maps the loaded panel holds and has TMNav load the file again, reporting
 * any failure in a dialog.
 */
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

class AddQA extends JFrame{

	/**
	 * The node is shared by every class in this package, so the last two-argument form built
	 * decides the file for the forms built without one.
	 */
	Preferences pref = Preferences.userNodeForPackage(this.getClass());
	/**
	 * The sibling forms use this same key string, so they share one path value.
	 */
	private static final String LAST_PATH = "last-topicmap-path";
	SpringLayout layout = new SpringLayout();

	final JLabel note 			= new JLabel("Note: Separate Instances with comma");
	final JLabel instanceOf 	= new JLabel ("Instance Of");
	final JLabel description	= new JLabel ("QA Name");

	/**
	 * Untouched fields send their placeholder text to the writer.
	 */
	private JTextField instance = new JTextField("Instances", 30);
	private JTextField desc 	= new JTextField("Will be displayed on the tree", 30);

	private JButton addButton		= new JButton("Add QA");
	private JButton cancelButton	= new JButton("Cancel");

	/**
	 * Both stay null unless the two-argument constructor sets them; the handler checks each for
	 * null.
	 */
	private LoadedMapsPanel loaded = null;
	private String path = null;

	/**
	 * Leaves loaded and the path unset. Add then writes to the path stored last and loads it again
	 * without closing the loaded maps.
	 */
	AddQA (){
		super("Add Quality Attribute");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		createComponents();

		pack();
	}

	AddQA (String filepath, LoadedMapsPanel input){
		super("Add Quality Attribute");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// A null filepath makes Preferences.put throw NullPointerException, and one longer than
		// Preferences.MAX_VALUE_LENGTH throws IllegalArgumentException.
		pref.put(LAST_PATH, filepath);
		path = filepath;
		createComponents();
		// Setting this after the listeners are built is fine, since the handler reads it only when
		// clicked.
		loaded = input;

		pack();
	}

	/**
	 * The return value is unused by the constructors; a second call would attach the handlers
	 * twice.
	 */
	public Component createComponents(){
		Container contentPane = getContentPane();
		contentPane.setLayout(layout);

		  contentPane.add(note);
		  contentPane.add(instanceOf);
		  contentPane.add(instance);
		  contentPane.add(description);
		  contentPane.add(desc);
		  contentPane.add(addButton);
		  contentPane.add(cancelButton);

		  // Each label starts 5 pixels from the left, with its field 5 pixels further right, and
		  // successive rows fall 5 or 7 pixels lower.
		  layout.putConstraint(SpringLayout.WEST, note, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, note, 5, SpringLayout.NORTH, contentPane);
		  layout.putConstraint(SpringLayout.WEST, instanceOf, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, instanceOf, 5, SpringLayout.SOUTH, note);
		  layout.putConstraint(SpringLayout.WEST, instance, 5, SpringLayout.EAST, instanceOf);
		  layout.putConstraint(SpringLayout.NORTH, instance, 5, SpringLayout.SOUTH, note);

		  layout.putConstraint(SpringLayout.WEST, description, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, description, 7, SpringLayout.SOUTH, instanceOf);
		  layout.putConstraint(SpringLayout.WEST, desc, 5, SpringLayout.EAST, description);
		  layout.putConstraint(SpringLayout.NORTH, desc, 7, SpringLayout.SOUTH, instanceOf);

		  layout.putConstraint(SpringLayout.WEST, addButton, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, addButton, 7, SpringLayout.SOUTH, description);
		  layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.EAST, addButton);
		  layout.putConstraint(SpringLayout.NORTH, cancelButton, 7, SpringLayout.SOUTH, description);

		  // Anchoring the pane's right and bottom edges to the description field and the Add
		  // button defines the size that pack applies.
		  layout.putConstraint(SpringLayout.EAST, contentPane, 5, SpringLayout.EAST, desc);
		  layout.putConstraint(SpringLayout.SOUTH, contentPane, 5, SpringLayout.SOUTH, addButton);

		  // The frame is only hidden, keeping its state for a later setVisible(true);
		  // DISPOSE_ON_CLOSE concerns the window's close control only.
		  cancelButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                       setVisible(false);
               }
		  });
		  
		  addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Evaluated at each click, so a form without its own path picks up the most
				// recently stored one.
				String filepath = path != null ? path : pref.get(LAST_PATH, "");

				try{
				    // Opens for read and write, creating a missing file; a directory or an
				    // unopenable path throws FileNotFoundException.
				    RandomAccessFile file = new RandomAccessFile(filepath, "rw");
					String description = desc.getText();
					// Tokens are split at commas, empty ones are skipped and spaces are kept: "u
					// ,v,,w" yields "u ", "v" and "w".
					StringTokenizer instances = new StringTokenizer(instance.getText(), ",");

					// The file is closed before the reload so the new content is read, and also
					// when the write throws.
					try {
						WriteQA.writeQAtoFile(file, description, instances);
					} finally {
						file.close();
					}

					setVisible(false);
					// Every other loaded map is closed and not reopened.
					// Close every loaded map and reload the edited file
					Iterator it= loaded == null ? Collections.emptyIterator() : loaded.nodes.keySet().iterator();
					while(it.hasNext()){
						// Each key must be a TopicMapReference, or the cast throws
						// ClassCastException, which is not caught here.
						TopicMapReference tmr =(TopicMapReference)it.next();
						TMNav.closeTopicMap(tmr);
					}
					TMNav.loadMapWithProvider(filepath,null);
				}
				    catch(FileNotFoundException err)
				{
						  // Must come before the IOException catch, since FileNotFoundException
						  // extends IOException.
						  JOptionPane.showMessageDialog(AddQA.this, "File cant be opened for some reasons or might be a directory name :" + err );
				}
				catch(IllegalArgumentException err)
				{
						  // The mode never varies, so this mostly catches an
						  // IllegalArgumentException raised by the writer or the reload.
						  JOptionPane.showMessageDialog(AddQA.this, "Caught invalid arguments passed to RandomAccessFile constructor :" + err);
				}
				catch (SecurityException err)
				{
						  JOptionPane.showMessageDialog(AddQA.this, "Security Manager denies reading/writing to file :" + err);
				}
				catch (IOException err)
				{
						  // Catches other I/O failures, including errors from the writer or from
						  // close.
						  JOptionPane.showMessageDialog(AddQA.this, "Caught exception :" + err );
				}
			}
					});


	return contentPane;

    }

	public void setdescription( String  name){
		// Puts a name in the description field in place of its placeholder.
		desc.setText(name);
	}

}
