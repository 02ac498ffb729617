package app.gui;

import hec.heclib.util.booleanContainer;

import hms.ResourceLoader;
import hms.async.AddRunTask;
import hms.model.Project;
import hms.util.TaskExecutor;
import hms.util.UnsavedChangesPrompt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Creates a simulation run from a name, a basin model, a meteorologic model and a control
 * specification of the project.
 */
public class NewRunDialog extends JDialog {

    private Project project;
    private JTextField nameField;
    private JComboBox basinCombo;
    private JComboBox metCombo;
    private JComboBox controlCombo;

    public NewRunDialog(Dialog owner, Project project) {
        super(owner, true);
        this.project = project;
    }

    /**
     * Builds the dialog from the project's models and shows it; returns once it is closed.
     */
    public void open() {
        setTitle(ResourceLoader.getString("NewRun_Title"));
        nameField = new JTextField(project.defaultRunName(), 25);
        basinCombo = new JComboBox(project.getBasinNameList().toArray());
        metCombo = new JComboBox(project.getMetNameList().toArray());
        controlCombo = new JComboBox(project.getControlNameList().toArray());
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        fields.add(new JLabel(ResourceLoader.getString("NewRun_Name")));
        fields.add(nameField);
        fields.add(new JLabel(ResourceLoader.getString("NewRun_Basin")));
        fields.add(basinCombo);
        fields.add(new JLabel(ResourceLoader.getString("NewRun_Met")));
        fields.add(metCombo);
        fields.add(new JLabel(ResourceLoader.getString("NewRun_Control")));
        fields.add(controlCombo);
        fields.setBorder(new EmptyBorder(12, 12, 5, 11));
        JButton createButton = new JButton(ResourceLoader.getString("NewRun_Create"));
        createButton.addActionListener(new NewRunCreateListener(this));
        JButton cancelButton = new JButton(ResourceLoader.getString("NewRun_Cancel"));
        cancelButton.addActionListener(new NewRunCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(createButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(createButton);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * Adds the run in the background; a run needs a name and a basin model.
     */
    void create() {
        String name = nameField.getText().trim();
        Object basin = basinCombo.getSelectedItem();
        if (name.length() == 0 || basin == null) {
            return;
        }
        // The new run becomes current, and its task may close the open models: unsaved ones are
        // settled here on the event thread, as a run chosen in the explorer settles them, since
        // their own question, asked on the task's thread under the models' lock, could not show.
        booleanContainer prompt = new booleanContainer();
        UnsavedChangesPrompt.confirmSaveAll(this, prompt);
        if (!prompt.value) {
            return;
        }
        AddRunTask task = new AddRunTask(name, basin.toString());
        if (metCombo.getSelectedItem() != null) {
            task.setMeteorologyName(metCombo.getSelectedItem().toString());
        }
        if (controlCombo.getSelectedItem() != null) {
            task.setControlName(controlCombo.getSelectedItem().toString());
        }
        TaskExecutor.submitSerial(task);
        close();
    }

    public void close() {
        setVisible(false);
        project = null;
        dispose();
    }

    static class NewRunCreateListener implements ActionListener {
        final NewRunDialog dialog;

        NewRunCreateListener(NewRunDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.create();
        }
    }

    static class NewRunCancelListener implements ActionListener {
        final NewRunDialog dialog;

        NewRunCancelListener(NewRunDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.close();
        }
    }
}
