/*
 * Adds stream alignment controls to the shared shape import dialog: a button that marks every
 * stream as reversed, a gap tolerance check box with a numeric field, and a replace-existing check
 * box. buildControls places these controls in panels the superclass has already built, and
 * addListeners connects them to the actions. importShapes passes the gap value to the stream table
 * model only when the gap box is checked, and closes the dialog only on success. createTableModel
 * supplies a table model that can post one informational message after loading.
 */
package hec.map.aishape.stream;

import hec.map.importer.AbstractShapeImportDialog;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTable;

/**
 * Handles import of Stream Alignment files.
 * 
 */
public class ShapeStreamAlignmentDialog extends AbstractShapeImportDialog {

  /**
   * These controls are created in buildControls, so they are null until it has run.
   */
  RmaJCheckBox _replaceExistingCheckBox;
  RmaJCheckBox _useGapCheckBox;
  RmaJDecimalField _gapSizeTextField;
  private JButton _reverseAllButton;
  /**
   * This is the same model that createTableModel returns. It is kept with its concrete type to
   * reach the stream-only calls, such as importShapes with a tolerance.
   */
  private ShapeStreamAlignmentTableModel _tableModel;

  public ShapeStreamAlignmentDialog(Frame parent, boolean modal, Vector<ShapeSource> nonImportedShapes, ShapeSource source, StreamAlignmentGlyph glyph, ShapeFileSelector selector) {
    super(parent, modal, nonImportedShapes, source, glyph, selector);
    setTitle("Import Stream Alignment");
  }

  @Override
  protected void buildControls(List<ShapeSource> nonImportedShapes, ShapeSource source, StreamAlignmentGlyph glyph) {
    // The superclass builds _buttonPanel and _optionsPanel, which the controls below are added to,
    // so it must run first.
    super.buildControls(nonImportedShapes, source, glyph);

    _reverseAllButton = new JButton("Reverse Direction");
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.anchor = GridBagConstraints.NORTHEAST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = RmaInsets.INSETS5505;
    _buttonPanel.add(_reverseAllButton, constraints);

    _useGapCheckBox = new RmaJCheckBox("Gap Tolerance:");
    constraints = new GridBagConstraints();
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = 1;
    constraints.anchor = GridBagConstraints.NORTHEAST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = RmaInsets.insets(5, 5, 0, 0);
    _optionsPanel.add(_useGapCheckBox, constraints);

    // The field starts disabled and is enabled only while the gap check box is selected; negative
    // values are refused by the minimum of 0.
    _gapSizeTextField = new RmaJDecimalField(0, 3);
    _gapSizeTextField.setEnabled(false);
    _gapSizeTextField.setMinValue(0.0);
    constraints = new GridBagConstraints();
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.ipadx = 50;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = RmaInsets.insets(5, 5, 0, 5);
    _optionsPanel.add(_gapSizeTextField, constraints);

    _replaceExistingCheckBox = new RmaJCheckBox("Replace Existing Stream Alignment");
    constraints = new GridBagConstraints();
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = .001;
    constraints.weighty = .01;
    constraints.insets = RmaInsets.insets(5, 5, 0, 5);
    _optionsPanel.add(_replaceExistingCheckBox, constraints);
    // The check box starts from the model's setting, and the matching action is run at once, so
    // every row's "already exists" error matches that initial state. This step reads _tableModel,
    // so the table model must already exist here.
    _replaceExistingCheckBox.setSelected(_model.getReplaceExisting());
    replaceExistingCheckboxAction();
  }

  @Override
  public void addListeners() {
    super.addListeners();
    _reverseAllButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        reverseAllAction();
      }

    });
    _replaceExistingCheckBox.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        replaceExistingChanged();
      }

    });
    _useGapCheckBox.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        gapSizeCheckBoxAction();
      }

    });
  }

  /**
   * When replacing, each row's "already exists" error is removed. Otherwise each row is checked
   * against existing reaches and the table is refreshed, once per row.
   */
  protected void replaceExistingCheckboxAction() {
    int imports = _tableModel.getRowCount();
    boolean selected = _replaceExistingCheckBox.isSelected();
    for (int i = 0; i < imports; i++) {
      OrderedShapeStream os = (OrderedShapeStream) _tableModel.getShapeImport(i);
      if (selected) {
        os.removeExistsError();
      } else {
        _tableModel.checkExistance(os);
        _tableModel.fireTableDataChanged();
      }
    }


  }

  public void gapSizeCheckBoxAction() {
    if (_useGapCheckBox.isSelected()) {
      _gapSizeTextField.setEnabled(true);
    } else {
      _gapSizeTextField.setEnabled(false);
    }
  }

  /**
   * Every row is set to reversed rather than toggled, so pressing the button twice leaves all
   * streams backward. Column 2 is the stream table model's Reverse Direction column, and each set
   * goes through its setValueAt.
   */
  @Override
  public void reverseAllAction() {
    int imports = _table.getNumRows();
    for (int i = 0; i < imports; i++) {
      _table.setValueAt(Boolean.TRUE, i, 2);
    }
    _model.fireTableRowsUpdated(0, imports - 1);
  }

  public void replaceExistingChanged() {
    _model.setReplaceExisting(_replaceExistingCheckBox.isSelected());
  }

  @Override
  public void importShapes() {
    boolean success;

    // Without the gap box, the model's no-argument import is used, and in
    // ShapeStreamAlignmentTableModel that means a tolerance of 0.0.
    if (_useGapCheckBox.isSelected()) {
      success = _tableModel.importShapes(_gapSizeTextField.getValue());
    } else {
      success = _model.importShapes();
    }
    // On failure the dialog stays open and no message is shown.
    if (success) {
      closeDialog();
      JOptionPane.showMessageDialog((Frame) null, "Stream Alignment imported successfully.");
    }
  }

  @Override
  protected ShapeStreamAlignmentTableModel createTableModel(RmaJTable table) {
    _tableModel = new ShapeStreamAlignmentTableModel(_table) {
      boolean _firstTime = true;

      // Calls with true return at once. The first call with false schedules the message and clears
      // the flag, so it is shown at most once per model.
      @Override
      protected void hasErrors(boolean hasErrors) {
        if (hasErrors) {
          return;
        }
        if (!_firstTime) {
          return;
        }

        // provides a message after the data has been loaded into the model the first time
        EventQueue.invokeLater(new Runnable() {

          public void run() {
            // If the dialog has been closed by the time the event runs, no message is shown.
            if (!ShapeStreamAlignmentDialog.this.isVisible()) {
              return;
            }
            JOptionPane.showMessageDialog(_table, "Some streams formed by this grouping of features are not " +
              "continuous lines.  These streams cannot be imported.", "Warning", JOptionPane.INFORMATION_MESSAGE);
          }
        });

        _firstTime = false;
      }
    };
    return _tableModel;
  }

  @Override
  protected String getTypeString() {
    return "Streams";
  }
}
