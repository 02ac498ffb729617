package hec.client;

import hec.gfx2d.DataType;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.DataTypeProperties;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dLinePropertiesPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

import rma.lang.Modifiable;
import rma.swing.DefaultJPanel;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;

/**
 * Stand-alone editor of the plot data types of a data type factory. The table lists each line
 * of each data type (the data type, its parameter, DSS type, line number and line properties);
 * the tabs below edit the line style and symbol of the selected line and the axis properties of
 * its data type. Edits are kept in the data type when another line is selected; Save writes the
 * factory's file, New adds a data type through the new data type dialog. Closing the window
 * ends the program.
 */
public class DataTypeEditor extends RmaJFrame
{
	private static final String[] SYMBOL_NAMES = {"None", "Square", "Circle", "Triangle", "Diamond", "Plus", "X",
		"Filled Square", "Filled Circle", "Filled Triangle"};

	private final DataTypeFactory _factory;
	private final RmaJTable _dataTypeTable;
	private final ModifiedTracker _tabs = new ModifiedTracker();
	private final G2dLinePropertiesPanel _lineStylePanel = new G2dLinePropertiesPanel();
	private final LineSymbolPanel _lineSymbolPanel = new LineSymbolPanel();
	private final PropertiesPanel _propertiesPanel = new PropertiesPanel();
	private DataType _currentDataType;

