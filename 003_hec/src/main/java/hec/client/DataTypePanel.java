/*
 * Edits a DataTypeProperties object through three numeric fields, three auto checkboxes and a
 * reverse-axis checkbox. setData stores the properties object. fillPanel copies its values into
 * the widgets, and savePanel validates the widgets and writes them back, so setData must come
 * first for either to touch any properties. A checked auto box means the matching default or
 * weight is absent, so the has-flag is inverted in both directions. Each auto checkbox has its own
 * listener object, and fillPanel also runs these listeners directly after loading values.
 */
package hec.client;

import hec.gfx2d.DataTypeProperties;
import hec.gfx2d.G2dAxisPropertiesPanel;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.G2dScalePropertiesPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.util.RMAIO;

/**
 * Panel needs to have a maximum numeric value field, a minimum numeric value
 * field, a reverse axis and a viewport weight.
 */
public class DataTypePanel extends DefaultJPanel {

  /**
   * Null until setData is called; while null, fillPanel only clears the fields and savePanel
   * reports success without writing anything.
   */
  private DataTypeProperties _properties;
  private RmaJDecimalField maxAxisValueFld = new RmaJDecimalField();
  private RmaJDecimalField minAxisValueFld = new RmaJDecimalField();
  private RmaJDecimalField viewPortWeightFld = new RmaJDecimalField();
  private RmaJCheckBox jAutoMaxAxisValueCheck = new RmaJCheckBox("Maximum:");
  private RmaJCheckBox jAutoMinAxisValueCheck = new RmaJCheckBox("Minimum:");
  private RmaJCheckBox jAutoViewportWeightCheck = new RmaJCheckBox(
      "Viewport Weight:");
  private RmaJCheckBox jReverseAxisCheck = new RmaJCheckBox("Reverse Axis");
  private JLabel jAutoLabel = new JLabel("Auto");
  private ActionListener _maxAl;
  private ActionListener _minAl;
  private ActionListener _weightAl;

