/*
 * Builds a two-column grid of label and text field for the name, description and folder,
 * pre-filled from the constructor, with Save and Cancel beneath. Both buttons share one listener.
 * Closing the window is routed through a window adapter instead of Swing's default hide. The
 * getters return the trimmed field texts.
 */
package hec.client;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal dialog asking for the name, description and folder under which the open workspace is
 * saved. Save accepts the entries once a name and folder are given; Cancel and the window's
 * close box leave the dialog canceled. The caller reads the entries once setVisible(true) returns.
 */
public class DialogSaveAsWorkspace extends JDialog
{
	final JTextField textFieldName = new JTextField(25);
	final JTextField textFieldDescription = new JTextField(25);
	final JTextField textFieldDirectory = new JTextField(25);
	final JButton buttonSave = new JButton("Save");
	final JButton buttonCancel = new JButton("Cancel");
	/**
	 * Starts true, so any way of closing other than a valid Save reads as canceled.
	 */
	private boolean _canceled = true;

	public DialogSaveAsWorkspace(Frame parent, String name, String description, String directory)
	{
		super(parent, "Save Workspace As", true);
		// Null arguments become empty fields, which Save then rejects for name and directory.
		textFieldName.setText(name == null ? "" : name);
		textFieldDescription.setText(description == null ? "" : description);
		textFieldDirectory.setText(directory == null ? "" : directory);
		buildControls();
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		String[] labels = {"Name:", "Description:", "Directory:"};
		// Parallel to labels: row i holds labels[i] on the left and fields[i] on the right.
		JTextField[] fields = {textFieldName, textFieldDescription, textFieldDirectory};
		for (int i = 0; i < labels.length; i++)
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = i;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(new JLabel(labels[i]), gbc);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = i;
			// Only the field column takes extra width, so the fields stretch when the dialog
			// widens.
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(fields[i], gbc);
		}
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(buttonSave);
		buttonPanel.add(buttonCancel);
		SaveAsWorkspaceButtonListener listener = new SaveAsWorkspaceButtonListener(this);
		buttonSave.addActionListener(listener);
		buttonCancel.addActionListener(listener);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// The button row sits under the last field row and spans both columns.
		gbc.gridy = labels.length;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(buttonPanel, gbc);
		// Pressing Enter in a field acts as Save.
		getRootPane().setDefaultButton(buttonSave);
		// Swing itself does nothing on close; the adapter added next handles the close box.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new SaveAsWindowAdapter(this));
	}

	void buttonSave_Action(ActionEvent e)
	{
		// Checks the trimmed text, so a name of only spaces counts as empty and the dialog stays
		// open.
		if (getWorkspaceName().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter a name for the workspace", getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (getWorkspaceDirectory().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter the directory of the workspace", getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Hiding the modal dialog lets the caller's setVisible(true) return, after which the
		// entries can be read.
		_canceled = false;
		setVisible(false);
	}

	void buttonCancel_Action(ActionEvent e)
	{
		_canceled = true;
		setVisible(false);
	}

	void onWindowClosing(WindowEvent e)
	{
		// Closing by the window box is handled exactly as Cancel.
		buttonCancel_Action(null);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public String getWorkspaceName()
	{
		return textFieldName.getText().trim();
	}

	public String getDescription()
	{
		return textFieldDescription.getText().trim();
	}

	public String getWorkspaceDirectory()
	{
		return textFieldDirectory.getText().trim();
	}
}
