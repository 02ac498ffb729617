package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Manager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for a new name and description, such as for a copy of a manager; it may
 * be shown again after the caller refuses a name.
 */
public class SaveAsDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	protected final JTextField _nameField = new JTextField(25);
	protected final JTextField _descriptionField = new JTextField(25);
	private boolean _canceled = true;

	/**
	 * @param manager the manager being copied; its name and description are the starting values
	 * @param programName the program the manager belongs to, shown in the title
	 */
	public SaveAsDialog(Frame parent, Manager manager, String programName)
	{
		this(parent, BrowserI18n.getI18n("SaveAsDialog.Title").format(programName),
				manager == null ? "" : manager.getName(), manager == null ? "" : manager.getDescription());
	}

	protected SaveAsDialog(Window parent, String title, String name, String description)
	{
		super(parent, title, ModalityType.APPLICATION_MODAL);
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		getContentPane().add(BrowserI18n.getI18n("NewObject.NameLabel").createJLabel(), gbc);
		gbc.gridy = 1;
		getContentPane().add(BrowserI18n.getI18n("NewObject.DescriptionLabel").createJLabel(), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		getContentPane().add(_nameField, gbc);
		gbc.gridy = 1;
		getContentPane().add(_descriptionField, gbc);
		JPanel buttons = new JPanel();
		JButton ok = BrowserI18n.getI18n("NewObjectDialog.OkButton").createJButton();
		JButton cancel = BrowserI18n.getI18n("NewObjectDialog.CancelButton").createJButton();
		buttons.add(ok);
		buttons.add(cancel);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		getContentPane().add(buttons, gbc);
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okAction();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = true;
				setVisible(false);
			}
		});
		getRootPane().setDefaultButton(ok);
		_nameField.setText(name);
		_descriptionField.setText(description == null ? "" : description);
		pack();
		setLocationRelativeTo(parent);
	}

	/** @return a message when the name cannot be taken, or null */
	protected String checkName(String name)
	{
		return name.length() == 0 ? BrowserI18n.getI18n("NewObject.MissingName").format(getTitle()) : null;
	}

	protected void okAction()
	{
		String problem = checkName(getSaveAsName());
		if (problem != null) {
			JOptionPane.showMessageDialog(this, problem, getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		_canceled = false;
		setVisible(false);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public String getSaveAsName()
	{
		return _nameField.getText().trim();
	}

	public String getSaveAsDescription()
	{
		return _descriptionField.getText();
	}
}
