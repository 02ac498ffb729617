/*
 * Asks for the name and description of a new project item of the dialog's node type and submits
 * them as a CreateDataTask to the serial task executor. showDialog must be called before anything
 * else, because it creates the text fields that create() reads. The Create and Cancel buttons call
 * back into the dialog through two small listener classes. Creating with a name and cancelling
 * both end in close(), which hides and disposes the dialog.
 */
package app.gui;

import hms.NodeType;
import hms.ResourceLoader;
import hms.async.CreateDataTask;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.util.TaskExecutor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Names a new basin model, meteorologic model, control specification or gage and creates it in
 * the background through CreateDataTask.
 */
public class NewGageDialog extends JDialog {

    private final NodeType type;
    private JTextField nameField;
    private JTextField descriptionField;

    public NewGageDialog(Dialog owner, NodeType type) {
        // The dialog is modal, so the setVisible(true) call at the end of showDialog blocks its
        // caller until close() disposes the dialog.
        super(owner, true);
        this.type = type;
    }

    /**
     * Builds the dialog, the name field holding the project's next free default name, and shows it.
     */
    public void showDialog() {
        setTitle(ResourceLoader.getString("NewComp_Title"));
        nameField = new JTextField(defaultName(), 25);
        descriptionField = new JTextField(25);
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        fields.add(new JLabel(ResourceLoader.getString("NewComp_Name")));
        fields.add(nameField);
        fields.add(new JLabel(ResourceLoader.getString("NewComp_Description")));
        fields.add(descriptionField);
        fields.setBorder(new EmptyBorder(12, 12, 5, 11));
        JButton createButton = new JButton(ResourceLoader.getString("NewComp_Create"));
        createButton.addActionListener(new NewGageCreateListener(this));
        JButton cancelButton = new JButton(ResourceLoader.getString("NewComp_Cancel"));
        cancelButton.addActionListener(new NewGageCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(createButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in either field presses Create, so it runs the same empty-name check as a
        // click.
        getRootPane().setDefaultButton(createButton);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void display() {
        showDialog();
    }

    /**
     * Two meteorologic node types share one default name. A gage or any other type gets an empty
     * name, and so does the case where no project is open.
     */
    private String defaultName() {
        Project project = DataManager.getProject();
        if (project == null) {
            return "";
        }
        if (type.is(NodeType.BASIN)) {
            return project.defaultBasinName();
        } else if (type.is(NodeType.MET) || type.is(NodeType.METEOROLOGY)) {
            return project.defaultMetName();
        } else if (type.is(NodeType.CONTROL)) {
            return project.defaultControlName();
        }
        return "";
    }

    /**
     * Creates the item under the typed name; an empty name creates nothing.
     */
    void create() {
        // Only the name is trimmed; the description is passed as typed. A name of three spaces
        // trims to an empty string, so nothing is submitted and the dialog stays open.
        String name = nameField.getText().trim();
        if (name.length() > 0) {
            TaskExecutor.submitSerial(new CreateDataTask(type, name, descriptionField.getText()));
            // The dialog closes right after submitting and does not wait for the item to be
            // created.
            close();
        }
    }

    public void close() {
        // A successful create and Cancel both end here, so the dialog is never reused after it
        // closes.
        setVisible(false);
        dispose();
    }

    static class NewGageCreateListener implements ActionListener {
        final NewGageDialog dialog;

        NewGageCreateListener(NewGageDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.create();
        }
    }

    static class NewGageCancelListener implements ActionListener {
        final NewGageDialog dialog;

        NewGageCancelListener(NewGageDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.close();
        }
    }
}
