/*
 * A dialog that shows one stream node and, when editable, writes edits back into it. The caller
 * sets the alignment, the editable flag and the node, then calls fillDialog to copy the node into
 * the fields. OK runs commit, which parses the station, copies the fields into the node and marks
 * the alignment modified; the dialog is hidden only when commit succeeds. Cancel hides it without
 * touching the node. The default-station box and the editable flag together decide whether the
 * station field accepts typing.
 */
package hec.map.streamAlignment;

import hec.model.StreamNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a stream node (its name, description, reach, station and location) and, where the
 * alignment may be changed, lets its name, description and station be edited. A node left at its
 * default station takes the station its place on the reach gives.
 */
public class StreamNodeEditorJDialog extends JDialog
{
	/**
	 * Marked modified after a successful commit; it may stay null, and commit then skips that
	 * step.
	 */
	StreamAlignmentIfc _alignment;
	StreamNode _node;
	/**
	 * fillDialog applies this to the fields, while OkListener and DefaultStationListener read it
	 * again at each click.
	 */
	boolean _editable;
	JTextField _nameField = new JTextField(20);
	JTextField _descriptionField = new JTextField(20);
	JLabel _streamLabel = new JLabel();
	JCheckBox _defaultStationBox = new JCheckBox("Default station");
	JTextField _stationField = new JTextField(10);
	JLabel _locationLabel = new JLabel();
	/**
	 * Kept as a field so fillDialog can disable it for a read-only dialog; the Cancel button is a
	 * local because it is always enabled.
	 */
	JButton _okButton = new JButton("OK");

	public StreamNodeEditorJDialog(Frame parent, boolean modal)
	{
		super(parent, "Stream Node", modal);
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, "Name:", _nameField);
		addRow(form, 1, "Description:", _descriptionField);
		addRow(form, 2, "Stream:", _streamLabel);
		addRow(form, 3, "", _defaultStationBox);
		addRow(form, 4, "Station:", _stationField);
		addRow(form, 5, "Location:", _locationLabel);
		getContentPane().add(form, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancel = new JButton("Cancel");
		buttons.add(_okButton);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		_okButton.addActionListener(new OkListener());
		cancel.addActionListener(new CancelListener());
		_defaultStationBox.addActionListener(new DefaultStationListener());
		// Sizes the dialog from the column widths given to the text fields, before any node is
		// shown.
		pack();
	}

	/**
	 * The label goes in column 0 at its natural width. The field goes in column 1, which takes all
	 * extra width (weightx 1) and stretches horizontally. Rows stack by the row index.
	 */
	static void addRow(JPanel form, int row, String label, java.awt.Component field)
	{
		Insets insets = new Insets(5, 5, 0, 5);
		form.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		form.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	public void setAlignment(StreamAlignmentIfc alignment)
	{
		_alignment = alignment;
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	public void setData(StreamNode node)
	{
		_node = node;
	}

	public StreamNode getData()
	{
		return _node;
	}

	/** Shows the node's values. */
	public void fillDialog()
	{
		// With no node, the fields keep whatever they last showed, including their editable state.
		if (_node == null)
		{
			return;
		}
		_nameField.setText(_node.getName());
		_descriptionField.setText(_node.getDescription());
		_streamLabel.setText(_node.getStream() == null ? "" : _node.getStream().getName());
		_defaultStationBox.setSelected(_node.isDefaultStation());
		// A failing getStation shows as an empty field, through stationText.
		_stationField.setText(stationText());
		_locationLabel.setText(_node.getLocation() == null ? ""
			: _node.getLocation().e + ", " + _node.getLocation().n);
		_nameField.setEditable(_editable);
		_descriptionField.setEditable(_editable);
		_defaultStationBox.setEnabled(_editable);
		// The station field accepts typing only when the dialog is editable and the node is not on
		// its default station. DefaultStationListener applies the same rule when the box is
		// toggled.
		_stationField.setEditable(_editable && !_node.isDefaultStation());
		_okButton.setEnabled(_editable);
	}

	private String stationText()
	{
		try
		{
			// Any RuntimeException from getStation shows as an empty field, not only a missing
			// value.
			return String.valueOf(_node.getStation());
		}
		catch (RuntimeException e)
		{
			return "";
		}
	}

	/** Puts the shown values into the node; false where the station is not a number. */
	public boolean commit()
	{
		double station = 0;
		// The station is parsed before any field is copied, so a bad number leaves the node
		// unchanged. For example, "12.5 " trims to 12.5, while "12,5" fails.
		if (!_defaultStationBox.isSelected())
		{
			try
			{
				station = Double.parseDouble(_stationField.getText().trim());
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, "The station must be a number.");
				return false;
			}
		}
		_node.setName(_nameField.getText().trim());
		// Unlike the name, the description is stored untrimmed.
		_node.setDescription(_descriptionField.getText());
		// With the box set, only the default flag is set and the typed station is ignored. With
		// the box clear, setStation is called and setDefaultStation is not called here.
		if (_defaultStationBox.isSelected())
		{
			_node.setDefaultStation(true);
		}
		else
		{
			_node.setStation(station);
		}
		if (_alignment != null)
		{
			_alignment.setModified(true);
		}
		return true;
	}

	class OkListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The node and flag are checked again at click time, since only fillDialog disables
			// the button. The dialog stays open when commit returns false.
			if (_node != null && _editable && commit())
			{
				setVisible(false);
			}
		}
	}

	class CancelListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			setVisible(false);
		}
	}

	class DefaultStationListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			_stationField.setEditable(_editable && !_defaultStationBox.isSelected());
		}
	}
}
