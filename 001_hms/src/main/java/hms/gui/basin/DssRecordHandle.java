package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.CalibrationVariable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One calibration parameter row of the element settings dialog: its name and a field holding
 * its value. The typed text is written to the parameter by the dialog's Apply.
 */
class DssRecordHandle extends JPanel {
  final ElementSettingsDialog owner;
  private CalibrationVariable variable;
  private final JLabel label = new JLabel();
  private final JTextField field = new JTextField(10);

  DssRecordHandle(ElementSettingsDialog owner, CalibrationVariable variable) {
    super(new BorderLayout(8, 0));
    this.owner = owner;
    this.variable = variable;
    setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
  }

  /** Builds the row. */
  void initialize() {
    String name = null;
    if (variable.getParameterId() != null) {
      name = variable.getParameterId().getDisplayString(false);
    }
    if (name == null || name.length() == 0) {
      name = String.valueOf(variable.getVariableType());
    }
    String units = null;
    try {
      units = variable.getValue() == null ? null : variable.getValue().getUnits();
    } catch (RuntimeException re) {
      units = null;
    }
    label.setText(units != null && units.trim().length() > 0 ? name + " (" + units.trim() + ")" : name);
    add(label, BorderLayout.WEST);
    add(field, BorderLayout.CENTER);
    reset();
    setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
  }

  CalibrationVariable getVariable() {
    return variable;
  }

  int getLabelWidth() {
    return label.getPreferredSize().width;
  }

  void setLabelWidth(int width) {
    Dimension size = new Dimension(width, label.getPreferredSize().height);
    label.setPreferredSize(size);
    label.setMinimumSize(size);
    revalidate();
  }

  /** The text typed in the field. */
  String getEditedValue() {
    return field.getText();
  }

  /** Puts the text in the field; null shows the parameter's current value. */
  void setEditedValue(String text) {
    if (text == null) {
      reset();
    } else {
      field.setText(text);
    }
  }

  /** Shows the parameter's current value. */
  void reset() {
    ParameterValue value = variable == null ? null : variable.getValue();
    field.setText(value != null && value.hasValue() ? value.toString() : "");
  }

  void release() {
    variable = null;
  }
}
