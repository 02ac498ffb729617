/*
 * Builds the channel loss dialog's controls and shows it, when run on the event thread after the
 * dialog's showDialog posts it. It fills the dialog's methodCombo, changeButton and cancelButton
 * fields, which stay null until then. It reads reaches and hasSelection, which the dialog's
 * constructor has already set. The combo lists a "none" name first, then two loss method names in
 * sorted order, and the panel title reflects how many reaches are affected and whether they came
 * from a selection. Showing the modal dialog is the last step.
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

class ChannelLossDialogBuilder implements Runnable {
  /**
   * The dialog whose fields this builder fills; both button listeners receive this builder, not
   * the dialog.
   */
  final ChannelLossMethodDialog dialog;

  ChannelLossDialogBuilder(ChannelLossMethodDialog dialog) {
    this.dialog = dialog;
  }

  public void run() {
    String title = ResourceLoader.getString("Change_Methods_Title");
    this.dialog.setTitle(title);
    this.dialog.setResizable(true);

    String methodPrompt = ResourceLoader.getString("Change_Methods_Name");
    JLabel methodLabel = new JLabel(new StringBuilder(String.valueOf(methodPrompt)).append(" :").toString());
    methodLabel.setToolTipText(ResourceLoader.getString("Change_LossMethods_Name_TT"));
    this.dialog.methodCombo = new MethodComboBox(DataLimits.GageFactory.get());

    // The two loss method names are sorted with the program's comparator, then HNN_Name goes in at
    // index 0 so it stays first whatever the sort order; the combo ends with three entries.
    Vector methods = new Vector();
    String namesArray = ResourceLoader.getString("HCC_Name");
    String strArray = ResourceLoader.getString("HPL_Name");
    methods.add(namesArray);
    methods.add(strArray);

    Collections.sort(methods, DataSettings.getComparator());

    methods.add(0, ResourceLoader.getString("HNN_Name"));

    // DefaultComboBoxModel selects its first element, so the "none" name is preselected.
    this.dialog.methodCombo.setModel(new DefaultComboBoxModel(methods));

    this.dialog.changeButton = new JButton(ResourceLoader.getString("Change_Methods_Change"));
    this.dialog.changeButton.setAlignmentX(0.5F);
    this.dialog.changeButton.setToolTipText(ResourceLoader.getString("Change_LossMethods_Change_TT"));
    // This button also becomes the root pane's default button below, so pressing Enter triggers
    // it.
    this.dialog.changeButton.addActionListener(new ChannelLossChangeListener(this));

    this.dialog.cancelButton = new JButton(ResourceLoader.getString("Change_Methods_Cancel"));
    this.dialog.cancelButton.setAlignmentX(0.5F);
    this.dialog.cancelButton.setToolTipText(ResourceLoader.getString("Change_Methods_Cancel_TT"));
    this.dialog.cancelButton.addActionListener(new ChannelLossCancelListener(this));

    JPanel hydrologicPanel = new JPanel();
    FlowLayout fl = new FlowLayout();
    fl.setAlignment(FlowLayout.CENTER);
    hydrologicPanel.add(methodLabel);
    hydrologicPanel.add(this.dialog.methodCombo);

    CompoundBorder border = null;

    // The four title keys cover one reach or many, each either selected or taken from the whole
    // basin. A count of zero, as when a selection holds no reach, falls through to the many-reach
    // branch and, with a selection, uses Border2a.
    if (this.dialog.reaches.size() == 1)
    {
      if (this.dialog.hasSelection)
      {
        String tmp = ResourceLoader.getString("Change_LossMethods_Border1a");
        TitledBorder hydrologicBorder = BorderFactory.createTitledBorder(tmp);
        border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), hydrologicBorder);
      }
      else
      {
        String tmp = ResourceLoader.getString("Change_LossMethods_Border1b");
        TitledBorder hydrologicBorder = BorderFactory.createTitledBorder(tmp);
        border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), hydrologicBorder);
      }
    }
    else if (this.dialog.hasSelection)
    {
      String tmp = ResourceLoader.getString("Change_LossMethods_Border2a");
      TitledBorder hydrologicBorder = BorderFactory.createTitledBorder(tmp);
      border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), hydrologicBorder);
    }
    else
    {
      String tmp = ResourceLoader.getString("Change_LossMethods_Border2b");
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

    // The method panel takes row 0 with both weights at 1.0, so any height left in the fixed
    // 150-pixel dialog goes to it rather than to the buttons.
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0D;
    c.weighty = 1.0D;
    // The method row stays at the top.
    c.anchor = GridBagConstraints.NORTH;

    c.fill = GridBagConstraints.BOTH;
    panel.add(hydrologicPanel, c);

    c = new GridBagConstraints();

    c.gridx = 0;
    // Nothing is placed in row 1, so GridBagLayout gives that row no height and the button row
    // sits directly under the method panel, apart from the 5-pixel top inset.
    c.gridy = 2;
    c.anchor = GridBagConstraints.CENTER;

    // The buttons stretch only across.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 0, 0, 0);
    panel.add(buttonPanel, c);
    this.dialog.getContentPane().add(panel);

    // The size is set after the content is added, and resizing is then turned off, so the dialog
    // stays 350 by 150 pixels.
    this.dialog.setSize(350, 150);
    this.dialog.setModal(true);
    this.dialog.setResizable(false);

    this.dialog.getRootPane().setDefaultButton(this.dialog.changeButton);

    // Centers the dialog over the frame passed to its constructor.
    this.dialog.setLocationRelativeTo(this.dialog.getParent());

    // For a modal dialog this call blocks until the dialog is hidden, so it stays the final step
    // of run.
    this.dialog.setVisible(true);
  }
}
