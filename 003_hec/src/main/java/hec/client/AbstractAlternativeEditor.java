package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Base of the editors of a model alternative. The subclass edits the alternative and saves a
 * copy of it under a new name; this class asks for that name and description in a SaveAsDialog.
 */
public abstract class AbstractAlternativeEditor extends RmaJDialog
{
	protected AbstractAlternativeEditor(Frame parent, String title)
	{
		super(parent, title, false);
	}

	/** @return the name of the alternative being edited */
	public abstract String getAlternativeName();

	/** @return the description of the alternative being edited */
	public abstract String getAlternativeDescription();

	/**
	 * Save a copy of the alternative under the name.
	 * @return false when the copy could not be saved (the name is kept in the dialog)
	 */
	protected abstract boolean saveAlternativeAs(String name, String description);

	/**
	 * Ask for a new name and description and save the alternative under them.
	 * @return false when the user canceled
	 */
	public boolean saveAs()
	{
		SaveAsDialog dialog = new SaveAsDialog();
		dialog.setVisible(true);
		return !dialog._canceled;
	}

	/**
	 * Modal prompt for the name and description of the copy; OK saves and closes, Cancel closes.
	 */
	public class SaveAsDialog extends JDialog
	{
		final JTextField _nameField = new JTextField(25);
		final JTextField _descriptionField = new JTextField(25);
		boolean _canceled = true;

		public SaveAsDialog()
		{
			super(AbstractAlternativeEditor.this, "Save " + getAlternativeName() + " As", true);
			_nameField.setText(getAlternativeName());
			_descriptionField.setText(getAlternativeDescription());
			JPanel fields = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(5, 5, 0, 5);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridy = 0;
			fields.add(new JLabel("Name:"), gbc);
			gbc.gridy = 1;
			fields.add(new JLabel("Description:"), gbc);
			gbc.gridx = 1;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridy = 0;
			fields.add(_nameField, gbc);
			gbc.gridy = 1;
			fields.add(_descriptionField, gbc);
			getContentPane().add(fields, BorderLayout.CENTER);
			ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
			buttons.addCmdPanelListener(new SaveAsDialogButtonListener(this));
			getContentPane().add(buttons, BorderLayout.SOUTH);
			pack();
			setLocationRelativeTo(AbstractAlternativeEditor.this);
		}

		/**
		 * Save under the entered name; the dialog closes only once the copy is saved.
		 */
		void saveAndCloseDialog()
		{
			String name = _nameField.getText().trim();
			if (name.length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please enter a name", getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!saveAlternativeAs(name, _descriptionField.getText().trim()))
			{
				JOptionPane.showMessageDialog(this, "Failed to save " + name, getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			_canceled = false;
			setVisible(false);
		}
	}
}
