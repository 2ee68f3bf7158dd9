/*
 * Window for running tolog queries: a combo box of topic maps, a query text area and a Query
 * button, placed above the renderer view "rvTolog" obtained from the context. Pressing Query
 * stores the text as the "tologquery" hint in the view's abstraction context. It then starts an
 * abstraction run on the selected map's node.
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.ixlavo.panckoucke.abstraction.AbstractionContext;
import org.ixlavo.panckoucke.model.AMNode;
import org.ixlavo.panckoucke.store.TopicMapReference;
import org.ixlavo.tmnav.app.ui.util.PersistentJFrame;
import org.ixlavo.tmnav.env.NavContext;

public class TologQueryFrame extends PersistentJFrame {
	private RendererView rv = null;
	private TMComboBox availableTopicmaps;

	public TologQueryFrame(NavContext ctx) {
		super("tolog");

		setDefaultBounds(new Rectangle(0, 0, 300, 400));

		rv = ctx.getRendererViewManager().getRendererView("rvTolog");
		rv.setProcessBroadcastEvents(false);

		
		availableTopicmaps = new TMComboBox();
		JPanel queryPanel = new JPanel();
		queryPanel.setLayout(new BorderLayout(0,5));		
		queryPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));		
		JTextArea area = new JTextArea();
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(true);
		area.setRows(4);
		JButton button = new JButton("Query");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				TopicMapReference ref = availableTopicmaps.getSelectedTopicMapReference();
				// With no map selected, pressing Query does nothing.
				if (ref==null) return;
		   	    AMNode tmnode = ref.getAMNode();
				AbstractionContext ac = rv.getAbstractionEnviroment().getAbstractionContext();
				Properties hints = ac.getAbstractorHints();

				// The hints are created on first use. setProperty replaces any earlier query, so
				// only the latest text is passed on.
				if (hints==null) {
					hints = new Properties();
					ac.setAbstractorHints(hints);
				}
				hints.setProperty("tologquery", area.getText());
				rv.doAbstractionProcess(tmnode, true, rv);
			}
		});
		
		queryPanel.add(availableTopicmaps, BorderLayout.NORTH);
		queryPanel.add(area, BorderLayout.CENTER);
		queryPanel.add(button, BorderLayout.SOUTH);
		
		JPanel rootPanel = new JPanel(new BorderLayout());
		rootPanel.add(queryPanel, BorderLayout.NORTH);
		rootPanel.add(rv, BorderLayout.CENTER);
		setContentPane(rootPanel);
		// Default bounds are set before restore() is called.
		restore();
		setTitle("Tolog Query");
	}
	
	public void show() {
		// Refilling here makes the combo box list the maps available each time the window is
		// shown, not only those present at construction.
		availableTopicmaps.fillComboBox();
		super.show();
	}
}
