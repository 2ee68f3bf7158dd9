/*
 * Builds a Swing form that takes an association name plus comma-separated role and player names
 * and, on Remove, rewrites a topic map file without the matching association. The Remove handler
 * reads the file into a list of lines and passes that list and the parsed names to
 * AssociationRemover.removeAssocByDetails. It then writes the result back to the same path with
 * RemoveWriter, hides the frame, closes the maps listed in the panel and loads the edited file
 * again through TMNav. The path comes from the path field or, when that is null, from a
 * preferences key that every removal frame in this package shares and writes when built with a
 * path.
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

/*A JFrame that takes in the association Details, role details, player names*/
class  RemoveAssociationByDetails extends JFrame {

    /**
     * userNodeForPackage gives one node per package, so every frame class in this package reads
     * and writes the same LAST_PATH entry.
     */
    Preferences pref = Preferences.userNodeForPackage(this.getClass());
    // Preferences key holding the path of the topic map file to edit.
    private static final String LAST_PATH = "last-topicmap-path";
	
	SpringLayout layout;
    final JLabel description, role, player, roleText, playerText, rolePlayerNote; //labels
    private JTextField desc, roleDesc, playerDesc;  //text fields 
    private JButton removeButton, cancelButton;
	/**
	 * Null when built with no arguments; the Remove handler then closes no maps.
	 */
	private LoadedMapsPanel loaded;
	/**
	 * Null makes the Remove handler fall back to the stored preference path.
	 */
	private String path;

    /**
     * This form leaves the panel and the path unset, so Remove edits the path stored last and
     * reloads it without closing the loaded maps.
     */
    RemoveAssociationByDetails() {

       super("Remove Association By Details");
       this.layout = new SpringLayout();
       this.roleText = new JLabel("Separate roles with commas");
       this.playerText = new JLabel("Separate players with commas");
       this.description = new JLabel("Association Name");
	   // Unless setdescription is called or the user edits the field, this placeholder is what
	   // Remove passes on as the association name; the role and player fields behave the same way.
	   this.desc = new JTextField("Will be removed from the tree", 30);
	   this.role = new JLabel("Role Names");
	   this.roleDesc = new JTextField("Will be removed from the tree", 30);
	   this.player = new JLabel("Player Names");
	   this.playerDesc = new JTextField("Will be removed from the tree", 30);
	   this.rolePlayerNote = new JLabel("Note: Each role mapped to player respectively, in order");
       this.removeButton = new JButton("Remove Association");
       this.cancelButton = new JButton("Cancel");
       this.loaded = null;
       // The close box disposes the frame, while Cancel only hides it and keeps the entered text.
       this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
       // The components and constraints must exist before pack() can size the frame from them.
       this.createComponents();
       this.pack();
    }

	/**
	 * Stores the file path under the shared key before anything else, and keeps it for the Remove
	 * handler.
	 */
	RemoveAssociationByDetails(String filepath, LoadedMapsPanel input) {
		
		super("Remove Association By Details");
		this.layout = new SpringLayout();
		this.roleText = new JLabel("Separate roles with commas");
		this.playerText = new JLabel("Separate players with commas");
		this.description = new JLabel("Association Name");
		this.desc = new JTextField("Will be removed from the tree", 30);
		this.role = new JLabel("Role Names");
		this.roleDesc = new JTextField("Will be removed from the tree", 30);
		this.player = new JLabel("Player Names");
		this.playerDesc = new JTextField("Will be removed from the tree", 30);
		this.rolePlayerNote = new JLabel("Note: Each role mapped to player respectively, in order");
		this.removeButton = new JButton("Remove Association");
		this.cancelButton = new JButton("Cancel");
			
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// This overwrites whatever path another frame stored, so the frame opened last decides
		// which file the frames built without one edit.
		pref.put(LAST_PATH, filepath);
		path = filepath;
		this.createComponents();
		// Set after createComponents, which works because the Remove listener reads this field
		// only when clicked.
		this.loaded = input;
		this.pack();		
	}
		
