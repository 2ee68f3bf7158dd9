/*
 * Swing form that takes a name and comma-separated instances, writes them to a topic map file
 * through WriteDP, and then reloads that file in the navigator. The constructor fixes the target
 * path, or leaves it to the stored preference. createComponents builds a two-row form and attaches
 * the button handlers. On Add, the handler writes and closes the file, hides the form, closes the
 * maps listed by the loaded panel and asks TMNav to load the file again.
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

class AddDP extends JFrame{

	/**
	 * The node is chosen by package and shared with the other Add forms here. A form built without
	 * a path writes to the one stored last.
	 */
	Preferences pref = Preferences.userNodeForPackage(this.getClass());
	/**
	 * The other Add forms use the same key string, so they all share one stored path.
	 */
	private static final String LAST_PATH = "last-topicmap-path";
	SpringLayout layout = new SpringLayout();

	final JLabel note 			= new JLabel("Note: Separate Instances with comma");
	final JLabel instanceOf 	= new JLabel ("Instance Of");
	final JLabel description	= new JLabel ("DP Name");

	/**
	 * If the fields are submitted untouched, their placeholder text is what gets written.
	 */
	private JTextField instance = new JTextField("Instances", 30);
	private JTextField desc 	= new JTextField("Will be displayed on the tree", 30);

	private JButton addButton		= new JButton("Add DP");
	private JButton cancelButton	= new JButton("Cancel");

	/**
	 * Null after the no-argument constructor; the Add handler tests both before use.
	 */
	private LoadedMapsPanel loaded = null;
	private String path = null;

	/**
	 * Leaves loaded and the path unset. Add then writes to the path stored last and loads it again
	 * without closing the loaded maps.
	 */
	AddDP (){
		super("Add Design Pattern");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		createComponents();

		pack();
	}

	AddDP (String filepath, LoadedMapsPanel input){
		super("Add Design Pattern");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Preferences.put rejects a null path with NullPointerException and rejects values longer
		// than Preferences.MAX_VALUE_LENGTH.
		pref.put(LAST_PATH, filepath);
		path = filepath;
		createComponents();
		// Assigning after createComponents is enough, because the listener reads this field only
		// when Add is clicked.
		loaded = input;

		pack();
	}

	/**
	 * Both constructors call this once and ignore the returned pane; calling it again would attach
	 * a second pair of listeners.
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

		  // Labels sit 5 pixels from the left edge with their fields 5 pixels to their right, and
		  // each row is placed 5 or 7 pixels below the one above.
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

		  // These constraints fix the pane's right and bottom edges just past the description
		  // field and the Add button, which sets the size pack computes.
		  layout.putConstraint(SpringLayout.EAST, contentPane, 5, SpringLayout.EAST, desc);
		  layout.putConstraint(SpringLayout.SOUTH, contentPane, 5, SpringLayout.SOUTH, addButton);

		  // Only hides the frame, so it stays alive with its entered text; DISPOSE_ON_CLOSE acts
		  // only on the window's close control.
		  cancelButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                       setVisible(false);
               }
		  });
		  
		  addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The choice is made per click, so the stored path is read fresh each time for a
				// form built without one.
				String filepath = path != null ? path : pref.get(LAST_PATH, "");

				try{
				    RandomAccessFile file = new RandomAccessFile(filepath, "rw");
					String description = desc.getText();
					// Commas split the text, empty tokens are skipped and spaces are kept: "x,
					// y,,z" gives "x", " y" and "z".
					StringTokenizer instances = new StringTokenizer(instance.getText(), ",");

					// The write is closed before the reload so the reloaded map sees it, and
					// also when it throws.
					try {
						WriteDP.writeDPtoFile(file, description, instances);
					} finally {
						file.close();
					}

					// Reached only after a successful write and close; a failure leaves the form
					// open under the error dialog.
					setVisible(false);
					// Close every loaded map and reload the edited file
					Iterator it= loaded == null ? Collections.emptyIterator() : loaded.nodes.keySet().iterator();
					while(it.hasNext()){
						// A key that is not a TopicMapReference throws ClassCastException, which
						// none of the catches below handle.
						TopicMapReference tmr =(TopicMapReference)it.next();
						TMNav.closeTopicMap(tmr);
					}
					TMNav.loadMapWithProvider(filepath,null);
				}
				    catch(FileNotFoundException err)
				{
						  // This must stay ahead of the IOException catch, since
						  // FileNotFoundException extends it.
						  JOptionPane.showMessageDialog(AddDP.this, "File cant be opened for some reasons or might be a directory name :" + err );
				}
				catch(IllegalArgumentException err)
				{
						  // With the mode fixed at "rw", this mainly catches an
						  // IllegalArgumentException raised by the writer or the reload.
						  JOptionPane.showMessageDialog(AddDP.this, "Caught invalid arguments passed to RandomAccessFile constructor :" + err);
				}
				catch (SecurityException err)
				{
						  JOptionPane.showMessageDialog(AddDP.this, "Security Manager denies reading/writing to file :" + err);
				}
				catch (IOException err)
				{
						  // Covers other I/O errors from the writer or from close.
						  JOptionPane.showMessageDialog(AddDP.this, "Caught exception :" + err );
				}
			}
					});


	return contentPane;

    }

	public void setdescription( String  name){
		// Overwrites the placeholder, so the name set here is written unless the user edits it.
		desc.setText(name);
	}

}
