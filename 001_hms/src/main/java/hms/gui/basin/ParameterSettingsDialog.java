/*
 * Shows a computation point's calibration variables in a three-column table (location, parameter,
 * value) and writes edited values back to the variables when Apply is pressed. Each fill()
 * rebuilds the variables list and the table rows together from the point's computation set, so row
 * r always belongs to variables index r. apply() depends on that pairing and calls fill()
 * afterwards, so the table shows what the variables actually hold. setElement switches to another
 * point and refills. showDialog fills the table before packing. Editing and Apply are both blocked
 * when the basin does not permit saving.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.ModelParameter;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.CalibrationVariable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The calibration parameters of a computation point with their values; a typed value is set
 * on the point's elements by Apply. It follows the point chosen in the manager.
 */
class ParameterSettingsDialog extends JDialog {
  private final Basin basin;
  private BasinElement3 element;
  /**
   * Holds the shown point's variables in the same order as the table rows; fill() replaces its
   * contents each time.
   */
  private final List variables = new ArrayList();
  private final DefaultTableModel model = new DefaultTableModel() {
    @Override
    public boolean isCellEditable(int row, int column) {
      // Only the value column (index 2) is editable, and only when there is no basin or the basin
      // permits saving; the other two columns are read-only labels.
      return column == 2 && (basin == null || basin.savePermitted());
    }
  };
  private final JTable table = new JTable(model);

  /**
   * The dialog is modeless, and the table stays empty until showDialog or setElement calls fill().
   */
  ParameterSettingsDialog(Dialog owner, Basin basin, BasinElement3 point) {
    super(owner, false);
    this.basin = basin;
    this.element = point;
    JScrollPane pane = new JScrollPane(table);
    pane.setPreferredSize(new Dimension(460, 220));
    JButton apply = new JButton(ResourceLoader.getString("CPSub_Apply"));
    apply.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        apply();
      }
    });
    // Uses the same test as cell editing, but it is checked only once here, so a later change in
    // save permission does not update the button.
    apply.setEnabled(basin == null || basin.savePermitted());
    JButton close = new JButton(ResourceLoader.getString("CP_Close_L"));
    close.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        closeDialog();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(apply);
    buttons.add(close);
    JPanel content = new JPanel(new BorderLayout(4, 4));
    content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    content.add(pane, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
  }

  /** Shows another point's parameters. */
  public void setElement(BasinElement3 point) {
    this.element = point;
    fill();
  }

  private void fill() {
    // When there is no point, the title has no bracketed name.
    setTitle(ResourceLoader.getString("CPSub_ParameterSettings_Title")
        + (element == null ? "" : " [" + element.getName() + "]"));
    variables.clear();
    if (element != null) {
      // Reads the same variable set (argument 1) that the select and unselect parameter dialogs
      // use, so parameters chosen there show up here.
      variables.addAll(element.getComputationSet().getVariables(1));
    }
    Object[][] rows = new Object[variables.size()][3];
    for (int r = 0; r < variables.size(); r++) {
      CalibrationVariable variable = (CalibrationVariable)variables.get(r);
      ModelParameter parameter = variable.getParameterId();
      rows[r][0] = variable.getLocation();
      // A variable without a parameter id is labelled by its variable type instead.
      rows[r][1] = parameter == null ? String.valueOf(variable.getVariableType()) : parameter.getDisplayString(true);
      ParameterValue value = variable.getValue();
      // An absent or unset value is shown as an empty cell, which apply() treats as "no change".
      rows[r][2] = value != null && value.hasValue() ? value.toString() : "";
    }
    // setDataVector replaces all rows and the column names, so any edits not yet applied are lost.
    model.setDataVector(rows, new Object[] {
        ResourceLoader.getString("CPSub_Element"),
        ResourceLoader.getString("CPSub_Parameter"),
        ResourceLoader.getString("CPSub_Value")});
  }

  private void apply() {
    if (table.isEditing()) {
      // Commits the text of a cell still being edited to the model; without this, the value being
      // typed would not be seen by the loop below.
      table.getCellEditor().stopCellEditing();
    }
    boolean refused = false;
    // Stops at the shorter of the two sizes, so a mismatch between the list and the table cannot
    // index past either one.
    for (int r = 0; r < variables.size() && r < model.getRowCount(); r++) {
      CalibrationVariable variable = (CalibrationVariable)variables.get(r);
      String text = model.getValueAt(r, 2) == null ? "" : model.getValueAt(r, 2).toString().trim();
      ParameterValue old = variable.getValue();
      String before = old != null && old.hasValue() ? old.toString() : "";
      // Empty cells and unchanged text are skipped, so clearing a cell never unsets a value. The
      // comparison is on text: if the stored value is "2.5", typing "2.5" is skipped, but "2.50"
      // is parsed and set.
      if (text.length() == 0 || text.equals(before)) {
        continue;
      }
      double number = ModelParameter.parseValue(text);
      // A NaN from parsing or a nonzero result from setValue marks the row as refused. The loop
      // still goes on to the remaining rows, and only one warning is shown at the end.
      if (Double.isNaN(number) || variable.setValue(number) != 0) {
        refused = true;
      }
    }
    if (refused) {
      JOptionPane.showMessageDialog(this, ResourceLoader.getString("CPSub_Refused"), getTitle(),
          JOptionPane.WARNING_MESSAGE);
    }
    // Refilling puts back the stored text for refused rows and shows the normalised text for
    // accepted ones.
    fill();
  }

  public void showDialog() {
    fill();
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  /**
   * Disposing releases the window, so a new dialog is needed to show it again.
   */
  public void closeDialog() {
    setVisible(false);
    dispose();
  }
}
