/*
 * Edits the program-wide options in a modal dialog. The constructor copies the current values of
 * the given settings into the controls and lays them out. Browse only fills the folder field from
 * a folder chooser and leaves the dialog open. OK writes every control back into the settings
 * under its key, then queues a ProgramSettingsTask on the serial executor with those settings. OK
 * and Cancel both close and dispose the dialog.
 */
package app.gui;

import hms.ResourceLoader;
import hms.async.ProgramSettingsTask;
import hms.model.ViewSettings;
import hms.util.TaskExecutor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The program options: the default project folder, the unit system of new models, and the
 * delete confirmation, error beep and extended output flags. OK writes them into the program
 * settings and applies them through ProgramSettingsTask; Cancel leaves them as they were.
 */
public class ProgramOptionsDialog extends JDialog implements ActionListener {

    /**
     * Shared with the caller and changed in place on OK; Cancel leaves it untouched.
     */
    private final ViewSettings settings;

    final JTextField directoryField = new JTextField(30);

    final JComboBox unitCombo = new JComboBox(new String[] {
        ResourceLoader.getString("ProgOpt_US"), ResourceLoader.getString("ProgOpt_SI") });

    final JCheckBox confirmDeleteBox = new JCheckBox(ResourceLoader.getString("ProgOpt_ConfirmDelete"));

    final JCheckBox beepBox = new JCheckBox(ResourceLoader.getString("ProgOpt_Beep"));

    final JCheckBox extendedOutputBox = new JCheckBox(ResourceLoader.getString("ProgOpt_ExtendedOutput"));

    private final JButton browseButton = new JButton(ResourceLoader.getString("Export_Browse"));

    final JButton okButton = new JButton(ResourceLoader.getString("DescEditor_OK"));

    private final JButton cancelButton = new JButton(ResourceLoader.getString("DescEditor_Cancel"));

    public ProgramOptionsDialog(Frame owner, ViewSettings settings) {
        super(owner, ResourceLoader.getString("ProgOpt_Title"), true);
        this.settings = settings;
        directoryField.setText(settings.getDefaultDirectory());
        // Only a stored unit system of 2 selects the second entry. Any other value, such as 1 or
        // 0, shows as the first entry, and OK then writes 1.
        unitCombo.setSelectedIndex(settings.getUnitSystem() == 2 ? 1 : 0);
        confirmDeleteBox.setSelected(settings.isConfirmBeforeDelete());
        beepBox.setSelected(settings.isBeepEnabled());
        extendedOutputBox.setSelected(settings.isExtendedOutput());
        JPanel directoryPanel = new JPanel(new BorderLayout(5, 0));
        directoryPanel.add(new JLabel(ResourceLoader.getString("ProgOpt_Directory")), BorderLayout.WEST);
        directoryPanel.add(directoryField, BorderLayout.CENTER);
        directoryPanel.add(browseButton, BorderLayout.EAST);
        JPanel unitPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        unitPanel.add(new JLabel(ResourceLoader.getString("ProgOpt_UnitSystem") + " "));
        unitPanel.add(unitCombo);
        JPanel fields = new JPanel(new GridLayout(0, 1, 0, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        fields.add(directoryPanel);
        fields.add(unitPanel);
        fields.add(confirmDeleteBox);
        fields.add(beepBox);
        fields.add(extendedOutputBox);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(cancelButton);
        browseButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Sized from the controls' preferred sizes and centred on the owner; showing it is left to
        // the caller.
        pack();
        setLocationRelativeTo(owner);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Browse returns before the closing steps, so picking a folder only replaces the field
        // text. A cancelled chooser leaves the field as it was.
        if (event.getSource() == browseButton) {
            JFileChooser chooser = new JFileChooser(directoryField.getText());
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showDialog(this, ResourceLoader.getString("DescEditor_OK")) == JFileChooser.APPROVE_OPTION) {
                directoryField.setText(chooser.getSelectedFile().getPath());
            }
            return;
        }
        if (event.getSource() == okButton) {
            // Each combo index maps back to the stored number by adding one: index 0 writes 1 and
            // index 1 writes 2, the inverse of the constructor's choice. The folder is trimmed, so
            // surrounding spaces are not stored.
            settings.setString("Default Directory", directoryField.getText().trim());
            settings.setInt("Unit System", unitCombo.getSelectedIndex() + 1);
            settings.setBoolean("Confirm Delete", confirmDeleteBox.isSelected());
            settings.setBoolean("Beep", beepBox.isSelected());
            settings.setBoolean("Extended Output", extendedOutputBox.isSelected());
            // Queued only after all five values are set, so the task is handed the new options.
            TaskExecutor.submitSerial(new ProgramSettingsTask(settings));
        }
        // Reached for OK and Cancel alike; every source other than Browse ends the dialog.
        setVisible(false);
        dispose();
    }
}
