package app.gui;

import hms.ResourceLoader;
import hms.async.OpenProjectTask;
import hms.gui.components.table.ChooserTable;
import hms.model.ProjectManager;
import hms.util.TaskExecutor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Chooses a project of the engine's project list, or a project file on disk, and opens it.
 * OpenProjectSetup lays it out and shows it.
 */
public class OpenProjectDialog extends JDialog implements ListSelectionListener {

    final ProjectManager projectManager;

    ChooserTable table;

    JButton browseButton;

    JButton openButton;

    JButton cancelButton;

    public OpenProjectDialog(Frame owner, ProjectManager projectManager) {
        super(owner);
        this.projectManager = projectManager;
    }

    /**
     * Lays the dialog out and shows it on the event thread.
     */
    public void display() {
        SwingUtilities.invokeLater(new OpenProjectSetup(this, this));
    }

    /**
     * Open is offered only while a project row is selected.
     */
    public void valueChanged(ListSelectionEvent event) {
        openButton.setEnabled(table.getSelectedRow() > -1);
    }

    /**
     * Opens the project stored in the given file in the background and closes the dialog.
     */
    void openProject(String name, String description, String fileName) {
        TaskExecutor.submitSerial(new OpenProjectTask(new File(fileName), new HashMap()));
        cancel(null);
    }

    /**
     * Lets the user pick a project file (*.hms) from disk and opens it.
     */
    void browse(ActionEvent event) {
        JFileChooser chooser = new JFileChooser(hms.Hms.hmsEngine().programSettings().getDefaultDirectory());
        chooser.setDialogTitle(ResourceLoader.getString("OpenPrj_Browse"));
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(
                ResourceLoader.getString("OpenPrj_PrjFiles") + " (*.hms)", "hms"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            openProject(file.getName(), "", file.getPath());
        }
    }

    void cancel(ActionEvent event) {
        setVisible(false);
        dispose();
    }

    /**
     * Brings Open in line with the selection the table starts with, before the dialog is shown.
     */
    void close() {
        openButton.setEnabled(table.getSelectedRow() > -1);
    }
}
