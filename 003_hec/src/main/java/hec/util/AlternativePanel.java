/*
 * A read-only detail card for one alternative tree node, showing the alternative's name and its
 * simulation's path. Both fields are filled by `fillPanel` from the node's `AlternativeEntry`.
 */
package hec.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the alternative name and its simulation of the selected alternative node.
 */
class AlternativePanel extends JPanel
{
	private final ComputeConfigFileEditor _editor;
	private final JTextField _firstFld = new JTextField();
	private final JTextField _secondFld = new JTextField();

	public AlternativePanel(ComputeConfigFileEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		_firstFld.setEditable(false);
		_secondFld.setEditable(false);
		addRow(0, "Alternative:", _firstFld);
		addRow(1, "Simulation:", _secondFld);
		// An empty label in row 2 with `weighty` 1 takes the spare height, so the two rows stay at
		// the top.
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
		// Only the field column gets width weight and horizontal fill, so fields stretch while
		// labels keep their size.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(field, gbc);
	}

	public void fillPanel(AlternativeNode node)
	{
		// The node's user object must be an `AlternativeEntry` whose simulation is non-null, or
		// this call fails.
		AlternativeEntry entry = (AlternativeEntry)node.getUserObject();
		_firstFld.setText(entry.getName());
		_secondFld.setText(entry.getSimulation().getPath());
	}
}
