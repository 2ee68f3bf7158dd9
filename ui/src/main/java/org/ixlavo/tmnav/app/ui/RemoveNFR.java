/*
 * Presents a single-field form for an NFR name and, when Remove is pressed, rewrites a topic map
 * file through NFRRemover.finalizeRemove. The file's lines are read into a list, edited by
 * NFRRemover with the typed name, and written back to the same path by RemoveWriter. After that
 * the frame hides, each map keyed in the panel's nodes map is closed, and TMNav loads the file
 * again. The path is this frame's own field when set, otherwise a preference entry that all
 * removal frames in this package share.
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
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

class RemoveNFR extends JFrame {

    /**
     * One node per package, so this entry is the same one the association and design pattern
     * frames use.
     */
    Preferences pref = Preferences.userNodeForPackage(this.getClass());
    // Preferences key holding the path of the topic map file to edit.
    private static final String LAST_PATH = "last-topicmap-path";

    SpringLayout layout;
    final JLabel description;
    private JTextField desc;
    private JButton removeButton, cancelButton;
    /**
     * Stays null with the no-argument constructor, leaving the close loop with nothing to iterate.
     */
    private LoadedMapsPanel loaded;
    private String path;

    /**
     * With no panel or path set, pressing Remove edits the path stored last and reloads it without
     * closing the loaded maps.
     */
    RemoveNFR() {

       super("Remove NFR");
       this.layout = new SpringLayout();
       this.description = new JLabel("NFR Name");
       // Remove sends this placeholder as the NFR name unless setdescription or the user changes
       // it.
       this.desc = new JTextField("Will be removed from the tree", 30);
       this.removeButton = new JButton("Remove NFR");
       this.cancelButton = new JButton("Cancel");
       this.loaded = null;
       this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
       // pack() needs the components and constraints added by createComponents, so this order
       // matters.
       this.createComponents();
       this.pack();
    }

	/**
	 * The last frame constructed with a path sets the file for the frames built without one.
	 */
	RemoveNFR(String filepath, LoadedMapsPanel input) {

		super("Remove NFR");
		this.layout = new SpringLayout();
		this.description = new JLabel("NFR Name");
		this.desc = new JTextField("Will be removed from the tree", 30);
		this.removeButton = new JButton("Remove NFR");
		this.cancelButton = new JButton("Cancel");
		
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// A null filepath makes Preferences.put throw NullPointerException before the frame is
		// built.
		pref.put(LAST_PATH, filepath);
		path = filepath;
		this.createComponents();
		// Safe to set late because the Remove listener reads loaded only when clicked.
		this.loaded = input;
		this.pack();		
	}
		
    /**
     * Every call adds another listener to each button, so the constructors call it exactly once.
     */
    public Component createComponents() {

      final Container contentPane = this.getContentPane();

      contentPane.setLayout(this.layout);
      contentPane.add(this.description);
			contentPane.add(this.desc);
      contentPane.add(this.removeButton);
      contentPane.add(this.cancelButton);

      final int pad = 5;

      layout.putConstraint(SpringLayout.WEST,this.description,pad,SpringLayout.WEST,contentPane);
      layout.putConstraint(SpringLayout.NORTH,this.description,pad+2,SpringLayout.NORTH,contentPane);
      layout.putConstraint(SpringLayout.WEST,this.desc,pad,SpringLayout.EAST,this.description);
      layout.putConstraint(SpringLayout.NORTH,this.desc,pad+2,SpringLayout.NORTH,contentPane);
      layout.putConstraint(SpringLayout.WEST,this.removeButton,pad,SpringLayout.WEST,contentPane);
      layout.putConstraint(SpringLayout.NORTH,this.removeButton,pad+2,SpringLayout.SOUTH,this.description);
      layout.putConstraint(SpringLayout.WEST,this.cancelButton,pad,SpringLayout.EAST,this.removeButton);
      layout.putConstraint(SpringLayout.NORTH,this.cancelButton,pad+2,SpringLayout.SOUTH,this.description);
      // With these two edge constraints the pane's preferred width is the name field's right edge
      // plus 5 px and its height the Remove button's bottom plus 5 px.
      layout.putConstraint(SpringLayout.EAST,contentPane,pad,SpringLayout.EAST,this.desc);
      layout.putConstraint(SpringLayout.SOUTH,contentPane,pad,SpringLayout.SOUTH,this.removeButton);

      this.cancelButton.addActionListener( new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            // Cancel only hides the frame; the close box, with DISPOSE_ON_CLOSE, releases it.
            RemoveNFR.this.setVisible(false); //closes window
         }

      });

      this.removeButton.addActionListener( new ActionListener() {

         public void actionPerformed(ActionEvent e) {
			
				// With no stored path, the empty default leads to the file-not-found branch and a
				// message.
				String filepath = path != null ? path : pref.get(LAST_PATH, "");
				
				//open, edit and save file
				try{

					BufferedReader fileReader = new BufferedReader(new FileReader(filepath));
					String input = "";
					LinkedList fileList = new LinkedList();

					// The reader is closed once the lines are read, also when reading fails.
					try {
						while((input = fileReader.readLine()) != null){
							fileList.add(input);
						}
					} finally {
						fileReader.close();
					}

					// The name is used as typed, spaces included.
					String description = desc.getText();

					// The returned list replaces the lines read and is what gets written back.
					fileList = NFRRemover.finalizeRemove(fileList, description);

					RemoveWriter.writeToFile(fileList, filepath);

					// Hidden only after a successful write; a caught failure earlier leaves the
					// frame open for another try.
					RemoveNFR.this.setVisible(false); //closes window

					Iterator it = loaded == null ? Collections.emptyIterator() : loaded.nodes.keySet().iterator();
					TopicMapReference tmr;

					while(it.hasNext()) {
						// A key that is not a TopicMapReference throws ClassCastException here,
						// outside the caught types.
						tmr = (TopicMapReference) it.next();
				
						TMNav.closeTopicMap(tmr);
					}

					// Reloads the path just written, after every map the panel listed has been
					// closed.
					TMNav.loadMapWithProvider(filepath, null);


				}catch(FileNotFoundException err){
					// Listed before IOException since FileNotFoundException is its subclass.
					JOptionPane.showMessageDialog(RemoveNFR.this, "File cant be opened for some reasons or might be a directory name :"+err);
				}catch(IllegalArgumentException err){
					// Unchecked and not an IOException, so it needs its own clause to reach a
					// dialog.
					JOptionPane.showMessageDialog(RemoveNFR.this, "Caught invalid arguments passed to RandomAccessFile constructor :"+err);
				}catch(SecurityException err){
					JOptionPane.showMessageDialog(RemoveNFR.this, "Security Manager denies reading/writing to file :"+err);
				}catch(IOException err){
					JOptionPane.showMessageDialog(RemoveNFR.this, "Caught exception :"+err);
				}		

         }

      });

      return contentPane;
    }
    /**
    Sets the NFR name shown in the text field
    */
    public void setdescription(String name){ desc.setText(name); }

}
