/*
 * Lists the names of the zone configurations in the project's open basin in a non-modal dialog,
 * and opens the zone list dialog for the selected one. The constructors only store the project,
 * and display builds and shows the content. Both buttons report to the one actionPerformed, which
 * tells them apart by source. Closing, by button or by the window frame, runs closeDialog, which
 * drops the project reference before disposal.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.basin.ZoneListDialog;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.ZoneSet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The zone configurations of the project's open basin model; the selected configuration's zones
 * open in the zone list dialog.
 */
public class RuleDialog extends JDialog implements ActionListener {

    /**
     * Set to null by closeDialog.
     */
    private Project project;
    private JList configurationList;
    /**
     * Null until display runs, which is why setBusy checks it.
     */
    private JButton zonesButton;

    public RuleDialog(Frame owner, Project project) {
        // The false argument makes the dialog non-modal, so the owner stays usable while it is
        // open.
        super(owner, false);
        this.project = project;
        // Makes sure processWindowEvent below receives window events, including WINDOW_CLOSING.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    public RuleDialog(Dialog owner, Project project) {
        super(owner, false);
        this.project = project;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Lays out the dialog with the basin model's configurations and shows it.
     */
    public void display() {
        setTitle(ResourceLoader.getString("ZoneConfigMD_Title"));
        Vector names = new Vector();
        Basin basin = project.basin();
        // With no open basin the list stays empty, so the Zones button finds no selection and does
        // nothing.
        if (basin != null) {
            List configurations = basin.getZoneConfigurations();
            for (int i = 0; i < configurations.size(); i++) {
                // The list holds names only; actionPerformed looks the set up again by name when
                // the button is pressed.
                names.add(((ZoneSet) configurations.get(i)).getName());
            }
        }
        configurationList = new JList(names);
        JScrollPane scroll = new JScrollPane(configurationList);
        scroll.setPreferredSize(new Dimension(280, 160));
        zonesButton = new JButton(ResourceLoader.getString("ZoneConfigMD_Zones"));
        zonesButton.addActionListener(this);
        JButton closeButton = new JButton(ResourceLoader.getString("ZoneConfigMD_Close"));
        closeButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(zonesButton);
        buttons.add(closeButton);
        JPanel main = new JPanel(new BorderLayout(0, 5));
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        main.add(scroll, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(main);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == zonesButton) {
            // Null when no row is selected.
            String name = (String) configurationList.getSelectedValue();
            Basin basin = project.basin();
            // The set is looked up at press time, so a configuration or basin that has gone since
            // display is skipped rather than opened.
            if (name != null && basin != null && basin.getZoneSet(name) != null) {
                new ZoneListDialog(this, basin, basin.getZoneSet(name)).showDialog();
            }
        } else {
            // The only other source registered with this listener is the Close button.
            closeDialog();
        }
    }

    /**
     * While the program is busy the zones cannot be opened and the wait cursor shows.
     */
    public void setBusy(boolean busy) {
        // Before display the button has not been created yet.
        if (zonesButton != null) {
            zonesButton.setEnabled(!busy);
        }
        setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    }

    public void closeDialog() {
        setVisible(false);
        project = null;
        dispose();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing from the window frame takes the same path as the Close button.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeDialog();
        } else {
            super.processWindowEvent(e);
        }
    }
}
