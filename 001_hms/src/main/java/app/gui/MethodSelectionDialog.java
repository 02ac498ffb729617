/*
 * Builds and shows the modal dialog in which the user picks a method for the subbasins held by
 * SedimentMethodDialog. The combo box and both buttons are stored on that dialog, and the two
 * action delegates get this runnable. The title of the method panel depends on the number of
 * subbasins and on whether the dialog was opened from a list. The final setVisible call blocks
 * until the modal dialog closes, so run() returns only then.
 */
package app.gui;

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

class MethodSelectionDialog
  implements Runnable
{
  final SedimentMethodDialog dialog;
  
  MethodSelectionDialog(SedimentMethodDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void run() {
    String title = hms.ResourceLoader.getString("Change_Methods_Title");
    this.dialog.setTitle(title);
    this.dialog.setResizable(true);
    
    JLabel label = new JLabel(hms.ResourceLoader.getString("Change_Methods_Name") + " :");
    label.setToolTipText(hms.ResourceLoader.getString("Change_ErosionMethod_Name_TT"));
    // The combo box is built from the factory's method list, but the setModel call below replaces
    // its model with the three named entries.
    this.dialog.comboBox = new hms.gui.controls.MethodComboBox(hms.model.data.DataLimits.GageFactory.getMethods());
    
    Vector<String> items = new Vector<String>();
    
    String thresholdX = hms.ResourceLoader.getString("EMU_Name");
    String widthX = hms.ResourceLoader.getString("EBW_Name");
    items.add(thresholdX);
    items.add(widthX);
    // Only the two method names are sorted, with the data settings' name comparator: if it orders
    // them B then A, the final list is the none entry, B, A.
    Collections.sort(items, hms.model.data.DataSettings.getNameComparator());
    // the "none" entry always stays first, ahead of the sorted methods
    items.add(0, hms.ResourceLoader.getString("ENN_Name"));
    this.dialog.comboBox.setModel(new DefaultComboBoxModel(items));
    
    this.dialog.changeButton = new JButton(hms.ResourceLoader.getString("Change_Methods_Change"));
    this.dialog.changeButton.setAlignmentX(0.5F);
    this.dialog.changeButton.setToolTipText(hms.ResourceLoader.getString("Change_ErosionMethod_Change_TT"));
    // Both delegates receive this runnable, not the dialog.
    this.dialog.changeButton.addActionListener(new FirstActionDelegate(this));
    
    this.dialog.cancelButton = new JButton(hms.ResourceLoader.getString("Change_Methods_Cancel"));
    this.dialog.cancelButton.setAlignmentX(0.5F);
    this.dialog.cancelButton.setToolTipText(hms.ResourceLoader.getString("Change_Methods_Cancel_TT"));
    this.dialog.cancelButton.addActionListener(new SecondActionDelegate(this));
    
    JPanel panel1 = new JPanel();
    
    FlowLayout layout1 = new FlowLayout();
    layout1.setAlignment(FlowLayout.CENTER);
    panel1.add(label);
    panel1.add(this.dialog.comboBox);
    
    javax.swing.border.TitledBorder border2 = null; javax.swing.border.TitledBorder border3 = null;
    javax.swing.border.TitledBorder border4 = null; javax.swing.border.TitledBorder border5 = null;
    CompoundBorder border1;
    // One subbasin selects a singular title and any other count, zero included, a plural one;
    // fromList then picks the a or b key. For example, three subbasins with fromList false give
    // the Border2b title.
    if (this.dialog.subBasins.size() == 1) {
      if (this.dialog.fromList) {
        border2 = BorderFactory.createTitledBorder(hms.ResourceLoader.getString("Change_ErosionMethod_Border1a"));
        border1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border2);
      } else {
        border3 = BorderFactory.createTitledBorder(hms.ResourceLoader.getString("Change_ErosionMethod_Border1b"));
        border1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border3);
      }
    } else if (this.dialog.fromList) {
      border4 = BorderFactory.createTitledBorder(hms.ResourceLoader.getString("Change_ErosionMethod_Border2a"));
      border1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border4);
    } else {
      border5 = BorderFactory.createTitledBorder(hms.ResourceLoader.getString("Change_ErosionMethod_Border2b"));
      border1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border5);
    }
    // A titled border made from a border with no text has an empty title, so border1 draws the
    // outline with no second title.
    panel1.setBorder(BorderFactory.createTitledBorder(border1));
    
    JPanel panel = new JPanel();
    FlowLayout layout = new FlowLayout();
    // Trailing alignment puts the buttons at the right edge in left-to-right locales.
    layout.setAlignment(FlowLayout.TRAILING);
    

    panel.setLayout(layout);
    panel.add(this.dialog.changeButton);
    panel.add(this.dialog.cancelButton);
    // Leaves 10 pixels below the buttons and 7 at their right.
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));
    
    JPanel jp1 = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    jp1.setLayout(gbl);
    GridBagConstraints grid = new GridBagConstraints();
    grid.gridx = 0;
    grid.gridy = 0;
    grid.weightx = 1.0D;
    grid.weighty = 1.0D;
    // The method panel takes all spare space and stays
    // at the top.
    grid.anchor = GridBagConstraints.NORTH;
    grid.fill = GridBagConstraints.BOTH;
    jp1.add(panel1, grid);
    
    GridBagConstraints grid1 = new GridBagConstraints();
    grid1.gridx = 0;
    grid1.gridy = 2;
    // Row 1 is left empty, and GridBagLayout gives
    // an empty row no height.
    grid1.anchor = GridBagConstraints.CENTER;
    grid1.fill = GridBagConstraints.HORIZONTAL;
    grid1.insets = new java.awt.Insets(5, 0, 0, 0);
    jp1.add(panel, grid1);
    
    this.dialog.getContentPane().add(jp1);
    
    // The setResizable(false) here overrides the earlier true, so the 350 by 150 size stays fixed.
    this.dialog.setSize(350, 150);
    this.dialog.setModal(true);
    this.dialog.setResizable(false);
    // Pressing Enter in the dialog triggers the Change button.
    this.dialog.getRootPane().setDefaultButton(this.dialog.changeButton);
    this.dialog.setLocationRelativeTo(this.dialog.getParent());
    // Must stay last: on a modal dialog this call blocks until the dialog closes, so any later
    // step would run only after that.
    this.dialog.setVisible(true);
  }
}
