/*
 * Modal dialog that collects the settings for a new data type: a parameter, a name, a type from
 * DataTypeFactory.DSS_TYPES, a non-negative number of lines and a Y-axis-reversed flag. The
 * constructor builds the whole layout at once. OK and Cancel go to a NewDataTypeCmdListener that
 * is given this dialog, and outside classes reach the private validation and the cancel flag only
 * through the static checkInput and setCanceled. Because the dialog is modal, a caller's
 * setVisible(true) blocks until it is hidden. After that, isCanceled and the getters read the
 * widgets directly, with no copy taken at close.
 */
package hec.client;

import hec.data.Parameter;
import hec.gfx2d.DataTypeFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;

class NewDataTypeDialog extends RmaJDialog {
	private RmaJComboBox _parameterCombo;
	private RmaJTextField _nameTxt;
	private RmaJComboBox _dssTypeCombo;
	private RmaJCheckBox _yAxisReversed;
	private ButtonCmdPanel _cmdPanel;
	private RmaJIntegerField _numLinesFld;
	/**
	 * Starts false and is written only through setCanceled.
	 */
	private boolean _canceled;

	/**
	 * Creates new form NewDataTypeDialog
	 */
	NewDataTypeDialog(DataTypeEditor editor) {
		// The third argument makes the dialog modal. owner is assigned before initComponents, so
		// it is already set while the widgets are built.
		super(editor, "New Data Type", true);
		this.owner = editor;
		initComponents();
	}

	void initComponents() {
		getContentPane().setLayout(new GridBagLayout());
		// One label variable is reused for every row. Each field block calls setLabelFor on the
		// label made in the block just before it, so that label's mnemonic moves focus to the
		// field. Reordering the blocks would tie labels to the wrong fields.
		JLabel label;
		{
			label = new JLabel();
			label.setText("Parameter:");
			label.setDisplayedMnemonic('P');
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.NONE;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(label, gridBagConstraints);
		}
		{
			// Items come from Parameter.getAvailableParameters(); getSelectedParameter later casts
			// the selection to String.
			_parameterCombo = new RmaJComboBox(Parameter.getAvailableParameters());
			label.setLabelFor(_parameterCombo);
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(_parameterCombo, gridBagConstraints);
		}
		{
			label = new JLabel();
			label.setText("Name:");
			label.setDisplayedMnemonic('N');
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.NONE;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(label, gridBagConstraints);
		}
		{
			_nameTxt = new RmaJTextField();
			label.setLabelFor(_nameTxt);
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(_nameTxt, gridBagConstraints);
		}
		{
			label = new JLabel();
			label.setText("Type:");
			label.setDisplayedMnemonic('T');
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.NONE;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(label, gridBagConstraints);
		}
		{
			_dssTypeCombo = new RmaJComboBox(DataTypeFactory.DSS_TYPES);
			label.setLabelFor(_dssTypeCombo);
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(_dssTypeCombo, gridBagConstraints);
		}
		{
			label = new JLabel();
			label.setText("Number of Lines:");
			label.setDisplayedMnemonic('L');
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.NONE;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(label, gridBagConstraints);
		}
		{
			_numLinesFld = new RmaJIntegerField();
			// Sets a lower bound of 0; no upper bound is set here.
			_numLinesFld.setMinValue(0);
			label.setLabelFor(_numLinesFld);
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(_numLinesFld, gridBagConstraints);
		}
		{
			// This row has no label in column 0, so the checkbox starts in column 1, under the
			// fields.
			_yAxisReversed = new RmaJCheckBox("Y Axis Reversed");
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(_yAxisReversed, gridBagConstraints);
		}
		{
			// The button row takes all spare height and anchors to the bottom-left, so resizing
			// keeps the fields at the top and the buttons at the bottom.
			_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
			GridBagConstraints gridBagConstraints;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
			getContentPane().add(_cmdPanel, gridBagConstraints);
		}
		// The listener is attached once the button panel exists, and pack then sizes the dialog to
		// the preferred sizes of all rows.
		_cmdPanel.addCmdPanelListener(new NewDataTypeCmdListener(this));
		pack();
		setLocation();
	}

	/**
	 * Checks in row order and stops at the first gap, showing one message: first no parameter,
	 * then an empty name, then no type. Only a zero-length name fails, so a name made of spaces
	 * passes. The number of lines and the reverse flag are not checked.
	 */
	private boolean validateInput() {
		if (_parameterCombo.getSelectedIndex() == -1) {
			JOptionPane.showMessageDialog(this, "No Parameter Selected");
			return false;
		}
		if (_nameTxt.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "No Name Entered");
			return false;
		}
		if (_dssTypeCombo.getSelectedIndex() == -1) {
			JOptionPane.showMessageDialog(this, "No Type Selected");
			return false;
		}
		return true;
	}

	boolean isCanceled() {
		return _canceled;
	}

	/**
	 * The casts here and in getSelectedDssType assume the combo items are Strings, and each value
	 * is read live from its widget.
	 */
	String getSelectedParameter() {
		return (String) _parameterCombo.getSelectedItem();
	}

	String getSelectedDssType() {
		return (String) _dssTypeCombo.getSelectedItem();
	}

	String getDataTypeName() {
		return _nameTxt.getText();
	}

	boolean isYAxisReversed() {
		return _yAxisReversed.isSelected();
	}

	int getNumLines() {
		return _numLinesFld.getValue();
	}

	/**
	 * The DataTypeEditor that opened the dialog, which is also the window owner passed to super.
	 */
	final DataTypeEditor owner;

	/**
	 * Static hook that exposes the private validateInput to other classes in the package.
	 */
	static boolean checkInput(NewDataTypeDialog dialog) {
		return dialog.validateInput();
	}

	/**
	 * Sets the flag and returns the value just assigned, since an assignment expression yields
	 * that value.
	 */
	static boolean setCanceled(NewDataTypeDialog dialog, boolean canceled) {
		return dialog._canceled = canceled;
	}
}
