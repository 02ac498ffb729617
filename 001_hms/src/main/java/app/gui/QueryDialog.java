package app.gui;

import hms.ResourceLoader;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.project.BasinRef;
import hms.model.project.RunLogEntry;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The report creator: chooses a basin model (mode 0) or a simulation run (mode 1) and a style
 * sheet, then writes the report and shows it (ReportTask). RepCreatorBuilder lays it out.
 */
public class QueryDialog extends JDialog implements CaretListener {

    final ProjectManager projectManager;

    /**
     * 0 for a basin report, 1 for a run report.
     */
    final int mode;

    JComboBox comboBox;
    JTextField styleField;
    JButton browseButton;
    JButton viewButton;
    JButton cancelButton;

    public QueryDialog(Frame owner, ProjectManager projectManager, int mode) {
        super(owner);
        this.projectManager = projectManager;
        this.mode = mode;
    }

    /**
     * Lays the dialog out and shows it on the event thread.
     */
    public void display() {
        SwingUtilities.invokeLater(new RepCreatorBuilder(this, this));
    }

    /**
     * @return the project's basin model names (mode 0) or run names (mode 1)
     */
    DefaultComboBoxModel createModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Project project = projectManager.project();
        if (project == null) {
            return model;
        }
        if (mode == 0) {
            for (Iterator it = project.basinList().iterator(); it.hasNext();) {
                model.addElement(((BasinRef) it.next()).getName());
            }
        } else if (project.runLog() != null) {
            for (Iterator it = project.runLog().getRuns().iterator(); it.hasNext();) {
                model.addElement(((RunLogEntry) it.next()).getName());
            }
        }
        return model;
    }

    Dimension comboMinimumSize() {
        return new Dimension(200, comboBox.getPreferredSize().height);
    }

    /**
     * View is offered once a style sheet is named.
     */
    public void caretUpdate(CaretEvent event) {
        viewButton.setEnabled(styleField.getText().trim().length() > 0);
    }

    void browse(ActionEvent event) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(
                ResourceLoader.getString("RepCreator_StyleFiles") + " (*.xsl)", "xsl", "xslt"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            styleField.setText(chooser.getSelectedFile().getPath());
        }
    }

    /**
     * Writes and shows the report of the chosen basin or run.
     */
    void view(ActionEvent event) {
        Object name = comboBox.getSelectedItem();
        if (name != null) {
            SwingUtilities.invokeLater(new ReportTask(this, name.toString()));
        }
    }

    void cancel(ActionEvent event) {
        setVisible(false);
        dispose();
    }
}
