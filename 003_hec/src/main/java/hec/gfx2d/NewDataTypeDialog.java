/*
 * Modal "New Data Type" dialog owned by a DataTypeEditor that collects a parameter, a name, a DSS
 * type, a number of lines and a y-axis reversed flag. Its type combo is stored on the editor
 * through DataTypeEditor.setTypeCombo and read back through getTypeCombo, so the editor and the
 * dialog share that control. OK and Cancel go to a NewDataTypeCmdListener. Validation and the
 * canceled flag are reachable from outside through the static isDialogValid and setCanceled. The
 * getters read the controls directly, so they return whatever is on screen when they are called.
 */
package hec.gfx2d;

import hec.data.Parameter;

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

class NewDataTypeDialog extends RmaJDialog
{
	private RmaJComboBox _parameterCombo;
	private RmaJTextField _nameTxt;
	private RmaJCheckBox _yAxisReversed;
	private ButtonCmdPanel _cmdPanel;
	private RmaJIntegerField _numLinesFld;
	private boolean _canceled;
	/**
	 * The owning editor: it is the dialog's owner and it holds the type combo.
	 */
	final DataTypeEditor this$0;

	/**
	 * The true argument makes the dialog modal; buildLayout runs here so every control exists
	 * before any getter is called.
	 */
	NewDataTypeDialog(DataTypeEditor dataTypeEditor)
	{
		super(dataTypeEditor, "New Data Type", true);
		this$0 = dataTypeEditor;
		buildLayout();
	}

	/**
	 * Labels go in column 0 and fields in column 1 for rows 0 to 3; the check box sits in row 4
	 * and the button panel in row 5 across two columns.
	 */
	void buildLayout()
	{
		getContentPane().setLayout(new GridBagLayout());
		JLabel label = new JLabel("Parameter:");
		label.setDisplayedMnemonic('P');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		// fill NONE keeps each label at its preferred
		// size.
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		_parameterCombo = new RmaJComboBox(Parameter.getAvailableParameters());
		label.setLabelFor(_parameterCombo);
		GridBagConstraints fieldGbc = new GridBagConstraints();
		fieldGbc.gridx = 1;
		fieldGbc.gridy = 0;
		fieldGbc.gridwidth = 1;
		fieldGbc.weightx = 1.0;
		fieldGbc.anchor = GridBagConstraints.NORTHWEST;
		// fill HORIZONTAL and weightx 1.0 let the field column take any extra width.
		fieldGbc.fill = GridBagConstraints.HORIZONTAL;
		fieldGbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_parameterCombo, fieldGbc);

		label = new JLabel("Name:");
		label.setDisplayedMnemonic('N');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		_nameTxt = new RmaJTextField();
		label.setLabelFor(_nameTxt);
		fieldGbc = new GridBagConstraints();
		fieldGbc.gridx = 1;
		fieldGbc.gridy = 1;
		fieldGbc.gridwidth = 1;
		fieldGbc.weightx = 1.0;
		fieldGbc.anchor = GridBagConstraints.NORTHWEST;
		fieldGbc.fill = GridBagConstraints.HORIZONTAL;
		fieldGbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_nameTxt, fieldGbc);

		label = new JLabel("Type:");
		label.setDisplayedMnemonic('T');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		// Each buildLayout call puts a new combo over DataTypeFactory.DSS_TYPES on the editor;
		// validateInput and getDssTypeName read it back from the editor rather than from a field
		// here.
		DataTypeEditor.setTypeCombo(this$0, new RmaJComboBox(DataTypeFactory.DSS_TYPES));
		label.setLabelFor(DataTypeEditor.getTypeCombo(this$0));
		fieldGbc = new GridBagConstraints();
		fieldGbc.gridx = 1;
		fieldGbc.gridy = 2;
		fieldGbc.gridwidth = 1;
		fieldGbc.weightx = 1.0;
		fieldGbc.anchor = GridBagConstraints.NORTHWEST;
		fieldGbc.fill = GridBagConstraints.HORIZONTAL;
		fieldGbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(DataTypeEditor.getTypeCombo(this$0), fieldGbc);

		label = new JLabel("Number of Lines:");
		label.setDisplayedMnemonic('N');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		_numLinesFld = new RmaJIntegerField();
		// The field's minimum is 0, so zero lines is allowed.
		_numLinesFld.setMinValue(0);
		label.setLabelFor(_numLinesFld);
		fieldGbc = new GridBagConstraints();
		fieldGbc.gridx = 1;
		fieldGbc.gridy = 3;
		fieldGbc.gridwidth = 1;
		fieldGbc.weightx = 1.0;
		fieldGbc.anchor = GridBagConstraints.NORTHWEST;
		fieldGbc.fill = GridBagConstraints.HORIZONTAL;
		fieldGbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_numLinesFld, fieldGbc);

		_yAxisReversed = new RmaJCheckBox("Y Axis Reversed");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_yAxisReversed, gbc);

		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		// The button row gets all the extra height, so it stays anchored at the bottom-left as the
		// dialog grows.
		gbc.weighty = 1.0;
		// weighty 1.0 pushes the button row to the bottom when
		// the dialog grows.
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_cmdPanel, gbc);
		// The listener receives this dialog, so it can call the static helpers below.
		_cmdPanel.addCmdPanelListener(new NewDataTypeCmdListener(this));
		pack();
		setLocation();
	}

	/**
	 * Checks run in the order parameter, name, type, and stop at the first failure with a message.
	 * A name of only spaces passes, because only a zero length is rejected. The number of lines is
	 * not checked here.
	 */
	private boolean validateInput()
	{
		if(_parameterCombo.getSelectedIndex() == -1)
		{
			JOptionPane.showMessageDialog(this, "No Parameter Selected");
			return false;
		}
		if(_nameTxt.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "No Name Entered");
			return false;
		}
		if(DataTypeEditor.getTypeCombo(this$0).getSelectedIndex() == -1)
		{
			JOptionPane.showMessageDialog(this, "No Type Selected");
			return false;
		}
		return true;
	}

	/**
	 * False until setCanceled stores a value.
	 */
	boolean isCanceled()
	{
		return _canceled;
	}

	String getParameterName()
	{
		// Null when no parameter is selected.
		return (String)_parameterCombo.getSelectedItem();
	}

	String getDssTypeName()
	{
		return (String)DataTypeEditor.getTypeCombo(this$0).getSelectedItem();
	}

	String getDataTypeName()
	{
		return _nameTxt.getText();
	}

	boolean isYAxisReversed()
	{
		return _yAxisReversed.isSelected();
	}

	int getNumLines()
	{
		return _numLinesFld.getValue();
	}

	/**
	 * Runs the private validateInput, which may show a message dialog, from outside the instance.
	 */
	static boolean isDialogValid(NewDataTypeDialog newDataTypeDialog)
	{
		return newDataTypeDialog.validateInput();
	}

	/**
	 * Returns the value just stored in _canceled.
	 */
	static boolean setCanceled(NewDataTypeDialog newDataTypeDialog, boolean flag)
	{
		return newDataTypeDialog._canceled = flag;
	}
}
