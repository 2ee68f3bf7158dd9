/*
 * Builds the application's main Swing menu bar and wires each item either to a dialog fetched
 * through a static getInstance() accessor or to one of the add/remove frames held in fields. The
 * three-argument constructor (context, file path, loaded-maps panel) builds File, Window, Add,
 * Remove and Help menus, creating every add and remove frame with the given path and panel. The
 * context-only constructor adds an "Open topic map" entry to File, and places only File, Window
 * and Help on the bar. Listeners read the frame fields when clicked, so whichever frame a field
 * holds at that moment is the one shown.
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.ixlavo.tmnav.app.LoadedMapsPanel;
import org.ixlavo.tmnav.app.action.AboutTMNavDialog;
import org.ixlavo.tmnav.app.action.HarvestDialog;
import org.ixlavo.tmnav.app.action.LoadTopicmapDialog;
import org.ixlavo.tmnav.app.action.ManageProvidersDialog;
import org.ixlavo.tmnav.app.action.MergeDialog;
import org.ixlavo.tmnav.app.action.ShutdownAction;
import org.ixlavo.tmnav.app.action.TologQueryDialog;
import org.ixlavo.tmnav.env.NavContext;

/**
 * Field initializers run before either constructor body, so every field first holds a
 * parameterless instance. The three-argument constructor replaces all eleven. The context-only
 * constructor replaces only the NFR, QA and DP frames, so the tactics, association and remove
 * fields keep their initializer instances there.
 */
public class TMNavMenuBar extends JMenuBar {
	private AddNFR addNFRframe = new AddNFR();
	private AddQA addQAframe = new AddQA();
	private AddDP addDPframe = new AddDP();
	private AddTactics addTacticsFrame = new AddTactics();
	private AddAssociation addAssocFrame = new AddAssociation();
	private RemoveNFR removeNFRFrame = new RemoveNFR();
	private RemoveQA removeQAFrame = new RemoveQA();
	private RemoveDP removeDPFrame = new RemoveDP();
	private RemoveTactics removeTacticsFrame = new RemoveTactics();
	private RemoveAssociationByName removeAssocByNameFrame = new RemoveAssociationByName();
	private RemoveAssociationByDetails removeAssocByDetailsFrame = new RemoveAssociationByDetails();

