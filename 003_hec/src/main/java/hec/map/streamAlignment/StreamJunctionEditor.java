/*
 * Provides a dialog built once in its constructor that shows one junction. The caller sets the
 * alignment and whether editing is allowed, then calls fillForm before showing it. OK writes the
 * name and description back to the junction and marks the alignment modified, while Cancel only
 * hides the dialog. Editability is applied inside fillForm, so setEditable must come before
 * fillForm to take effect.
 */
package hec.map.streamAlignment;

import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a stream junction (its name, description and the reaches that meet there, each with its
 * station and whether it flows in or out) and, where the alignment may be changed, lets its name
 * and description be edited.
 */
public class StreamJunctionEditor extends JDialog
{
	StreamAlignmentIfc _alignment;
	StreamJunction _junction;
	boolean _editable;
	JTextField _nameField = new JTextField(20);
	JTextField _descriptionField = new JTextField(20);
	/**
	 * Overriding isCellEditable keeps the reach table read-only whether or not the dialog is
	 * editable.
	 */
	DefaultTableModel _tableModel = new DefaultTableModel(new Object[] {"Stream", "Station", "Flow"}, 0)
	{
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	JButton _okButton = new JButton("OK");

	public StreamJunctionEditor(Frame parent, boolean modal)
	{
		super(parent, "Stream Junction", modal);
		JPanel form = new JPanel(new java.awt.GridBagLayout());
		// The label-and-field rows are laid out by the addRow helper of StreamNodeEditorJDialog.
		StreamNodeEditorJDialog.addRow(form, 0, "Name:", _nameField);
		StreamNodeEditorJDialog.addRow(form, 1, "Description:", _descriptionField);
		getContentPane().add(form, BorderLayout.NORTH);
		JTable table = new JTable(_tableModel);
		table.setPreferredScrollableViewportSize(new java.awt.Dimension(300, 100));
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancel = new JButton("Cancel");
		buttons.add(_okButton);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		_okButton.addActionListener(new OkListener());
		cancel.addActionListener(new CancelListener());
		pack();
	}

	public void setAlignment(StreamAlignmentIfc alignment)
	{
		_alignment = alignment;
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	/** Shows the junction's values and the nodes that meet there. */
	public void fillForm(StreamJunction junction)
	{
		_junction = junction;
		// Clearing the table first stops a reused dialog from keeping the previous junction's
		// rows.
		_tableModel.setRowCount(0);
		if (junction == null)
		{
			return;
		}
		_nameField.setText(junction.getName());
		_descriptionField.setText(junction.getDescription());
		Vector nodes = junction.getNodeVector();
		for (int i = 0; nodes != null && i < nodes.size(); i++)
		{
			StreamNode node = (StreamNode)nodes.get(i);
			String stream = node.getStream() == null ? "" : node.getStream().getName();
			String station;
			// If getStation throws, that node's station cell is left blank rather than stopping
			// the rest of the table from filling.
			try
			{
				station = String.valueOf(node.getStation());
			}
			catch (RuntimeException e)
			{
				station = "";
			}
			// An upstream node shows "Out", a downstream node shows "In", and a node that is
			// neither shows an empty cell.
			String flow = node.isUpstreamNode() ? "Out" : node.isDownstreamNode() ? "In" : "";
			_tableModel.addRow(new Object[] {stream, station, flow});
		}
		_nameField.setEditable(_editable);
		_descriptionField.setEditable(_editable);
		_okButton.setEnabled(_editable);
	}

	class OkListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Changes are saved only when a junction is shown and editing is allowed. The name is
			// trimmed, but the description is kept exactly as typed.
			if (_junction != null && _editable)
			{
				_junction.setName(_nameField.getText().trim());
				_junction.setDescription(_descriptionField.getText());
				if (_alignment != null)
				{
					_alignment.setModified(true);
				}
			}
			// The dialog is hidden, not disposed, so it can be filled and shown again.
			setVisible(false);
		}
	}

	class CancelListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			setVisible(false);
		}
	}
}
