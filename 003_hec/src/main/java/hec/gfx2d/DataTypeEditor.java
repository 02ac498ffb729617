package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rma.swing.RmaJComboBox;
import rma.swing.RmaJFrame;

/**
 * Lists the plot data types of a data type factory (name, parameter, DSS type, lines, reversed
 * y axis), adds new ones through the new data type dialog and writes them back to the
 * factory's line style file.
 */
public class DataTypeEditor extends RmaJFrame
{
	private final DataTypeFactory _factory;
	private final DataTypeTableModel _tableModel = new DataTypeTableModel();
	private final JTable _table = new JTable(_tableModel);
	/** the DSS type choice of the new data type dialog */
	private RmaJComboBox _typeCombo;

	public DataTypeEditor(DataTypeFactory factory)
	{
		super("Data Types");
		_factory = factory;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton newButton = new JButton("New...");
		newButton.addActionListener(new NewListener());
		buttons.add(newButton);
		JButton saveButton = new JButton("Save");
		saveButton.addActionListener(new SaveListener());
		buttons.add(saveButton);
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new CloseListener());
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(500, 350);
	}

	/**
	 * Asks for a new data type; unless canceled it is added to the factory with its number of
	 * lines in the default line style.
	 * @return the type added, or null
	 */
	public DataType newDataType()
	{
		NewDataTypeDialog dialog = new NewDataTypeDialog(this);
		dialog.setVisible(true);
		if (dialog.isCanceled() || dialog.getDataTypeName().length() == 0)
		{
			return null;
		}
		DataType type = new DataType(dialog.getDataTypeName());
		type.setParameter(dialog.getParameterName());
		type.setDSSType(dialog.getDssTypeName());
		type.setYAxisReversed(dialog.isYAxisReversed());
		for (int i = 0; i < dialog.getNumLines(); i++)
		{
			type.addG2dLineProperties(new G2dLineProperties());
		}
		type.setModified(true);
		_factory.putDataType(type);
		_tableModel.fireTableDataChanged();
		setModified(true);
		return type;
	}

	/** Writes the factory's data types; tells the user when they cannot be written. */
	public boolean save()
	{
		if (!_factory.writeFile())
		{
			JOptionPane.showMessageDialog(this, "Unable to write " + _factory.getFileName(),
				"Data Types", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		setModified(false);
		return true;
	}

	/** The new data type dialog's DSS type combo, kept on the editor. */
	static RmaJComboBox getTypeCombo(DataTypeEditor editor)
	{
		return editor._typeCombo;
	}

	static void setTypeCombo(DataTypeEditor editor, RmaJComboBox combo)
	{
		editor._typeCombo = combo;
	}

	/** The factory's data types, a row each. */
	class DataTypeTableModel extends AbstractTableModel
	{
		private final String[] _columns = {"Name", "Parameter", "DSS Type", "Lines", "Y Axis Reversed"};

		public int getRowCount()
		{
			return _factory.getDataTypes().size();
		}

		public int getColumnCount()
		{
			return _columns.length;
		}

		public String getColumnName(int column)
		{
			return _columns[column];
		}

		public Object getValueAt(int row, int column)
		{
			List types = _factory.getDataTypes();
			DataType type = (DataType) types.get(row);
			switch (column)
			{
				case 0:
					return type.getName();
				case 1:
					return type.getParameter();
				case 2:
					return type.getDSSType();
				case 3:
					return Integer.valueOf(type.getG2dLinesList().size());
				default:
					return Boolean.valueOf(type.isYAxisReversed());
			}
		}
	}

	class NewListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			newDataType();
		}
	}

	class SaveListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			save();
		}
	}

	class CloseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}
}