	/**
	 * The path and panel are passed unchanged to every add and remove frame; nothing here checks
	 * them for null.
	 */
	public TMNavMenuBar(NavContext ctx, String filepath, LoadedMapsPanel input) {
		// File
		JMenu fileMenu = new JMenu("File");
		// The char argument is the item's keyboard mnemonic, so pressing h while File is open
		// triggers Harvest.
		JMenuItem harvestItem = new JMenuItem("Harvest... ", 'h');
		harvestItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is looked up through getInstance() on each click rather than once at
				// construction.
				HarvestDialog.getInstance().perform();
			}
		});
		fileMenu.add(harvestItem);

		JMenuItem item = new JMenuItem("Manage providers ... ", 'p');
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ManageProvidersDialog.getInstance().perform();
			}
		});
		fileMenu.add(item);

		item = new JMenuItem("Merge topic maps ... ", 'm');
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both constructors start the merge dialog with a null argument.
				MergeDialog.getInstance().perform(null);
			}
		});
		fileMenu.add(item);

		fileMenu.addSeparator();

		JMenuItem shutdownItem = new JMenuItem("Quit", 'q');
		// Quit uses a separate ActionListener class instead of an anonymous one.
		shutdownItem.addActionListener(new ShutdownAction());
		fileMenu.add(shutdownItem);

		// Window
		JMenu windowMenu = new JMenu("Window");
		item = new JMenuItem("Tolog query ... ", 't');
		// Unlike the other dialogs, the tolog dialog is fetched once during construction with the
		// navigation context. It is held in a final local because an anonymous class may only
		// capture final locals.
		final TologQueryDialog tqd = TologQueryDialog.getInstance(ctx);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tqd.perform();
			}
		});
		windowMenu.add(item);

		// Help
		JMenu helpMenu = new JMenu("Help");
		JMenuItem aboutItem = new JMenuItem("About TMNav");
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AboutTMNavDialog.getInstance().perform();
			}
		});
		helpMenu.add(aboutItem);

		// ADDING
		JMenu addMenu = new JMenu("Add");
		// These replace the parameterless frames from the field initializers; every add and remove
		// frame gets the same path and panel.
		addNFRframe = new AddNFR(filepath, input);
		addQAframe = new AddQA(filepath, input);
		addDPframe = new AddDP(filepath, input);
		addTacticsFrame = new AddTactics(filepath, input);
		addAssocFrame = new AddAssociation(filepath, input);
		JMenuItem addNFR = new JMenuItem("Add Non-Functional Requirement");
		addNFR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The frame instance held in the field is shown on every click; no new frame is
				// built per click.
				addNFRframe.setVisible(true);
			}
		});
		JMenuItem addQA = new JMenuItem("Add Quality Attribute");
		addQA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addQAframe.setVisible(true);
			}
		});
         JMenuItem addDP = new JMenuItem("Add Design Pattern");
         addDP.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                 		addDPframe.setVisible(true);
                 }
         });
         JMenuItem addTactics = new JMenuItem("Add Tactics");
         addTactics.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                 		addTacticsFrame.setVisible(true);
                 }
         });
         JMenuItem addAssoc = new JMenuItem("Add Association");
         addAssoc.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                 		addAssocFrame.setVisible(true);
                 }
         });
         // Items appear top to bottom in the order they are added.
         addMenu.add(addNFR);
         addMenu.add(addQA);
         addMenu.add(addDP);
         addMenu.add(addTactics);
         addMenu.add(addAssoc);
         
         // REMOVE
       JMenu removeMenu = new JMenu("Remove");
       removeNFRFrame = new RemoveNFR(filepath, input);
       removeQAFrame = new RemoveQA(filepath, input);
       removeDPFrame = new RemoveDP(filepath, input);
       removeTacticsFrame = new RemoveTactics(filepath, input);
       removeAssocByNameFrame = new RemoveAssociationByName(filepath, input);
       removeAssocByDetailsFrame = new RemoveAssociationByDetails(filepath, input);
       JMenuItem removeNFR = new JMenuItem("Remove Non-Functional Requirement");
       removeNFR.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                        removeNFRFrame.setVisible(true);       
                 }
         });
       JMenuItem removeQA = new JMenuItem("Remove Quality Attribute");
       removeQA.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                        removeQAFrame.setVisible(true);
                 }
         });
       JMenuItem removeDP = new JMenuItem("Remove Design Pattern");
       removeDP.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                        removeDPFrame.setVisible(true);
                 }
         });
       JMenuItem removeTactics = new JMenuItem("Remove Tactics");
       removeTactics.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                        removeTacticsFrame.setVisible(true);
                 }
         });
       // Association removal is a nested submenu with two entries, by name and by details, instead
       // of a single item.
       JMenu removeAssoc = new JMenu("Remove Association");
       		JMenuItem removeAssocByName = new JMenuItem("By Name");
       		removeAssocByName.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                        removeAssocByNameFrame.setVisible(true);
                 }
       		});
       		
       		JMenuItem removeAssocByDetails = new JMenuItem("By Details");
       		removeAssocByDetails.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                        removeAssocByDetailsFrame.setVisible(true);
                 }
       		});
       		
       		removeAssoc.add(removeAssocByName);
       		removeAssoc.add(removeAssocByDetails);
       		
         removeMenu.add(removeNFR);
         removeMenu.add(removeQA);
         removeMenu.add(removeDP);
         removeMenu.add(removeTactics);
         // The submenu is added last, after the four single remove items.
         removeMenu.add(removeAssoc);
         
		// general
		add(fileMenu);
		// JMenuBar lays menus out left to right in add order, so the bar reads File, Window, Add,
		// Remove, Help.
		add(windowMenu);
		add(addMenu);
		add(removeMenu);
		add(helpMenu);
	}

	/**
	 * Builds the menus without a file path or loaded-maps panel, so the frames that take them are
	 * not created with them here.
	 */
	public TMNavMenuBar(NavContext ctx) {
		// File
		JMenu fileMenu = new JMenu("File");
		// Only this constructor offers opening a topic map; the mnemonic is o.
		JMenuItem openTMItem = new JMenuItem("Open topic map ... ",
				'o');
		openTMItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LoadTopicmapDialog.getInstance().perform();
			}
		});
		fileMenu.add(openTMItem);

		JMenuItem harvestItem = new JMenuItem("Harvest... ", 'h');
		harvestItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HarvestDialog.getInstance().perform();
			}
		});
		fileMenu.add(harvestItem);

		JMenuItem item = new JMenuItem("Manage providers ... ", 'p');
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ManageProvidersDialog.getInstance().perform();
			}
		});
		fileMenu.add(item);

		item = new JMenuItem("Merge topic maps ... ", 'm');
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MergeDialog.getInstance().perform(null);
			}
		});
		fileMenu.add(item);

		fileMenu.addSeparator();

		JMenuItem shutdownItem = new JMenuItem("Quit", 'q');
		shutdownItem.addActionListener(new ShutdownAction());
		fileMenu.add(shutdownItem);

		// Window
		JMenu windowMenu = new JMenu("Window");
		item = new JMenuItem("Tolog query ... ", 't');
		final TologQueryDialog tqd = TologQueryDialog.getInstance(ctx);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tqd.perform();
			}
		});
		windowMenu.add(item);

		// Help
		JMenu helpMenu = new JMenu("Help");
		JMenuItem aboutItem = new JMenuItem("About TMNav");
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AboutTMNavDialog.getInstance().perform();
			}
		});
		helpMenu.add(aboutItem);
		
		JMenu addMenu = new JMenu("Add");
		// These three frames are rebuilt with parameterless constructors, replacing the
		// initializer instances.
		addNFRframe = new AddNFR();
		addQAframe = new AddQA();
		addDPframe = new AddDP();
		JMenuItem addNFR = new JMenuItem("Add NFR");
		addNFR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addNFRframe.setVisible(true);
			}
		});
		JMenuItem addQA = new JMenuItem("Add Quality Attribute");
		addQA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addQAframe.setVisible(true);
			}
		});
		JMenuItem addDP = new JMenuItem("Add Design Pattern");
		addDP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addDPframe.setVisible(true);
			}
		});
		addMenu.add(addNFR);
		addMenu.add(addQA);
		addMenu.add(addDP);

		// general
		add(fileMenu);
		// The bar holds File, Window and Help in that order.
		add(windowMenu);
		add(helpMenu);
	}
}
