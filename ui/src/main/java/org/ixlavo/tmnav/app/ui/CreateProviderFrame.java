/*
 * Lets the user pick a provider description from those the provider manager offers, name the
 * provider, edit its properties in a table and open it. The constructor fills the combo box and
 * builds the panels. The overridden show then fills the description area and the property table
 * from the selected description, and each new combo selection repeats that through show. Create
 * turns the table, or empty properties when there is none, into a Properties object. It then asks
 * the provider manager to open the provider under the typed name and the description's factory
 * class. The frame is disposed on success, on Cancel and on window close.
 */
package org.ixlavo.tmnav.app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.ixlavo.panckoucke.store.PanckouckeStoreException;
import org.ixlavo.tmnav.app.LogManager;
import org.ixlavo.tmnav.app.TMNav;
import org.ixlavo.tmnav.env.desc.ProviderDesc;

public class CreateProviderFrame extends JFrame {

    private JComboBox availableProviderDescs = null;
    /**
     * Set from the combo box in the constructor and on each selection; it is null only when no
     * description exists, which makes Create do nothing.
     */
    private ProviderDesc selectedProviderDesc = null;
    private PropertyEditorTableModel petm = null;
    private JScrollPane scp = null;
    private JTextField nameInputField = null;
    private JTextArea descArea = null;

    public CreateProviderFrame() {
        availableProviderDescs = new JComboBox();
        for (Iterator it = TMNav.getProviderManager().getProviderDescriptions().iterator(); it.hasNext(); ) {
            availableProviderDescs.addItem(it.next());
        }

        // The listener is attached after the items are added, so filling the box does not call
        // show() before getContentPanel has created scp and descArea, which buildInputFields
        // needs.
        availableProviderDescs.addActionListener(new ActionListener(){
            public void actionPerformed (ActionEvent e) {
                selectedProviderDesc = (ProviderDesc) availableProviderDescs.getSelectedItem();
                // Calling show() again rebuilds the table and description for the new choice,
                // discarding values typed for the previous one.
                CreateProviderFrame.this.show();
            }
        });

        // getSelectedItem gives the first added description, or null when the manager offers none.
        selectedProviderDesc = (ProviderDesc) availableProviderDescs.getSelectedItem();
        JPanel p = getContentPanel();
        setContentPane(p);

        setSize(new Dimension(473, 348));
        setTitle("Create Provider");

        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                usercanceld();
            }
        });
    }

    /**
     * Every display, including the ones the combo listener triggers, refreshes the inputs from
     * selectedProviderDesc before the frame appears.
     */
    public void show() {
        buildInputFields();
        super.show();
    }

    private void buildInputFields() {

        JTable jt = null;
        String desc = null;
        // The previous provider's table goes, so Create uses empty properties when none are named.
        petm = null;
        if (selectedProviderDesc != null) {
            String[] colnames = new String[] {"Property", "Value"};
            String[] names = selectedProviderDesc.getPropertyNames();
            String[] defValues = selectedProviderDesc.getDefaultValues();
            desc = selectedProviderDesc.getDescription();
            if (names != null) {
                ArrayList<String> l1 = new ArrayList<String>();
                ArrayList<String> l2 = new ArrayList<String>();
                // Default values are read at the same index as the names, so the description must
                // give at least as many defaults as names or this loop throws
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < names.length; i++) {
                    l1.add(names[i]);
                    l2.add(defValues[i]);
                }
                petm = new PropertyEditorTableModel(colnames, l1, l2);
                jt = new JTable(petm);
            }
        }

        if (desc != null) {
            descArea.setText(desc);
        } else {
            descArea.setText("");
        }
        // When no table was built, jt is null and the scroll pane shows nothing.
        scp.setViewportView(jt);

    }

    private JButton getCreateButton() {
        JButton okButton = new JButton();

        okButton.setText("Create");
        okButton.setPreferredSize(new Dimension(75, 25));
        okButton.setActionCommand("");
        // The button reacts through a mouse listener, so a mouse click on it runs
        // createButtonPressed.
        okButton.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                createButtonPressed();
            }
        });

        return okButton;
    }

    private JButton getCancelButton() {
        JButton cancelButton = new JButton();

        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(new Dimension(75, 25));
        cancelButton.setActionCommand("");
        cancelButton.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                usercanceld();
            }
        });

        return cancelButton;
    }

    private JPanel getContentPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());

        JPanel selectProvider = selectProviderPanel();
        JPanel propertiesPanel = valueInputPanel();

        JPanel buttonRow = finalButtonPanel();
        p.add(selectProvider, BorderLayout.NORTH);
        p.add(propertiesPanel, BorderLayout.CENTER);
        p.add(buttonRow, BorderLayout.SOUTH);

        return p;
    }

    private JPanel valueInputPanel() {
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.setLayout(new BorderLayout());

        scp = new JScrollPane();
        p.add(scp);

        return p;
    }

    private JPanel selectProviderPanel() {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(Short.MAX_VALUE, 160));
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setOpaque(false);

        JPanel jPanel1 = new JPanel();
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
        jPanel1.setOpaque(false);
        jPanel1.add(new JLabel("Use provider factory "), null);
        jPanel1.add(availableProviderDescs, null);
        jPanel1.setAlignmentX(Component.RIGHT_ALIGNMENT);
        p.add(jPanel1, null);

        nameInputField = new JTextField();
        nameInputField.setMinimumSize(new Dimension(20, 19));
        nameInputField.setPreferredSize(new Dimension(100, 19));
        nameInputField.setMaximumSize(new Dimension(Short.MAX_VALUE, 19));

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.LEFT));
        p2.setOpaque(false);
        p2.add(new JLabel("Name: "));
        p2.add(nameInputField);
        p.add(p2);
        p2.setAlignmentX(Component.RIGHT_ALIGNMENT);

        descArea = new JTextArea();
        descArea.setLineWrap(true);
        descArea.setEditable(false);
        descArea.setOpaque(false);
        JPanel p3 = new JPanel();
        p3.setLayout(new BorderLayout());
        p3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p3.setOpaque(false);
        p3.add(new JScrollPane(descArea));
        p3.setAlignmentX(Component.RIGHT_ALIGNMENT);
        p.add(p3, BorderLayout.CENTER);

        return p;
    }

    private JPanel finalButtonPanel() {
        JPanel buttonRow = new JPanel();
        buttonRow.setPreferredSize(new Dimension(Short.MAX_VALUE, 40));
        buttonRow.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonRow.add(getCancelButton(), null);
        buttonRow.add(getCreateButton(), null);

        return buttonRow;
    }

    final void createButtonPressed() {

        // With no description selected the click does nothing and the frame stays open.
        if (selectedProviderDesc != null) {
            Properties props;
            if (petm == null) {
                props = new Properties();
            } else {
                props = petm.getProperties();
            }
            LogManager.logDebug("Now opening Provider with properties: " + props);
            String factory = selectedProviderDesc.getFactoryclassname();
            try {
                String name = nameInputField.getText();
                // The name is passed as typed, empty text included. The frame is disposed only
                // when opening succeeds; on a PanckouckeStoreException the stack trace is printed
                // and the frame stays open for another try.
                TMNav.getProviderManager().openProvider(name, factory, props);
                dispose();
            } catch (PanckouckeStoreException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Both the Cancel button and the window-closing listener end here, releasing the frame without
     * opening a provider.
     */
    final void usercanceld() {
        dispose();
    }
}
