/*
 * Offers a "Show Node in" submenu with one item for each renderer view that the context's renderer
 * view manager knows. Picking an item sends a selection event for the current member together with
 * the chosen view. The items are built on the first setMember call and never rebuilt. The one
 * shared listener reads theMember at click time, so later setMember calls retarget the existing
 * items.
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.ixlavo.panckoucke.model.AMMember;
import org.ixlavo.tmnav.env.NavContext;
import org.ixlavo.tmnav.env.TMAppearance;

public class ChooseTargetRendererViewMenu extends JMenu {

    private AMMember theMember = null;
    private NavContext ctx;
    private boolean needsSetup = true;

    public ChooseTargetRendererViewMenu(NavContext ctx) {
        super("Show Node in");
        this.ctx = ctx;
    }

    public void setMember(AMMember member) {
        theMember = member;
        // The flag makes setup run only once; without it each setMember would append another full
        // set of items.
        if (needsSetup) {
            doSetup();
            needsSetup = false;
        }
    }

    private void doSetup() {
        ActionListener selectRendererAction =
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (theMember != null) {
                            // Each item carries its view under the client property "rendererView",
                            // set in the loop below, and the click reads it back from the event
                            // source.
                            JComponent src = (JComponent) e.getSource();
                            ctx.getEventDispatcher().sendTMOSelected(
                                    this,
                                    theMember,
                                    src.getClientProperty("rendererView"));
                        }
                    }
                };

        Collection li = ctx.getRendererViewManager().getRendererViews();

        for (Iterator it = li.iterator(); it.hasNext(); ) {
            RendererView rv = (RendererView) it.next();
            JMenuItem item = new JMenuItem(rv.getName());
            item.putClientProperty("rendererView", rv);
            item.addActionListener(selectRendererAction);
            item.setFont(TMAppearance.getPopupMenuFont());
            add(item);
        }

    }
}
