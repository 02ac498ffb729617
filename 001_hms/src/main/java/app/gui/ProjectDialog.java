/*
 * Edits a project's description, unit system, DSS file and time zone in a non-modal dialog.
 * display builds the controls from the project's current values and shows them. Apply hands the
 * control values to apply, which sets on the project only what differs and then marks the model
 * dirty. Close releases the project, disposes the dialog and, if a dialog manager exists, frees
 * its project window slot. apply relies on display having built the controls and on the project
 * not yet being released.
 */
package app.gui;

import hms.Hms;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.Project;
import hms.util.NameUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The project's properties: description, unit system, DSS file and time zone. Apply writes them
 * to the project; the dialog manager holds one instance at a time.
 */
public class ProjectDialog extends JDialog {

    /**
     * Set to null by closeDialog, after which display shows nothing.
     */
    private Project project;
    private JTextField descriptionField;
    private JComboBox unitCombo;
    private JTextField dssField;
    private JComboBox zoneCombo;
    private JButton applyButton;
    private JButton closeButton;

    public ProjectDialog(Frame owner, Project project) {
        super(owner, false);
        this.project = project;
    }

    public ProjectDialog(Dialog owner, Project project) {
        super(owner, false);
        this.project = project;
    }

    /**
     * Builds the fields from the project and shows the dialog. Without a project nothing shows.
     */
    public void display() {
        // A dialog given no project, or one already closed, returns here with no title or controls
        // built.
        if (project == null) {
            return;
        }
        setTitle(ResourceLoader.getString("PrjProp_Title") + " - " + project.getName());
        descriptionField = new JTextField(project.getDescription(), 30);
        unitCombo = new JComboBox(new String[] { ResourceLoader.getString("PrjProp_US"),
                ResourceLoader.getString("PrjProp_SI") });
        // Only ParameterValue.SI selects the second entry; any other unit system shows as the
        // first.
        unitCombo.setSelectedIndex(project.unitSystem() == ParameterValue.SI ? 1 : 0);
        dssField = new JTextField(project.projectDSSFileName(), 30);
        String[] zones = TimeZone.getAvailableIDs();
        // Every ID the runtime knows, sorted in string order so the list reads alphabetically.
        Arrays.sort(zones);
        zoneCombo = new JComboBox(zones);
        TimeZone zone = project.projectTimeZone();
        // A project without a time zone shows the machine's default zone. An ID missing from the
        // list leaves the combo on its first entry, because an uneditable JComboBox ignores items
        // it does not hold.
        zoneCombo.setSelectedItem(zone == null ? TimeZone.getDefault().getID() : zone.getID());

        JPanel fields = new JPanel(new GridBagLayout());
        addRow(fields, 0, "PrjProp_Description", descriptionField);
        addRow(fields, 1, "PrjProp_Units", unitCombo);
        addRow(fields, 2, "PrjProp_DssFile", dssField);
        addRow(fields, 3, "PrjProp_TimeZone", zoneCombo);
        fields.setBorder(new EmptyBorder(12, 12, 5, 11));

        applyButton = new JButton(ResourceLoader.getString("PrjProp_Apply"));
        applyButton.addActionListener(new ProjectApplyListener(this));
        closeButton = new JButton(ResourceLoader.getString("PrjProp_Close"));
        closeButton.addActionListener(new ProjectCloseListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(applyButton);
        buttons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * Puts the label first in the given row and its field in column 1. Only the field has weightx
     * 1 and horizontal fill, so it takes all extra width as the dialog widens.
     */
    private static void addRow(JPanel panel, int row, String key, java.awt.Component field) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = row;
        gbc.insets = new Insets(2, 0, 2, 6);
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(ResourceLoader.getString(key)), gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = row;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 0, 2, 0);
        panel.add(field, gbc);
    }

    /**
     * Writes the fields to the project; only what changed is set.
     */
    void apply() {
        // Unchanged text is not written back, so an untouched description makes no set call.
        if (!descriptionField.getText().equals(project.getDescription())) {
            project.setDescription(descriptionField.getText());
        }
        // The second entry means SI and the first US, matching the choice made in display.
        int units = unitCombo.getSelectedIndex() == 1 ? ParameterValue.SI : ParameterValue.US;
        if (units != project.unitSystem()) {
            project.setUnitSystem(units);
        }
        // A file name without a folder is one in the project's folder, as the project file reads it.
        String dss = dssField.getText().trim();
        // An empty field skips both the join and the next test, so clearing the field keeps the
        // current DSS file.
        if (dss.length() > 0) {
            dss = NameUtil.joinPath(project.projectDirectory(), dss);
        }
        if (dss.length() > 0 && !dss.equals(project.projectDSSFileName())) {
            // The named file is made now: the project opened again keeps a file it finds.
            if (!hec.heclib.dss.HecDSSFileAccess.doesDSSFileExist(dss)) {
                new hec.heclib.dss.HecDataManager(dss).close();
            }
            project.setProjectDSSFileName(dss);
        }
        // The ID comes from getAvailableIDs, so the matching zone is found. It is set when the
        // project has no zone yet or when the IDs differ.
        TimeZone zone = TimeZone.getTimeZone((String) zoneCombo.getSelectedItem());
        if (project.projectTimeZone() == null || !zone.getID().equals(project.projectTimeZone().getID())) {
            project.setProjectTimeZone(zone);
        }
        // Marked dirty on every Apply, even when no value differed.
        project.setModelDirty(true);
    }

    /**
     * Does nothing before display has built the button. Otherwise Apply is disabled while busy and
     * enabled again afterwards.
     */
    public void setBusy(boolean busy) {
        if (applyButton != null) {
            applyButton.setEnabled(!busy);
        }
    }

    /**
     * Closes the dialog and frees the dialog manager's slot.
     */
    public void closeDialog() {
        setVisible(false);
        // Dropping the project makes a later display on this dialog return at once.
        project = null;
        dispose();
        if (Hms.hmsDialogManager() != null) {
            Hms.hmsDialogManager().clearProjectWindow();
        }
    }

    static class ProjectApplyListener implements ActionListener {
        final ProjectDialog dialog;

        ProjectApplyListener(ProjectDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.apply();
        }
    }

    static class ProjectCloseListener implements ActionListener {
        final ProjectDialog dialog;

        ProjectCloseListener(ProjectDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.closeDialog();
        }
    }
}
