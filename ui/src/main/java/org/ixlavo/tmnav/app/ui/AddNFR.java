/*
 * Swing form that collects a name and comma-separated instances, writes them to a topic map file
 * with WriteNFR, and reloads the file in the navigator. The constructor keeps an explicit path and
 * also stores it for forms built without one. createComponents places the fields and registers the
 * handlers. On a successful Add, the handler writes and closes the file, hides the form, closes
 * every map in the loaded panel and loads the file again through TMNav. Any failure shows a
 * message dialog and leaves the form on screen.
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

class AddNFR extends JFrame{

	/**
	 * The preferences node is shared per package, so every Add form here overwrites the same
	 * LAST_PATH value; only a form built without a path reads it.
	 */
	Preferences pref = Preferences.userNodeForPackage(this.getClass());
	/**
	 * The other Add forms use the same key string, so this is one value shared across them.
	 */
	private static final String LAST_PATH = "last-topicmap-path";
	SpringLayout layout = new SpringLayout();

	final JLabel note 			= new JLabel("Note: Separate Instances with comma");
	final JLabel instanceOf 	= new JLabel ("Instance Of");
	final JLabel description	= new JLabel ("NFR Name");

	/**
	 * Placeholder texts double as content: an untouched field submits them unchanged.
	 */
	private JTextField instance = new JTextField("Instances", 30);
	private JTextField desc 	= new JTextField("Will be displayed on the tree", 30);

	private JButton addButton		= new JButton("Add NFR");
	private JButton cancelButton	= new JButton("Cancel");

	/**
	 * Set only by the two-argument constructor; null otherwise, and the Add handler copes with
	 * both being null.
	 */
	private LoadedMapsPanel loaded = null;
	private String path = null;

	/**
	 * Leaves loaded and the path unset. Add then writes to the path stored last and loads it again
	 * without closing the loaded maps.
	 */
	AddNFR (){
		super("Add Non-Functional Requirement");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		createComponents();

		pack();
	}

	AddNFR (String filepath, LoadedMapsPanel input){
		super("Add Non-Functional Requirement");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Must be non-null, because Preferences.put throws NullPointerException otherwise; values
		// past Preferences.MAX_VALUE_LENGTH throw IllegalArgumentException.
		pref.put(LAST_PATH, filepath);
		path = filepath;
		createComponents();
		// Assigned after the listeners are built, yet still seen by them, since they read it at
		// click time.
		loaded = input;

		pack();
	}

	/**
	 * Returns the content pane, unused by the constructors; a repeated call would register
	 * duplicate listeners and run Add twice per click.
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

		  // Labels are anchored 5 pixels from the left, and each field starts 5 pixels past its
		  // label; rows stack 5 or 7 pixels apart.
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

		  // The pane's right and bottom edges follow the description field and the Add button,
		  // giving pack its width and height.
		  layout.putConstraint(SpringLayout.EAST, contentPane, 5, SpringLayout.EAST, desc);
		  layout.putConstraint(SpringLayout.SOUTH, contentPane, 5, SpringLayout.SOUTH, addButton);

		  // Hides rather than disposes the frame, so reopening it shows the previous text;
		  // DISPOSE_ON_CLOSE covers only the window's close control.
		  cancelButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                       setVisible(false);
               }
		  });
		  
		  addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Checked on every click, so a form without its own path follows whichever path
				// was stored most recently.
				String filepath = path != null ? path : pref.get(LAST_PATH, "");

				try{
				    // Creates the file when it is absent. If no path was stored, the constructor
				    // fails and the FileNotFoundException branch reports it.
				    RandomAccessFile file = new RandomAccessFile(filepath, "rw");
					String description = desc.getText();
					// Splits on commas with no trimming and without empty tokens, for example
					// "p,,q " gives "p" and "q ".
					StringTokenizer instances = new StringTokenizer(instance.getText(), ",");

					// Closing before the reload makes the reloaded map include this write; a
					// failed write closes the file too.
					try {
						WriteNFR.writeNFRtoFile(file, description, instances);
					} finally {
						file.close();
					}

					// Only reached once the write and close succeed; errors keep the form visible.
					setVisible(false);
					// Close every loaded map and reload the edited file
					Iterator it= loaded == null ? Collections.emptyIterator() : loaded.nodes.keySet().iterator();
					while(it.hasNext()){
						// The panel's keys are cast, so a key of another type throws
						// ClassCastException, which escapes the handler.
						TopicMapReference tmr =(TopicMapReference)it.next();
						TMNav.closeTopicMap(tmr);
					}
					// Runs whether or not any maps were closed.
					TMNav.loadMapWithProvider(filepath,null);
				}
				    catch(FileNotFoundException err)
				{
						  // Listed before the IOException catch because it is a subclass;
						  // reversing the order won't compile.
						  JOptionPane.showMessageDialog(AddNFR.this, "File cant be opened for some reasons or might be a directory name :" + err );
				}
				catch(IllegalArgumentException err)
				{
						  // The constructor's mode is constant, so this mostly reports an
						  // IllegalArgumentException raised later in the try block.
						  JOptionPane.showMessageDialog(AddNFR.this, "Caught invalid arguments passed to RandomAccessFile constructor :" + err);
				}
				catch (SecurityException err)
				{
						  JOptionPane.showMessageDialog(AddNFR.this, "Security Manager denies reading/writing to file :" + err);
				}
				catch (IOException err)
				{
						  // Remaining I/O errors, for example from the writer or from close, end
						  // up here.
						  JOptionPane.showMessageDialog(AddNFR.this, "Caught exception :" + err );
				}
			}
					});


	return contentPane;

    }

	public void setdescription( String  name){
		// Sets the name field, replacing its placeholder before the user submits.
		desc.setText(name);
	}

}
