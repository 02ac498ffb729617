/*
 * Renames one model object in a modal dialog: a basin model, a meteorologic model, a simulation
 * run, a time-series gage or an analysis, told apart by its runtime type. showDialog fills the
 * field with the current name from sourceName and blocks until the dialog closes. Rename, or
 * Enter, calls rename, and Cancel calls close. rename passes the change to the project, the gage
 * manager or a serial RenameRunTask, depending on the type, and then always closes.
 */
package app.gui;

import hms.ResourceLoader;
import hms.async.RenameRunTask;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.met.MeteorologyManager;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.Analysis;
import hms.util.TaskExecutor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Renames a basin model, a meteorologic model, a simulation run, a time-series gage or an
 * analysis.
 */
public class RenameGageDialog extends JDialog {

    /**
     * Any object is accepted; a type not handled below has an empty name and is never renamed.
     */
    private Object source;
    private JTextField nameField;

    public RenameGageDialog(Dialog owner, Object source) {
        super(owner, true);
        this.source = source;
    }

    /**
     * Returns an empty string for null or for any other type, so the field then starts empty.
     */
    private String sourceName() {
        if (source instanceof Basin) {
            return ((Basin) source).getName();
        } else if (source instanceof RunLogEntry) {
            return ((RunLogEntry) source).getName();
        } else if (source instanceof TimeSeriesGage) {
            return ((TimeSeriesGage) source).getGageName();
        } else if (source instanceof MeteorologyManager) {
            return ((MeteorologyManager) source).name();
        } else if (source instanceof Analysis) {
            return ((Analysis) source).getName();
        }
        return "";
    }

    /**
     * Builds the dialog with the current name and shows it.
     */
    public void showDialog() {
        setTitle(ResourceLoader.getString("RenameComp_Title"));
        nameField = new JTextField(sourceName(), 25);
        JPanel field = new JPanel(new BorderLayout(6, 0));
        field.add(new JLabel(ResourceLoader.getString("RenameComp_Name")), BorderLayout.WEST);
        field.add(nameField, BorderLayout.CENTER);
        field.setBorder(new EmptyBorder(12, 12, 5, 11));
        JButton renameButton = new JButton(ResourceLoader.getString("RenameComp_Rename"));
        renameButton.addActionListener(new RenameListener(this));
        JButton cancelButton = new JButton(ResourceLoader.getString("RenameComp_Cancel"));
        cancelButton.addActionListener(new RenameCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(renameButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(field, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in the field presses Rename, so a user can type a name and press Enter to rename.
        getRootPane().setDefaultButton(renameButton);
        pack();
        setLocationRelativeTo(getOwner());
        // The dialog is modal, so this call returns only after rename or close has hidden it.
        setVisible(true);
    }

    /**
     * An alias of showDialog.
     */
    public void display() {
        showDialog();
    }

    /**
     * Gives the source the typed name; an empty or unchanged name does nothing.
     */
    void rename() {
        // Read when rename runs, then passed to each manager as the name to rename from.
        String oldName = sourceName();
        String newName = nameField.getText().trim();
        // Example: a field holding "  Run 2 " for a run named "Run 2" trims to the same name and
        // only closes. An empty field also only closes.
        if (newName.length() > 0 && !newName.equals(oldName)) {
            if (source instanceof Basin) {
                DataManager.getProject().renameBasin(oldName, newName);
            } else if (source instanceof RunLogEntry) {
                // Runs are renamed through a queued task rather than directly, so the new name
                // takes effect when the serial executor runs it, after this dialog has closed.
                RenameRunTask task = new RenameRunTask(oldName);
                task.setNewName(newName);
                // the task gives the run its comment as its description: the run keeps its own
                task.setComment(((RunLogEntry) source).getDescription());
                TaskExecutor.submitSerial(task);
            } else if (source instanceof TimeSeriesGage) {
                DataManager.getTimeSeriesGageManager().rename(oldName, newName, ((TimeSeriesGage) source).getGageType());
            } else if (source instanceof MeteorologyManager) {
                DataManager.getProject().renameMet(oldName, newName);
            } else if (source instanceof Analysis) {
                // as the Compute tab's tree renames it (a taken name is refused in the message list),
                // here on the event thread, where the explorer's trees follow the rename
                DataManager.getProject().getAnalysisManager().renameAnalysis(oldName, newName,
                        ((Analysis) source).getAnalysisType());
            }
        }
        // Reached on every path, including refused names and types with no branch.
        close();
    }

    /**
     * Also the Cancel path. With source cleared, a later rename matches no branch and only closes.
     */
    public void close() {
        setVisible(false);
        source = null;
        dispose();
    }

    static class RenameListener implements ActionListener {
        final RenameGageDialog dialog;

        RenameListener(RenameGageDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.rename();
        }
    }

    static class RenameCancelListener implements ActionListener {
        final RenameGageDialog dialog;

        RenameCancelListener(RenameGageDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.close();
        }
    }
}