    /**
     * Each call registers one more listener on each button, so a second call would make one Remove
     * click run the edit twice; each constructor calls it once.
     */
    public Component createComponents() {

      final Container contentPane = this.getContentPane();

      contentPane.setLayout(this.layout);
      contentPane.add(this.description);
			contentPane.add(this.desc);
			contentPane.add(this.role);
			contentPane.add(this.roleDesc);
			contentPane.add(this.roleText);
			contentPane.add(this.player);
			contentPane.add(this.playerDesc);
			contentPane.add(this.playerText);
			contentPane.add(this.rolePlayerNote);
      contentPane.add(this.removeButton);
      contentPane.add(this.cancelButton);

      final int pad = 5;

			//uses spring layout to place components, aligning them
      layout.putConstraint(SpringLayout.WEST,this.description,pad,SpringLayout.WEST,contentPane);
      // Horizontal gaps are pad (5 px) and vertical gaps pad+2 (7 px); each field starts 5 px
      // right of its own label, so its left edge depends on that label's width.
      layout.putConstraint(SpringLayout.NORTH,this.description,pad+2,SpringLayout.NORTH,contentPane);
      layout.putConstraint(SpringLayout.WEST,this.desc,pad,SpringLayout.EAST,this.description);
      layout.putConstraint(SpringLayout.NORTH,this.desc,pad+2,SpringLayout.NORTH,contentPane);
			layout.putConstraint(SpringLayout.WEST,this.role,pad,SpringLayout.WEST,contentPane);
			layout.putConstraint(SpringLayout.NORTH,this.role,pad+2,SpringLayout.SOUTH,this.description);
      layout.putConstraint(SpringLayout.WEST,this.roleDesc,pad,SpringLayout.EAST,this.role);
      layout.putConstraint(SpringLayout.NORTH,this.roleDesc,pad+2,SpringLayout.SOUTH,this.desc);
			layout.putConstraint(SpringLayout.WEST,this.roleText,pad,SpringLayout.WEST,contentPane);
			layout.putConstraint(SpringLayout.NORTH,this.roleText,pad+2,SpringLayout.SOUTH,this.role);
      layout.putConstraint(SpringLayout.WEST,this.player,pad,SpringLayout.WEST,contentPane);
      layout.putConstraint(SpringLayout.NORTH,this.player,pad+2,SpringLayout.SOUTH,this.roleText);
      layout.putConstraint(SpringLayout.WEST,this.playerDesc,pad,SpringLayout.EAST,this.player);
      // Anchored under the role hint label, not the role field, so it starts level with the Player
      // Names label.
      layout.putConstraint(SpringLayout.NORTH,this.playerDesc,pad+2,SpringLayout.SOUTH,this.roleText);
			layout.putConstraint(SpringLayout.WEST,this.playerText,pad,SpringLayout.WEST,contentPane);
			layout.putConstraint(SpringLayout.NORTH,this.playerText,pad+2,SpringLayout.SOUTH,this.player);
      layout.putConstraint(SpringLayout.WEST,this.rolePlayerNote,pad,SpringLayout.WEST,contentPane);
      layout.putConstraint(SpringLayout.NORTH,this.rolePlayerNote,pad+2,SpringLayout.SOUTH,this.playerText);
	  layout.putConstraint(SpringLayout.WEST,this.removeButton,pad,SpringLayout.WEST,contentPane);
      layout.putConstraint(SpringLayout.NORTH,this.removeButton,pad+2,SpringLayout.SOUTH,this.rolePlayerNote);
      layout.putConstraint(SpringLayout.WEST,this.cancelButton,pad,SpringLayout.EAST,this.removeButton);
      layout.putConstraint(SpringLayout.NORTH,this.cancelButton,pad+2,SpringLayout.SOUTH,this.rolePlayerNote);
      // Tying the pane's east and south edges to the association field and Remove button gives
      // pack() a size: width = field's right edge + 5 px, height = button's bottom + 5 px.
      layout.putConstraint(SpringLayout.EAST,contentPane,pad,SpringLayout.EAST,this.desc);
      layout.putConstraint(SpringLayout.SOUTH,contentPane,pad,SpringLayout.SOUTH,this.removeButton);
		

			//action handling for cancel button in case of pressed
      this.cancelButton.addActionListener( new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            RemoveAssociationByDetails.this.setVisible(false); //closes window
         }

      });

			//action handling for remove button in case of pressed
      this.removeButton.addActionListener( new ActionListener() {

         public void actionPerformed(ActionEvent e) {
			
				// With path null and nothing stored, the empty default makes FileReader throw
				// FileNotFoundException, which the first catch reports.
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
					
					// Taken exactly as typed, without trimming.
					String description = desc.getText();

					// StringTokenizer drops empty tokens but keeps spaces: "a, b,,c" gives ["a", "
					// b", "c"], and those strings are passed on unchanged.
					StringTokenizer roles = new StringTokenizer(roleDesc.getText(), ",");
					StringTokenizer players = new StringTokenizer(playerDesc.getText(), ",");

					LinkedList theRoles = new LinkedList();
					LinkedList thePlayers = new LinkedList();

					while (roles.hasMoreTokens()){
						theRoles.add(roles.nextToken());
					}

					while (players.hasMoreTokens()){
						thePlayers.add(players.nextToken());
					}

					// The note label asks for roles and players in matching order; both lists go
					// over as entered, without comparing their sizes, and the returned list
					// replaces the one read.
					fileList = AssociationRemover.removeAssocByDetails(fileList, description, theRoles, thePlayers);
		
					// Writes to the path that was read, so the reload below sees the edited
					// content.
					RemoveWriter.writeToFile(fileList, filepath);
					
					// Reached only after the write; a failure in reading, editing or writing jumps
					// to a catch, leaving the frame open and the loaded maps untouched.
					RemoveAssociationByDetails.this.setVisible(false); //closes window
					
		
					// close all loaded topic maps and reopen the edited file
					Iterator it = loaded == null ? Collections.emptyIterator() : loaded.nodes.keySet().iterator();
					TopicMapReference tmr;
			
					while(it.hasNext()) {
						// Every key of the panel's nodes map must be a TopicMapReference, or this
						// cast throws ClassCastException, which no catch below handles.
						tmr = (TopicMapReference) it.next();
				
						
						TMNav.closeTopicMap(tmr);
					}

					TMNav.loadMapWithProvider(filepath, null);			
		
					
				}catch(FileNotFoundException err){
					// FileNotFoundException must come before its superclass IOException, or the
					// compiler rejects this clause.
					JOptionPane.showMessageDialog(RemoveAssociationByDetails.this, "File cant be opened for some reasons or might be a directory name :"+err);
				}catch(IllegalArgumentException err){
					// These two exceptions are unchecked and not IOExceptions, so they need their
					// own clauses to end in a dialog.
					JOptionPane.showMessageDialog(RemoveAssociationByDetails.this, "Caught invalid arguments passed to RandomAccessFile constructor :"+err);
				}catch(SecurityException err){
					JOptionPane.showMessageDialog(RemoveAssociationByDetails.this, "Security Manager denies reading/writing to file :"+err);
				}catch(IOException err){
					JOptionPane.showMessageDialog(RemoveAssociationByDetails.this, "Caught exception :"+err);
				}		
				
         }

      });

      return contentPane;
    }
    /**
    Sets the association name shown in the text field
    */
    public void setdescription(String name) {

       // Call before the user presses Remove so this name, not the placeholder, is the one passed
       // to the remover.
       desc.setText(name);
    }

}
