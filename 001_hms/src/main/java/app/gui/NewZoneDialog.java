package app.gui;

import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.basin.ZoneSet;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that adds a zone, with a name and a description, to a zone configuration. The
 * name must be new in the configuration. NewZoneDialogBuilder lays it out.
 */
public class NewZoneDialog extends JDialog implements KeyListener {

    ZoneTextField nameField;
    ZoneTextField descriptionField;
    JButton viewerButton;
    JButton createButton;
    JButton cancelButton;

    private ZoneSet zoneSet;

    public NewZoneDialog(Dialog owner, ZoneSet zoneSet) {
        super(owner, true);
        this.zoneSet = zoneSet;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Builds and shows the dialog on the event thread.
     */
    public void showDialog() {
        SwingUtilities.invokeLater(new NewZoneDialogBuilder(this, this));
    }

    String getDialogTitle() {
        return MessageFormat.format(ResourceLoader.getString("NewZone_Title"), new Object[] { zoneSet.getName() });
    }

    /**
     * @return the first of "Zone 1", "Zone 2", ... that the configuration does not hold yet
     */
    String getInitialName() {
        String base = ResourceLoader.getString("NewZone_Default");
        int index = 1;
        while (zoneSet.findZone(base + " " + index) != null) {
            index++;
        }
        return base + " " + index;
    }

    void onViewerClicked(ActionEvent event) {
        new DescriptionEditorDialog(this, descriptionField, nameField.getText(),
                ResourceLoader.getString("NewZone_Desc")).showEditor();
    }

    /**
     * Adds the zone and closes the dialog; an empty or taken name is refused with a message.
     */
    void onCreateClicked(ActionEvent event) {
        String name = nameField.getText().trim();
        if (name.length() == 0) {
            JOptionPane.showMessageDialog(this, ResourceLoader.getString("NewZone_NoName"), getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (zoneSet.findZone(name) != null) {
            JOptionPane.showMessageDialog(this,
                    MessageFormat.format(ResourceLoader.getString("NewZone_Exists"), new Object[] { name }),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        zoneSet.createZone(name, descriptionField.getText());
        // The basin file holds the zones, so it is written again at the next save.
        zoneSet.getBasin().setModelDirty(true);
        closeDialog();
    }

    void onCancelClicked(ActionEvent event) {
        closeDialog();
    }

    public void closeDialog() {
        setVisible(false);
        zoneSet = null;
        dispose();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeDialog();
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Escape in the name field cancels.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            closeDialog();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
