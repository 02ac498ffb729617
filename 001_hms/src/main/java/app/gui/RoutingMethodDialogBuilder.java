/*
 * Builds the routing method dialog's controls and shows it, when run on the event thread after
 * RoutingMethodDialog.showDialog posts it. It assigns the dialog's methodCombo, changeButton and
 * cancelButton, which stay null until then. It reads reaches and hasSelection, which the dialog's
 * constructor has already set. The combo offers "none" first, then six routing method names in
 * sorted order, and the panel title reflects whether one or several reaches are affected and
 * whether they were selected. Showing the modal dialog is the last step.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.controls.MethodComboBox;
import hms.model.data.DataLimits;
import hms.model.data.DataSettings;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

class RoutingMethodDialogBuilder implements Runnable {
  /**
   * The dialog being built; both button listeners are handed this builder rather than the dialog.
   */
  final RoutingMethodDialog dialog;

  RoutingMethodDialogBuilder(RoutingMethodDialog dialog) {
    this.dialog = dialog;
  }

  public void run() {
    String title = ResourceLoader.getString("Change_Methods_Title");
    this.dialog.setTitle(title);
    this.dialog.setResizable(true);

    String methodPrompt = ResourceLoader.getString("Change_Methods_Name");
    JLabel methodLabel = new JLabel(new StringBuilder(String.valueOf(methodPrompt)).append(" :").toString());
    methodLabel.setToolTipText(ResourceLoader.getString("Change_RoutingMethods_Name_TT"));
    this.dialog.methodCombo = new MethodComboBox(DataLimits.GageFactory.get());

    // The six names are sorted by the program's comparator before HNN_Name is inserted at index 0,
    // so the list has seven entries with "none" first whatever the sort does.
    Vector methods = new Vector();
    String namesArray = ResourceLoader.getString("HLG_Name");
    String strArray = ResourceLoader.getString("HSS_Name");
    String hkw = ResourceLoader.getString("HKW_Name");
    String hmu = ResourceLoader.getString("HMU_Name");
    String hmc = ResourceLoader.getString("HMC_Name");
    String hmp = ResourceLoader.getString("HMP_Name");
    methods.add(namesArray);
    methods.add(strArray);
    methods.add(hkw);
    methods.add(hmu);
    methods.add(hmc);
    methods.add(hmp);

    Collections.sort(methods, DataSettings.getComparator());

    methods.add(0, ResourceLoader.getString("HNN_Name"));

    // DefaultComboBoxModel selects its first element, so "none" is preselected.
    this.dialog.methodCombo.setModel(new DefaultComboBoxModel(methods));

    this.dialog.changeButton = new JButton(ResourceLoader.getString("Change_Methods_Change"));
    this.dialog.changeButton.setAlignmentX(0.5F);
    this.dialog.changeButton.setToolTipText(ResourceLoader.getString("Change_RoutingMethods_Change_TT"));
    // This button is also made the root pane's default below, so Enter triggers it.
    this.dialog.changeButton.addActionListener(new RoutingChangeListener(this));

    this.dialog.cancelButton = new JButton(ResourceLoader.getString("Change_Methods_Cancel"));
    this.dialog.cancelButton.setAlignmentX(0.5F);
    this.dialog.cancelButton.setToolTipText(ResourceLoader.getString("Change_Methods_Cancel_TT"));
    this.dialog.cancelButton.addActionListener(new RoutingCancelListener(this));

    JPanel hydrologicPanel = new JPanel();
    FlowLayout fl = new FlowLayout();
    fl.setAlignment(FlowLayout.CENTER);
    hydrologicPanel.add(methodLabel);
    hydrologicPanel.add(this.dialog.methodCombo);

    CompoundBorder border = null;

    // Border1a is for one selected reach, Border1b for a basin with a single reach and no
    // selection, and Border2a or Border2b for any other count, with or without a selection. A
    // selection that holds no reach has size 0 and gets Border2a.
    if (this.dialog.reaches.size() == 1)
    {
      if (this.dialog.hasSelection)
      {
        String tmp = ResourceLoader.getString("Change_RoutingMethods_Border1a");
        TitledBorder hydrologicBorder = BorderFactory.createTitledBorder(tmp);
        border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), hydrologicBorder);
      }
      else
      {
        String tmp = ResourceLoader.getString("Change_RoutingMethods_Border1b");
        TitledBorder hydrologicBorder = BorderFactory.createTitledBorder(tmp);
        border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), hydrologicBorder);
      }
    }
    else if (this.dialog.hasSelection)
    {
      String tmp = ResourceLoader.getString("Change_RoutingMethods_Border2a");
      TitledBorder hydrologicBorder = BorderFactory.createTitledBorder(tmp);
      border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), hydrologicBorder);
    }
    else
    {
      String tmp = ResourceLoader.getString("Change_RoutingMethods_Border2b");
      TitledBorder hydrologicBorder = BorderFactory.createTitledBorder(tmp);
      border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), hydrologicBorder);
    }

    hydrologicPanel.setBorder(BorderFactory.createTitledBorder(border));

    JPanel buttonPanel = new JPanel();
    fl = new FlowLayout();
    fl.setAlignment(FlowLayout.TRAILING);
    buttonPanel.setLayout(fl);
    buttonPanel.add(this.dialog.changeButton);
    buttonPanel.add(this.dialog.cancelButton);

    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0D;
    c.weighty = 1.0D;
    // Weights of 1.0 give this row the spare space.
    c.anchor = GridBagConstraints.NORTH;

    // Filling both ways lets the titled panel stretch to the dialog's width and take the spare
    // height.
    c.fill = GridBagConstraints.BOTH;
    panel.add(hydrologicPanel, c);

    c = new GridBagConstraints();

    c.gridx = 0;
    // Row 1 is empty, so GridBagLayout gives it no size and the button row sits right under the
    // method panel, separated only by the 5-pixel top inset.
    c.gridy = 2;
    c.anchor = GridBagConstraints.CENTER;

    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 0, 0, 0);
    panel.add(buttonPanel, c);
    this.dialog.getContentPane().add(panel);

    // The dialog keeps a fixed 350 by 150 pixels, because resizing is turned off right after the
    // size is set.
    this.dialog.setSize(350, 150);
    this.dialog.setModal(true);
    this.dialog.setResizable(false);

    this.dialog.getRootPane().setDefaultButton(this.dialog.changeButton);

    // Centers the dialog over the frame given to its constructor.
    this.dialog.setLocationRelativeTo(this.dialog.getParent());

    // A modal dialog's setVisible(true) blocks until it is hidden, so this stays the final step in
    // run.
    this.dialog.setVisible(true);
  }
}
