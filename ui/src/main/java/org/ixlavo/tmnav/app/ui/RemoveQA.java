/*
 * Shows a small frame in which the user names a quality attribute and then rewrites a topic map
 * file without it. The remove action reads the file into a list of lines and hands that list and
 * the typed name to QARemover. It then writes the result back through RemoveWriter, closes every
 * map held by the loaded-maps panel and loads the file again. The file path comes from the
 * constructor or, failing that, from a preferences entry shared with the other frames of this
 * package.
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
import javax.swing.WindowConstants;

import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.tmnav.app.LoadedMapsPanel;
import org.ixlavo.tmnav.app.TMNav;

class RemoveQA extends JFrame{
	
	/**
	 * Preferences node for this package; RemoveTactics is in the same package and uses the same
	 * key, so a path stored by either frame is read by both.
	 */
	Preferences				pref = Preferences.userNodeForPackage( getClass() );
	private static final String	LAST_PATH	= "last-topicmap-path";
	
	SpringLayout layout=new SpringLayout();
	final JLabel description= new JLabel("QA Name");
	private JTextField desc = new JTextField("Will be removed from the tree",30);
	private JButton removeButton=new JButton("Remove QA");	
	private JButton cancelButton=new JButton("Cancel");
	/**
	 * Stays null with the no-argument constructor, and then the remove action closes no maps
	 * before reloading.
	 */
	private LoadedMapsPanel loaded = null;
	/**
	 * When null, the remove action reads the path from the preferences at click time.
	 */
	private String path = null;
	
	/**
	 * Builds the frame with no path and no panel, so it depends on a path stored earlier in the
	 * preferences.
	 */
	RemoveQA(){
		super("Remove Quality Attribute");
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		createComponents();
		pack();
	}
	
	/**
	 * The path goes into the preferences, where a frame built without one reads it, and into a
	 * field for the remove action.
	 */
	RemoveQA(String filepath, LoadedMapsPanel input){
		super("Remove Quality Attribute");
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pref.put(LAST_PATH, filepath);
		path = filepath;
		createComponents();
		// Assigned after createComponents; the listeners read this field only when a button is
		// pressed, so the order does not matter.
		loaded = input;
		pack();		
	}

	
	
	public Component createComponents(){
		Container contentPane = getContentPane();
		contentPane.setLayout(layout);
		contentPane.add(description);
		contentPane.add(desc);
		contentPane.add(removeButton);
		contentPane.add(cancelButton);
		
		// Label and text field share a top row 7 pixels below the pane's top, and both buttons sit
		// 7 pixels below the label. The pane's right and bottom edges are pinned 5 pixels past the
		// text field and the remove button, which is what pack uses to size the frame.
		layout.putConstraint(SpringLayout.WEST, description, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, description, 7, SpringLayout.NORTH, contentPane);
		layout.putConstraint(SpringLayout.WEST, desc, 5, SpringLayout.EAST, description);
		layout.putConstraint(SpringLayout.NORTH, desc, 7, SpringLayout.NORTH, contentPane);
		layout.putConstraint(SpringLayout.WEST, removeButton, 5, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, removeButton, 7, SpringLayout.SOUTH, description);
		layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.EAST, removeButton);
		layout.putConstraint(SpringLayout.NORTH, cancelButton, 7, SpringLayout.SOUTH, description);
		layout.putConstraint(SpringLayout.EAST, contentPane, 5, SpringLayout.EAST, desc);
		layout.putConstraint(SpringLayout.SOUTH, contentPane, 5, SpringLayout.SOUTH, removeButton);
		
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Only hides the frame; it is disposed when the window is closed.
				setVisible(false);
			}
		});
		
		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Resolved on each click, so with no constructor path a value stored in the
				// preferences after this frame was built is still used.
				String filepath=path != null ? path : pref.get(LAST_PATH, "");
				 try{
					BufferedReader fileReader = new BufferedReader(new FileReader(filepath));
					LinkedList fileList = new LinkedList();
					String input = "";
					// readLine drops the line terminators; RemoveWriter ends every line with "\n"
					// when it writes the file back.
					// The reader is closed once the lines are read, also when reading fails.
					try {
						while ((input = fileReader.readLine()) != null )
						{
							fileList.add(input);
						}
					} finally {
						fileReader.close();
					}
					
					String description = desc.getText();
					// The name is read when the button is clicked, so text set through
					// setdescription or typed by the user is what is passed on.
					fileList = QARemover.finalizeRemove(fileList, description);
					// RemoveWriter shows its own failures in a dialog and does not throw, so the
					// closing and reloading below still run after a failed write.
					RemoveWriter.writeToFile(fileList, filepath);
					
					setVisible(false);
					
					// Every map listed in the panel's nodes is closed, not only the one from this
					// file; each key is cast to TopicMapReference.
					Iterator it = loaded == null ? Collections.emptyIterator() : loaded.nodes.keySet().iterator();
					while(it.hasNext()){
						TopicMapReference tmr = (TopicMapReference)it.next();
						TMNav.closeTopicMap(tmr);
					}
					// Loads the rewritten file again, passing null as the second argument.
					TMNav.loadMapWithProvider(filepath, null);
					
				}catch (FileNotFoundException err) {   
			      // Caught ahead of IOException, of which it is a subclass; a path that is missing
			      // or names a directory ends here.
			      JOptionPane.showMessageDialog(RemoveQA.this, "File cant be opened for some reasons or might be a directory name :" + err);  
			    } catch (IllegalArgumentException err) {   
			      JOptionPane.showMessageDialog(RemoveQA.this, "Caught invalid arguments passed to RandomAccessFile constructor :" + err);  
			    } catch (SecurityException err) {   
			      JOptionPane.showMessageDialog(RemoveQA.this, "Security Manager denies reading/writing to file :" + err);  
			    } catch (IOException err) {   
			      JOptionPane.showMessageDialog(RemoveQA.this, "Caught exception :" + err);  
			    }
			}
		});
		
		return contentPane;
	}
	
	/**
	 * Replaces the placeholder text in the name field.
	 */
	public void setdescription(String name){
		desc.setText(name);
	}
	

}