	public DataTypeEditor(DataTypeFactory factory)
	{
		super("Data Type Editor");
		_factory = factory;
		_dataTypeTable = new RmaJTable(this, new String[] {"Data Type", "Parameter", "DSS Type", "Line", "Line Properties"});
		_dataTypeTable.setEditable(false);
		_dataTypeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_tabs.addTab("Line Style", _lineStylePanel);
		_tabs.addTab("Symbol", _lineSymbolPanel);
		_tabs.addTab("Properties", _propertiesPanel);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_dataTypeTable), _tabs);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(split, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton newButton = new JButton("New...");
		newButton.addActionListener(new NewAction());
		buttons.add(newButton);
		JButton saveButton = new JButton("Save");
		saveButton.addActionListener(new SaveAction());
		buttons.add(saveButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		fillTable();
		_dataTypeTable.getSelectionModel().addListSelectionListener(new DataTypeSelectionListener(this));
		addWindowListener(new DataTypeEditorWindowListener(this));
		setTabsEnabled(false);
		setSize(600, 500);
	}

	/** a row for each line of each data type of the factory */
	private void fillTable()
	{
		_dataTypeTable.setNumRows(0);
		List types = _factory.getDataTypes();
		for (int i = 0; i < types.size(); i++)
		{
			DataType type = (DataType)types.get(i);
			Vector lines = type.getG2dLinesList();
			for (int j = 0; j < lines.size(); j++)
			{
				_dataTypeTable.appendRow(new Object[] {type, type.getParameter(), type.getDSSType(),
					Integer.valueOf(j + 1), lines.get(j)});
			}
		}
	}

	public void setTabsEnabled(boolean enabled)
	{
		for (int i = 0; i < _tabs.getTabCount(); i++)
		{
			_tabs.setEnabledAt(i, enabled);
		}
		_tabs.setEnabled(enabled);
	}

	/** while set, edits shown in the tabs do not count as changes of the data type */
	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_tabs._ignore = ignore;
		if (!ignore)
		{
			_tabs._modified = false;
		}
	}

	/**
	 * Keep the edits of the selected line, then ask for a new data type and add it with its
	 * lines to the factory and the table.
	 */
	public DataType newDataType()
	{
		storeCurrentEdits();
		if (_currentDataType != null && _tabs.isModified())
		{
			return null;
		}
		NewDataTypeDialog dialog = new NewDataTypeDialog(this);
		dialog.setVisible(true);
		if (dialog.isCanceled())
		{
			return null;
		}
		DataType type = new DataType(dialog.getDataTypeName().trim());
		type.setParameter(dialog.getSelectedParameter());
		type.setDSSType(dialog.getSelectedDssType());
		type.setYAxisReversed(dialog.isYAxisReversed());
		for (int i = 0; i < Math.max(1, dialog.getNumLines()); i++)
		{
			type.addG2dLineProperties(new G2dLineProperties());
		}
		type.setModified(true);
		_factory.putDataType(type);
		fillTable();
		setModified(true);
		return type;
	}

	/** write the data types to the factory's file */
	public boolean save()
	{
		storeCurrentEdits();
		if (_currentDataType != null && _tabs.isModified())
		{
			return false;
		}
		if (!_factory.writeFile())
		{
			JOptionPane.showMessageDialog(this, "Unable to write " + _factory.getFileName(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		setModified(false);
		return true;
	}

	/** put the tabs' edits into the selected line and its data type */
	private void storeCurrentEdits()
	{
		if (_currentDataType != null && _tabs.isModified())
		{
			if (!_propertiesPanel.savePanel())
			{
				return;
			}
			_lineStylePanel.savePanel();
			_lineSymbolPanel.savePanel();
			_currentDataType.setProperties(_propertiesPanel.getData());
			_currentDataType.setFileLocation(DataType.USER_FILE_LOCATION);
			_currentDataType.setModified(true);
			_tabs._modified = false;
			setModified(true);
		}
	}

	static RmaJTable getDataTypeTable(DataTypeEditor editor)
	{
		return editor._dataTypeTable;
	}

	static DataType getCurrentDataType(DataTypeEditor editor)
	{
		return editor._currentDataType;
	}

	static void setCurrentDataType(DataTypeEditor editor, DataType type)
	{
		editor._currentDataType = type;
	}

	static ModifiedTracker getModifiedTracker(DataTypeEditor editor)
	{
		return editor._tabs;
	}

	static G2dLinePropertiesPanel getLineStylePanel(DataTypeEditor editor)
	{
		return editor._lineStylePanel;
	}

	static LineSymbolPanel getLineSymbolPanel(DataTypeEditor editor)
	{
		return editor._lineSymbolPanel;
	}

	static PropertiesPanel getPropertiesPanel(DataTypeEditor editor)
	{
		return editor._propertiesPanel;
	}

	/**
	 * The tabs; an edit in any of their panels marks them modified, unless the editor is filling
	 * them.
	 */
	static class ModifiedTracker extends JTabbedPane implements Modifiable
	{
		boolean _modified;
		boolean _ignore;

		public boolean isModified()
		{
			return _modified;
		}

		public void setModified(boolean modified)
		{
			if (!_ignore)
			{
				_modified = modified;
			}
		}
	}

	/** the symbol of a line: its shape and size */
	static class LineSymbolPanel extends DefaultJPanel
	{
		private G2dLineProperties _properties = new G2dLineProperties();
		private final JComboBox _symbolCombo = new JComboBox(SYMBOL_NAMES);
		private final JSpinner _sizeSpinner = new JSpinner(new SpinnerNumberModel(6.0, 1.0, 30.0, 1.0));

		LineSymbolPanel()
		{
			super(new GridLayout(0, 2, 6, 4));
			add(new JLabel("Symbol"));
			add(_symbolCombo);
			add(new JLabel("Size"));
			add(_sizeSpinner);
			_symbolCombo.addActionListener(this);
			_sizeSpinner.addChangeListener(new SpinnerModifiedListener(this));
		}

		void setData(G2dLineProperties properties)
		{
			_properties = properties == null ? new G2dLineProperties() : properties;
		}

		public void fillPanel()
		{
			int symbol = _properties.getSymbolType();
			_symbolCombo.setSelectedIndex(symbol >= 0 && symbol < SYMBOL_NAMES.length ? symbol : 0);
			_sizeSpinner.setValue(Double.valueOf(_properties.getSymbolSize() > 0 ? _properties.getSymbolSize() : 6.0));
			super.fillPanel();
		}

		public boolean savePanel()
		{
			_properties.setSymbolType(_symbolCombo.getSelectedIndex());
			_properties.setSymbolSize(((Number)_sizeSpinner.getValue()).floatValue());
			_properties.setDrawPoints(_properties.getSymbolType() != G2dLineProperties.SYMBOL_NONE);
			return super.savePanel();
		}
	}

	/** the axis properties of a data type: reversed y axis and default axis limits */
	static class PropertiesPanel extends DefaultJPanel
	{
		private DataTypeProperties _properties = new DataTypeProperties();
		private final JCheckBox _reversedCheck = new JCheckBox("Y Axis Reversed");
		private final JCheckBox _hasMinCheck = new JCheckBox("Default Minimum");
		private final JTextField _minField = new JTextField(10);
		private final JCheckBox _hasMaxCheck = new JCheckBox("Default Maximum");
		private final JTextField _maxField = new JTextField(10);

		PropertiesPanel()
		{
			super(new GridLayout(0, 2, 6, 4));
			add(_reversedCheck);
			add(new JLabel(""));
			add(_hasMinCheck);
			add(_minField);
			add(_hasMaxCheck);
			add(_maxField);
			_reversedCheck.addActionListener(this);
			_hasMinCheck.addActionListener(this);
			_hasMaxCheck.addActionListener(this);
			_minField.addActionListener(this);
			_maxField.addActionListener(this);
		}

		void setData(DataTypeProperties properties)
		{
			_properties = properties == null ? new DataTypeProperties() : new DataTypeProperties(properties);
		}

		DataTypeProperties getData()
		{
			return _properties;
		}

		public void fillPanel()
		{
			_reversedCheck.setSelected(_properties.isYAxisReversed());
			_hasMinCheck.setSelected(_properties.hasDefaultMinAxisValue());
			_minField.setText(_properties.hasDefaultMinAxisValue() ? Double.toString(_properties.getDefaultMinAxisValue()) : "");
			_hasMaxCheck.setSelected(_properties.hasDefaultMaxAxisValue());
			_maxField.setText(_properties.hasDefaultMaxAxisValue() ? Double.toString(_properties.getDefaultMaxAxisValue()) : "");
			super.fillPanel();
		}

		/** @return false when a default limit that is turned on is not a number */
		public boolean savePanel()
		{
			try
			{
				if (_hasMinCheck.isSelected())
				{
					_properties.setDefaultMinAxisValue(Double.parseDouble(_minField.getText().trim()));
				}
				if (_hasMaxCheck.isSelected())
				{
					_properties.setDefaultMaxAxisValue(Double.parseDouble(_maxField.getText().trim()));
				}
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, "The default axis limits must be numbers", "Data Type", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			_properties.setYAxisReversed(_reversedCheck.isSelected());
			_properties.setHasDefaultMinAxisValue(_hasMinCheck.isSelected());
			_properties.setHasDefaultMaxAxisValue(_hasMaxCheck.isSelected());
			return super.savePanel();
		}
	}

	/** a change of a spinner marks its panel modified */
	static class SpinnerModifiedListener implements javax.swing.event.ChangeListener
	{
		final DefaultJPanel panel;

		SpinnerModifiedListener(DefaultJPanel panel)
		{
			this.panel = panel;
		}

		public void stateChanged(javax.swing.event.ChangeEvent e)
		{
			panel.setModified(true);
		}
	}

	class NewAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			newDataType();
		}
	}

	class SaveAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			save();
		}
	}
}