  public DataTypePanel() {
    setLayout(new GridBagLayout());
    getInsets();
    setName("Scale");

    // The inner grid puts the Auto heading on row 0, the auto checkboxes in column 0 and their
    // value fields in column 1 on rows 1 to 3.
    JPanel p = new JPanel(new GridBagLayout());

    add(p, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, RmaInsets.insets(0, 0, 0, 0), 0, 0));
    p.add(jAutoLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        RmaInsets.insets(5, 5, 0, 0), 0, 0));
    p.add(jAutoMaxAxisValueCheck, new GridBagConstraints(0, 1, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        RmaInsets.insets(5, 5, 0, 0), 0, 0));
    p.add(jAutoMinAxisValueCheck, new GridBagConstraints(0, 2, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        RmaInsets.insets(5, 5, 0, 0), 0, 0));
    p.add(jAutoViewportWeightCheck, new GridBagConstraints(0, 3, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        RmaInsets.insets(5, 5, 0, 0), 0, 0));
    // The reverse-axis row spans both columns and takes all spare width and height, which keeps
    // the rows above packed against the top-left corner.
    p.add(jReverseAxisCheck, new GridBagConstraints(0, 4, 2, 1, 1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        RmaInsets.insets(25, 5, 5, 0), 0, 0));
    p.add(maxAxisValueFld, new GridBagConstraints(1, 1, 1, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        RmaInsets.insets(5, 5, 0, 5), 0, 0));
    p.add(minAxisValueFld, new GridBagConstraints(1, 2, 1, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        RmaInsets.insets(5, 5, 0, 5), 0, 0));
    p.add(viewPortWeightFld, new GridBagConstraints(1, 3, 1, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        RmaInsets.insets(5, 5, 0, 5), 0, 0));

    jAutoMaxAxisValueCheck.setMargin(RmaInsets.insets(0, 0, 0, 0));
    jAutoMinAxisValueCheck.setMargin(RmaInsets.insets(0, 0, 0, 0));
    jReverseAxisCheck.setMargin(RmaInsets.insets(0, 0, 0, 0));

    // The listeners are kept in fields because fillPanel calls them directly as well as through
    // the checkboxes.
    _maxAl = new DataTypePanelToggleListener(this);
    jAutoMaxAxisValueCheck.addActionListener(_maxAl);

    _minAl = new DataTypeCheckListener(this);
    jAutoMinAxisValueCheck.addActionListener(_minAl);

    _weightAl = new DataTypeEnableListener(this);
    jAutoViewportWeightCheck.addActionListener(_weightAl);

    setSize(getPreferredSize());
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }

  @Override
  public void fillPanel() {
    if (_properties == null) {
      clearPanel();
      return;
    }
    // Values are loaded even for settings on auto, so each field still shows the stored number
    // while its box is checked.
    maxAxisValueFld.setValue(_properties.getDefaultMaxAxisValue());
    minAxisValueFld.setValue(_properties.getDefaultMinAxisValue());
    viewPortWeightFld.setValue(_properties.getViewportWeight());
    // Checked means auto, so a properties object that has a default maximum shows an unchecked
    // Maximum box.
    jAutoMaxAxisValueCheck.setSelected(!_properties.hasDefaultMaxAxisValue());
    jAutoMinAxisValueCheck.setSelected(!_properties.hasDefaultMinAxisValue());
    jReverseAxisCheck.setSelected(_properties.isYAxisReversed());
    jAutoViewportWeightCheck.setSelected(!_properties.hasViewportWeight());
    // fire events
    _minAl.actionPerformed(null);
    // Like the minimum listener just above, these run with a null event because Swing's
    // setSelected raises no ActionEvent. Without these calls the listeners would not react to the
    // states just loaded, and each must accept null.
    _maxAl.actionPerformed(null);
    _weightAl.actionPerformed(null);
  }

  public void refresh() {
    fillPanel();
  }

  /**
   * Checks the fields whatever the auto boxes say. Equal bounds pass, but min 10 with max 5 posts
   * an error and returns false. For the weight, only exactly 0.0 is rejected. It stops at the
   * first failure, so at most one message is posted.
   */
  public boolean validatePanel() {
    if (minAxisValueFld.getValue() > maxAxisValueFld.getValue()) {
      RMAIO.postError(this,
          "The minimum axis value cannot be greater than the maximum axis value");
      return false;
    }
    if (viewPortWeightFld.getValue() == 0.0) {
      RMAIO.postError(this, "Viewport weight can not be 0");
      return false;
    }
    return true;
  }

  @Override
  public boolean savePanel() {
    // With no properties there is nothing to write, and validation is skipped.
    if (_properties == null)
      return true;

    if (!validatePanel())
      return false;

    // Both value fields are stored even when their auto box is checked, so the number is still
    // there after switching to auto and back.
    _properties.setHasDefaultMaxAxisValue(!jAutoMaxAxisValueCheck.isSelected());
    _properties.setHasDefaultMinAxisValue(!jAutoMinAxisValueCheck.isSelected());
    _properties.setDefaultMaxAxisValue(maxAxisValueFld.getValue());
    _properties.setDefaultMinAxisValue(minAxisValueFld.getValue());
    _properties.setYAxisReversed(jReverseAxisCheck.isSelected());

    _properties.setHasViewportWeight(!jAutoViewportWeightCheck.isSelected());
    _properties.setViewportWeight(viewPortWeightFld.getValue());

    return true;
  }

  public void setData(DataTypeProperties prop) {
    _properties = prop;
  }

  public DataTypeProperties getData() {
    return _properties;
  }

  /**
   * Opens a non-modal properties dialog with no owner frame, holding an axis panel and a scale
   * panel; it does not construct this class.
   */
  public static void main(String[] args) {
    G2dPropertiesDlg dlg = new G2dPropertiesDlg((Frame) null, false, "",
        new DefaultJPanel[] { new G2dAxisPropertiesPanel(),
            new G2dScalePropertiesPanel() });
    dlg.setVisible(true);
  }

  /**
   * Leaves the checkboxes as they are. The weight field ends at 1.0 rather than cleared, a value
   * validatePanel accepts.
   */
  public void clearPanel() {
    maxAxisValueFld.clearPerformed();
    minAxisValueFld.clearPerformed();
    viewPortWeightFld.clearPerformed();
    viewPortWeightFld.setValue(1.0D);
  }

  /**
   * Package-level static accessors hand the widgets of a given panel to other classes in the
   * package.
   */
  static RmaJCheckBox getAutoMaxAxisValueCheck(DataTypePanel panel) {
    return panel.jAutoMaxAxisValueCheck;
  }

  static RmaJDecimalField getMaxAxisValueFld(DataTypePanel panel) {
    return panel.maxAxisValueFld;
  }

  static RmaJCheckBox getAutoMinAxisValueCheck(DataTypePanel panel) {
    return panel.jAutoMinAxisValueCheck;
  }

  static RmaJDecimalField getMinAxisValueFld(DataTypePanel panel) {
    return panel.minAxisValueFld;
  }

  static RmaJCheckBox getAutoViewportWeightCheck(DataTypePanel panel) {
    return panel.jAutoViewportWeightCheck;
  }

  static RmaJDecimalField getViewPortWeightFld(DataTypePanel panel) {
    return panel.viewPortWeightFld;
  }

}
