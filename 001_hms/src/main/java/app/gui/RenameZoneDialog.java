/*
 * Renames one zone of a zone configuration in a modal dialog. showDialog builds the field with the
 * old name selected and blocks until the dialog closes. actionPerformed treats the Rename button
 * as the only action and any other source as Cancel. An empty name, or one held by another zone,
 * is refused with a message and the dialog stays open. Otherwise the zone set renames the zone,
 * the owning basin is marked dirty and the dialog closes.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.basin.ZoneSet;
import hms.model.data.DataLimits;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal dialog that renames a zone of a zone configuration; the new name must be free.
 */
public class RenameZoneDialog extends JDialog implements ActionListener {

    /**
     * Set to null by closeDialog, so the dialog acts on its zone set only once.
     */
    private ZoneSet zoneSet;
    private final String oldName;
    private ZoneTextField nameField;
    private JButton renameButton;

    public RenameZoneDialog(Dialog owner, ZoneSet zoneSet, String oldName) {
        super(owner, true);
        this.zoneSet = zoneSet;
        this.oldName = oldName;
        // Lets processWindowEvent receive window events, so the title bar's close goes through
        // closeDialog.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Lays out the dialog and shows it; returns once it is closed.
     */
    public void showDialog() {
        setTitle(ResourceLoader.getString("RenameZone_Title"));
        // The field gets the name length limit from DataLimits. Selecting the old name means
        // typing replaces it.
        nameField = new ZoneTextField(oldName, DataLimits.NameLengthLimit.getLimit());
        nameField.selectAll();
        JPanel namePanel = new JPanel(new BorderLayout(5, 0));
        namePanel.add(new JLabel(ResourceLoader.getString("RenameZone_Name") + " :"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        renameButton = new JButton(ResourceLoader.getString("RenameZone_Rename"));
        renameButton.addActionListener(this);
        JButton cancelButton = new JButton(ResourceLoader.getString("RenameZone_Cancel"));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.add(renameButton);
        buttonPanel.add(cancelButton);
        JPanel mainPanel = new JPanel(new BorderLayout(0, 5));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(namePanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        // Enter presses Rename.
        getRootPane().setDefaultButton(renameButton);
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Rename renames the zone and closes; an empty or taken name is refused with a message.
     */
    public void actionPerformed(ActionEvent event) {
        // Cancel, with action command "cancel", and any other source close without renaming.
        if (event.getSource() != renameButton) {
            closeDialog();
            return;
        }
        // Trimmed first, so "  Zone 2 " is checked and stored as "Zone 2".
        String name = nameField.getText().trim();
        if (name.length() == 0) {
            JOptionPane.showMessageDialog(this, ResourceLoader.getString("NewZone_NoName"), getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The taken-name check skips the zone's own name. Keeping "Zone 1" as "Zone 1" therefore
        // passes, renames the zone to itself and still marks the basin dirty.
        if (!name.equals(oldName) && zoneSet.findZone(name) != null) {
            JOptionPane.showMessageDialog(this,
                    MessageFormat.format(ResourceLoader.getString("NewZone_Exists"), new Object[] { name }),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        zoneSet.renameZone(oldName, name);
        // Marked dirty only after a rename; refused names return before this and leave the basin
        // as it was.
        zoneSet.getBasin().setModelDirty(true);
        closeDialog();
    }

    public void closeDialog() {
        setVisible(false);
        zoneSet = null;
        dispose();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing from the title bar also clears the zone set and disposes, as Cancel does.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeDialog();
        } else {
            super.processWindowEvent(e);
        }
    }
}
