/*
 * Shows a watershed node in two read-only labelled fields laid out in a grid. fillPanel copies the
 * node's workspace path and its simulation count into them, and each call overwrites what the
 * previous node showed.
 */
package hec.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the workspace file and simulation count of the selected watershed node.
 */
class WatershedPanel extends JPanel
{
	private final ComputeConfigFileEditor _editor;
	private final JTextField _firstFld = new JTextField();
	private final JTextField _secondFld = new JTextField();

	public WatershedPanel(ComputeConfigFileEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		_firstFld.setEditable(false);
		_secondFld.setEditable(false);
		addRow(0, "Workspace:", _firstFld);
		addRow(1, "Simulations:", _secondFld);
		// An empty label in a third row takes all the spare height (weighty 1), so the two rows
		// sit at the top of the panel rather than being centred.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 2;
		gbc.weighty = 1.0;
		add(new JLabel(""), gbc);
	}

	private void addRow(int row, String label, JTextField field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(field, gbc);
	}

	public void fillPanel(WatershedNode node)
	{
		// The node's user object must be a WatershedEntry; a node built on anything else fails
		// here with a ClassCastException.
		WatershedEntry entry = (WatershedEntry)node.getUserObject();
		_firstFld.setText(entry.getPath());
		_secondFld.setText(String.valueOf(entry.getSimulations().size()));
	}
}
