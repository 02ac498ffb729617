/*
 * A non-modal dialog lists the project's open basin and meteorologic models and takes a file path,
 * typed or browsed. On Export it runs an ExportTask on the serial executor and waits for its
 * result. display lays the dialog out and must run before any button is used. Every way of closing
 * goes through close, which drops the project and disposes the dialog, so an instance is not shown
 * again.
 */
package app.gui;

import hms.ResourceLoader;
import hms.async.ExportTask;
import hms.model.ElementComputeTarget;
import hms.model.Project;
import hms.model.data.DataIdentifierSet;
import hms.util.TaskExecutor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Exports the project's open basin model or meteorologic model to a file of the user's choice
 * (ExportTask on the serial executor). An existing file is replaced only when asked.
 */
public class ExportDialog extends JDialog implements ActionListener {

    private Project project;
    private JComboBox modelCombo;
    private JTextField fileField;
    private JCheckBox overwriteBox;
    private JButton browseButton;
    private JButton exportButton;

    public ExportDialog(Frame owner, Project project) {
        super(owner, false);
        this.project = project;
        // Routes window events to processWindowEvent even though no window listener is added, so
        // the close box reaches close.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * @return the open models of the project, basin model first
     */
    private Vector models() {
        // Basin first, then meteorologic. The combo's labels are built from this list, and export
        // maps the selected index back through a fresh call in the same order.
        Vector models = new Vector();
        if (project.basin() != null) {
            models.add(project.basin());
        }
        if (project.met() != null) {
            models.add(project.met());
        }
        return models;
    }

    /**
     * Lays out the dialog and shows it; with no open model, says so instead.
     */
    public void display() {
        Vector models = models();
        // With neither model open, only a message shows, and the dialog is disposed without having
        // been laid out.
        if (models.isEmpty()) {
            JOptionPane.showMessageDialog(getOwner(), ResourceLoader.getString("Export_NoModel"),
                    ResourceLoader.getString("Export_Title"), JOptionPane.INFORMATION_MESSAGE);
            dispose();
            return;
        }
        setTitle(ResourceLoader.getString("Export_Title"));
        Vector names = new Vector();
        for (int i = 0; i < models.size(); i++) {
            // Each name follows its kind, so a basin and a met model of one name are two choices.
            names.add(ResourceLoader.getString(models.get(i) == project.basin() ? "Basin_Model_NN" : "Met_Model_NN")
                    + ": " + ((ElementComputeTarget) models.get(i)).getName());
        }
        modelCombo = new JComboBox(names);
        fileField = new JTextField(30);
        browseButton = new JButton(ResourceLoader.getString("Export_Browse"));
        browseButton.addActionListener(this);
        overwriteBox = new JCheckBox(ResourceLoader.getString("Export_Overwrite"));
        JPanel fields = new JPanel(new GridLayout(0, 1, 0, 4));
        fields.add(new JLabel(ResourceLoader.getString("Export_Model")));
        fields.add(modelCombo);
        fields.add(new JLabel(ResourceLoader.getString("Export_File")));
        JPanel filePanel = new JPanel(new BorderLayout(5, 0));
        filePanel.add(fileField, BorderLayout.CENTER);
        filePanel.add(browseButton, BorderLayout.EAST);
        fields.add(filePanel);
        fields.add(overwriteBox);
        exportButton = new JButton(ResourceLoader.getString("Export_Export"));
        exportButton.addActionListener(this);
        JButton cancelButton = new JButton(ResourceLoader.getString("Export_Cancel"));
        cancelButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(exportButton);
        buttons.add(cancelButton);
        JPanel main = new JPanel(new BorderLayout(0, 5));
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        main.add(fields, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(main);
        // Enter in the dialog presses Export.
        getRootPane().setDefaultButton(exportButton);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == browseButton) {
            // The chooser opens in the project folder. Cancelling it leaves the typed path as it
            // was.
            JFileChooser chooser = new JFileChooser(project.projectDirectory());
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                fileField.setText(chooser.getSelectedFile().getPath());
            }
        } else if (e.getSource() == exportButton) {
            export();
        } else {
            // Only the Cancel button is left here.
            close();
        }
    }

    /**
     * Exports the chosen model and closes; a failed export leaves the dialog open with a message.
     */
    private void export() {
        String path = fileField.getText().trim();
        // A blank or all-space path does nothing: no message, and the dialog stays open.
        if (path.length() == 0) {
            return;
        }
        // The index matches only while the project's open models are the same as when display
        // built the combo. With both open, index 0 is the basin model and 1 the meteorologic
        // model.
        ElementComputeTarget model = (ElementComputeTarget) models().get(modelCombo.getSelectedIndex());
        ExportTask task = new ExportTask(model, new File(path), new DataIdentifierSet());
        // An existing file is replaced only when the box is ticked.
        task.setOverwrite(overwriteBox.isSelected());
        Object result = null;
        try {
            // get() blocks this handler, and so the event thread, until the serial executor has
            // run every task queued before this one and then this one.
            result = TaskExecutor.submitSerial(task).get();
        } catch (InterruptedException ie) {
        } catch (ExecutionException ee) {
        }
        // Only a Boolean.TRUE result closes the dialog. A false or non-Boolean result, or the null
        // left when get() is interrupted or the task throws, shows the failure with the path and
        // keeps the dialog open.
        if (Boolean.TRUE.equals(result)) {
            close();
        } else {
            JOptionPane.showMessageDialog(this,
                    MessageFormat.format(ResourceLoader.getString("Export_Failed"), new Object[] { path }),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void close() {
        setVisible(false);
        // The dialog is not reusable after this: models() would dereference the null project.
        project = null;
        dispose();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // The close box takes the same path as Cancel. Other window events keep their default
        // handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        } else {
            super.processWindowEvent(e);
        }
    }
}
