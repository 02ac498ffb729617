/*
 * Modal dialog that creates one depth-area analysis in the project's analysis manager. It offers a
 * suggested name, a description and a run chosen from the project's run log. Create, which is also
 * the Enter default, calls create and disposes only on true, so a missing field or a refused name
 * leaves the dialog open. Cancel disposes without creating anything. display packs, centres and
 * shows the dialog; since it is modal, that call returns once the dialog is disposed.
 */
package hms.gui.deptharea;

import hms.ResourceLoader;
import hms.model.Project;
import hms.model.Simulation;
import hms.model.project.Run;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates a depth-area analysis: its name, description and the simulation run it is computed
 * from. The analysis manager reports a refused name itself.
 */
public class NewAnalysisDialog extends JDialog {

  private final Project project;
  private final JTextField nameField = new JTextField(24);
  private final JTextField descriptionField = new JTextField(24);
  private final JComboBox runBox = new JComboBox();

  public NewAnalysisDialog(Dialog owner, Project project) {
    super(owner, true);
    this.project = project;
    setTitle(ResourceLoader.getString("NewAnalysis_Title"));
    // The manager suggests a name for the depth-area type; the user may change it.
    nameField.setText(project.getAnalysisManager().newAnalysisName(AnalysisType.DEPTH_AREA));
    for (Iterator it = project.runLog().getRuns().iterator(); it.hasNext(); ) {
      Object run = it.next();
      // The box holds run names as strings, and create passes the selected one on through
      // toString. Log entries that are not Run are cast to Simulation.
      runBox.addItem(run instanceof Run ? ((Run)run).getName() : ((Simulation)run).getName());
    }

    JPanel fields = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(3, 3, 3, 3);
    c.anchor = GridBagConstraints.WEST;
    addRow(fields, c, 0, "NewAnalysis_Name", nameField);
    addRow(fields, c, 1, "NewAnalysis_Description", descriptionField);
    addRow(fields, c, 2, "NewAnalysis_Run", runBox);

    JButton create = new JButton(ResourceLoader.getString("NewAnalysis_Create"));
    create.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (create()) {
          dispose();
        }
      }
    });
    JButton cancel = new JButton(ResourceLoader.getString("DepthAreaWizCancel"));
    cancel.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    // With no runs, Create stays disabled and a notice is shown above the fields, so no analysis
    // can be made without a run.
    create.setEnabled(runBox.getItemCount() > 0);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(create);
    buttons.add(cancel);

    JPanel content = new JPanel(new BorderLayout(4, 4));
    content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    content.add(fields, BorderLayout.CENTER);
    if (runBox.getItemCount() == 0) {
      content.add(new JLabel(ResourceLoader.getString("NewAnalysis_NoRuns")), BorderLayout.NORTH);
    }
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    getRootPane().setDefaultButton(create);
  }

  /**
   * Lays out one labelled row: the label sits in column 0 at its natural width, and the field in
   * column 1 takes all extra width. The constraints object is shared, so gridx, gridy, fill and
   * weightx are set on every call. The insets and anchor set once by the caller carry over to
   * every cell.
   */
  private static void addRow(JPanel panel, GridBagConstraints c, int row, String key, java.awt.Component field) {
    c.gridx = 0;
    c.gridy = row;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    panel.add(new JLabel(ResourceLoader.getString(key)), c);
    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    panel.add(field, c);
  }

  /** Creates the analysis; false when the manager refused it. */
  boolean create() {
    String name = nameField.getText().trim();
    Object run = runBox.getSelectedItem();
    // Example: a name of three spaces trims to empty and gets the warning. Returning false keeps
    // the dialog open.
    if (name.length() == 0 || run == null) {
      JOptionPane.showMessageDialog(this, ResourceLoader.getString("NewAnalysis_Missing"), getTitle(),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    Analysis analysis = project.getAnalysisManager().createAnalysis(name, AnalysisType.DEPTH_AREA);
    if (analysis == null) {
      // Returning false keeps the dialog open so the user can change the name.
      return false;
    }
    // The description is trimmed; a blank entry is stored as an empty string.
    analysis.setDescription(descriptionField.getText().trim());
    if (analysis instanceof AlternativeElement) {
      // sets the simulation run the analysis is computed from
      ((AlternativeElement)analysis).notifyDssFileChanged(run.toString());
    }
    return true;
  }

  /** Shows the dialog over its owner. */
  public void display() {
    // Packed before centring, so the location is computed from the final size.
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }
}
