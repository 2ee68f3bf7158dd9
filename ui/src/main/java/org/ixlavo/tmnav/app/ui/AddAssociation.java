/*
 * Swing form that takes an association name plus comma-separated roles and players, writes them to
 * a topic map file, and loads that file again in the navigator. The constructor records the target
 * path. createComponents lays out the form and wires both buttons. The Add handler opens the file,
 * passes the text to WriteAssociation, closes the file, hides the form, closes the maps held by
 * the loaded panel and reloads the file through TMNav. The file path comes from the field when one
 * was given; otherwise it comes from a preferences entry that the other Add forms in this package
 * also write.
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

class AddAssociation extends JFrame{

	/**
	 * The preferences node is chosen by package, so this form and the other Add forms in this
	 * package share the same LAST_PATH entry. A form built without a path writes to the one stored
	 * last.
	 */
	Preferences pref = Preferences.userNodeForPackage(this.getClass());
	/**
	 * The sibling forms use the same key string, so all of them read and write one stored value.
	 */
	private static final String LAST_PATH = "last-topicmap-path";
	SpringLayout layout = new SpringLayout();

	final JLabel note 			= new JLabel("Note: Separate Instances with comma");
	final JLabel instanceOf 	= new JLabel ("Instance Of");
	final JLabel description	= new JLabel ("Association Name");
	final JLabel role			= new JLabel ("Roles played");
	final JLabel roleNote	 	= new JLabel ("Note: Separate Roles with commas");
	final JLabel player			= new JLabel ("Players");
	final JLabel playerNote	 	= new JLabel ("Note: Separate Players with commas");
	final JLabel rolePlayerNote	= new JLabel ("Note: Each role mapped to player respectively, in order");

	/**
	 * Each field starts with placeholder text, and that text is what gets written if the user
	 * submits without editing it.
	 */
	private JTextField instance = new JTextField("Instances", 30);
	private JTextField desc 	= new JTextField("Will be displayed on the tree", 30);
	private JTextField roles = new JTextField("Put Roles here", 30);
	private JTextField players = new JTextField("Put Players here", 30);

	private JButton addButton		= new JButton("Add Association");
	private JButton cancelButton	= new JButton("Cancel");

	/**
	 * Both stay null after the no-argument constructor, and the Add handler checks each one before
	 * use.
	 */
	private LoadedMapsPanel loaded = null;
	private String path = null;

	/**
	 * Leaves loaded and the path unset. Add then writes to the path stored last and loads it again
	 * without closing the loaded maps.
	 */
	AddAssociation (){
		super("Add Association");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		createComponents();

		pack();
	}

	/**
	 * Keeps the path for the Add handler, and stores it in user preferences as the last path.
	 */
	AddAssociation (String filepath, LoadedMapsPanel input){
		super("Add Association");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Preferences.put throws NullPointerException for a null filepath, so callers must pass a
		// path; it also rejects values longer than Preferences.MAX_VALUE_LENGTH.
		pref.put(LAST_PATH, filepath);
		path = filepath;
		createComponents();
		// This is set after the listeners exist, which still works because the Add handler reads
		// loaded only when it is clicked.
		loaded = input;

		pack();
	}

	/**
	 * Returns the filled content pane, which both constructors ignore; calling it a second time
	 * would register the listeners again, so one click would run the Add handler twice.
	 */
	public Component createComponents(){
		Container contentPane = getContentPane();
		contentPane.setLayout(layout);

		  contentPane.add(note);
		  contentPane.add(description);
		  contentPane.add(desc);
		  contentPane.add(role);
		  contentPane.add(roles);
		  contentPane.add(roleNote);
		  contentPane.add(player);
		  contentPane.add(players);
		  contentPane.add(playerNote);
		  contentPane.add(rolePlayerNote);
		  contentPane.add(addButton);
		  contentPane.add(cancelButton);

		  // Each label is pinned 5 pixels from the left edge and each field 5 pixels right of its
		  // label, forming rows that sit 5 or 7 pixels below the row above.
		  layout.putConstraint(SpringLayout.WEST, note, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, note, 5, SpringLayout.NORTH, contentPane);

		  layout.putConstraint(SpringLayout.WEST, description, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, description, 7, SpringLayout.SOUTH, note);
		  layout.putConstraint(SpringLayout.WEST, desc, 5, SpringLayout.EAST, description);
		  layout.putConstraint(SpringLayout.NORTH, desc, 7, SpringLayout.SOUTH, note);

		  layout.putConstraint(SpringLayout.WEST, role, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, role, 7, SpringLayout.SOUTH, desc);
		  layout.putConstraint(SpringLayout.WEST, roles, 5, SpringLayout.EAST, role);
		  layout.putConstraint(SpringLayout.NORTH, roles, 7, SpringLayout.SOUTH, desc);

		  layout.putConstraint(SpringLayout.WEST, roleNote, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, roleNote, 7, SpringLayout.SOUTH, role);

		  layout.putConstraint(SpringLayout.WEST, player, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, player, 5, SpringLayout.SOUTH, roleNote);
		  layout.putConstraint(SpringLayout.WEST, players, 5, SpringLayout.EAST, player);
		  layout.putConstraint(SpringLayout.NORTH, players, 5, SpringLayout.SOUTH, roleNote);

		  layout.putConstraint(SpringLayout.WEST, playerNote, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, playerNote, 7, SpringLayout.SOUTH, players);

		  layout.putConstraint(SpringLayout.WEST, rolePlayerNote, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, rolePlayerNote, 7, SpringLayout.SOUTH, playerNote);

		  layout.putConstraint(SpringLayout.WEST, addButton, 5, SpringLayout.WEST, contentPane);
		  layout.putConstraint(SpringLayout.NORTH, addButton, 7, SpringLayout.SOUTH, rolePlayerNote);
		  layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.EAST, addButton);
		  layout.putConstraint(SpringLayout.NORTH, cancelButton, 7, SpringLayout.SOUTH, rolePlayerNote);

		  // Tying the pane's right and bottom edges to the description field and the Add button
		  // gives pack its size: the width is the description label, plus 5, plus the 30-column
		  // field, plus 5.
		  layout.putConstraint(SpringLayout.EAST, contentPane, 5, SpringLayout.EAST, desc);
		  layout.putConstraint(SpringLayout.SOUTH, contentPane, 5, SpringLayout.SOUTH, addButton);

		  // Cancel only hides the frame, because DISPOSE_ON_CLOSE applies to the window's close
		  // control; the hidden form keeps its text and can be shown again.
		  cancelButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                       setVisible(false);
               }
		  });
		  
		  addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The path is read at click time, so a form built later with a path redirects one
				// built without.
				String filepath = path != null ? path : pref.get(LAST_PATH, "");

				try{
				    // Mode "rw" opens for reading and writing and creates the file if it is
				    // absent; a path that can't be opened or created, such as a directory, raises
				    // FileNotFoundException.
				    RandomAccessFile file = new RandomAccessFile(filepath, "rw");
					String description = desc.getText();
					
					// StringTokenizer splits on commas, drops empty tokens and keeps spaces, so
					// "a,,b , c" yields "a", "b " and " c"; both tokenizers reach the writer
					// unconsumed.
					StringTokenizer role = new StringTokenizer(roles.getText(), ",");
					StringTokenizer player = new StringTokenizer(players.getText(), ",");

					// The file is closed before the reload so the reload reads the completed
					// write, and also when the write throws.
					try {
						WriteAssociation.writeAssociationtoFile(file, description, role, player);
					} finally {
						file.close();
					}

					// Reached only after the write and close succeed; on an exception the form
					// stays visible behind the message dialog.
					setVisible(false);
					// Close every loaded map and reload the edited file
					Iterator it= loaded == null ? Collections.emptyIterator() : loaded.nodes.keySet().iterator();
					while(it.hasNext()){
						// Keys are cast to TopicMapReference, so a key of another type throws
						// ClassCastException, which no catch below handles.
						TopicMapReference tmr =(TopicMapReference)it.next();
						TMNav.closeTopicMap(tmr);
					}
					// The written file is loaded whether or not any map was closed first.
					TMNav.loadMapWithProvider(filepath,null);
				}
				    catch(FileNotFoundException err)
				{
						  // FileNotFoundException is a subclass of IOException, so this catch must
						  // come before the IOException one or the code won't compile.
						  JOptionPane.showMessageDialog(AddAssociation.this, "File cant be opened for some reasons or might be a directory name :" + err );
				}
				catch(IllegalArgumentException err)
				{
						  // The mode is fixed, but this also catches any IllegalArgumentException
						  // thrown by the writer or the reload.
						  JOptionPane.showMessageDialog(AddAssociation.this, "Caught invalid arguments passed to RandomAccessFile constructor :" + err);
				}
				catch (SecurityException err)
				{
						  JOptionPane.showMessageDialog(AddAssociation.this, "Security Manager denies reading/writing to file :" + err);
				}
				catch (IOException err)
				{
						  // Catches any other I/O failure, including one from the writer or from
						  // close.
						  JOptionPane.showMessageDialog(AddAssociation.this, "Caught exception :" + err );
				}
			}
					});


	return contentPane;

    }

	/**
	 * Replaces the description placeholder, so a name set before Add is the one written.
	 */
	public void setdescription( String  name){
		desc.setText(name);
	}

}
