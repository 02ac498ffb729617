/*
 * Builds a dialog whose name field starts with the script's name (its file name without extension)
 * and whose two grouped radio buttons pick the general or the project location. OK checks the
 * trimmed name against the name list for the chosen location, and only a passing check clears the
 * canceled flag before hiding the dialog. Callers show it, then read isCanceled, getSaveAsName and
 * isGeneralScriptLocation. setExistingName belongs before showing: until then both lists are
 * empty, so only an empty name is refused.
 */
package com.ixnebex.script;

import com.ixnebex.client.BrowserI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Asks for the new name of a script being saved under another name, and whether it goes with the
 * general or the project scripts. A name already used in the chosen place is refused.
 */
public class SaveScriptAsDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JTextField _nameField = new JTextField(25);
	private final JRadioButton _generalBtn = new JRadioButton(BrowserI18n.getI18n("SaveScriptAs.General").getText(), true);
	private final JRadioButton _projectBtn = new JRadioButton(BrowserI18n.getI18n("SaveScriptAs.Project").getText());
	private List<String> _generalNames = new ArrayList<String>();
	private List<String> _projectNames = new ArrayList<String>();
	/**
	 * Starts true so that Cancel or closing the window leaves the dialog canceled; only a name
	 * accepted by okAction sets it false.
	 */
	private boolean _canceled = true;

	public SaveScriptAsDialog(Window owner, boolean modal, JythonScript script)
	{
		super(owner, BrowserI18n.getI18n("SaveScriptAs.Title").format(ScriptNode.nameOf(script)),
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		getContentPane().add(BrowserI18n.getI18n("SaveScriptAs.NameLabel").createJLabel(), gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_nameField, gbc);
		ButtonGroup group = new ButtonGroup();
		group.add(_generalBtn);
		group.add(_projectBtn);
		gbc.gridy = 1;
		getContentPane().add(_generalBtn, gbc);
		gbc.gridy = 2;
		getContentPane().add(_projectBtn, gbc);
		JPanel buttons = new JPanel();
		JButton ok = BrowserI18n.getI18n("NewObjectDialog.OkButton").createJButton();
		JButton cancel = BrowserI18n.getI18n("NewObjectDialog.CancelButton").createJButton();
		buttons.add(ok);
		buttons.add(cancel);
		gbc.gridx = 0;
		gbc.gridy = 3;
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
				// Cancel only hides the dialog; the canceled flag keeps its true value.
				setVisible(false);
			}
		});
		_nameField.setText(ScriptNode.nameOf(script));
		pack();
		setLocationRelativeTo(owner);
	}

	/** @param generalNames names of the general scripts; projectNames of the project's */
	public void setExistingName(List<String> generalNames, List<String> projectNames)
	{
		_generalNames = generalNames;
		_projectNames = projectNames;
		// A null project list disables the project choice, and general stays selected because its
		// button is built selected.
		_projectBtn.setEnabled(projectNames != null);
	}

	private void okAction()
	{
		String name = getSaveAsName();
		List<String> used = isGeneralScriptLocation() ? _generalNames : _projectNames;
		// An empty name after trimming is refused with the same name-exists message, and a null
		// list skips the duplicate check. The check uses List.contains, so it is exact and
		// case-sensitive. Example: "run" with general names ["run"] is refused, but "run" in the
		// project location with project names ["other"] is accepted.
		if (name.length() == 0 || (used != null && used.contains(name))) {
			JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("NameExists.Message").format(name), getTitle(),
					JOptionPane.WARNING_MESSAGE);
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
		// Trimmed, so "  a " gives "a"; okAction checks and accepts this trimmed form.
		return _nameField.getText().trim();
	}

	public boolean isGeneralScriptLocation()
	{
		return _generalBtn.isSelected();
	}
}
