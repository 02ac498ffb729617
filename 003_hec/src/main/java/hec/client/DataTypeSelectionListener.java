package hec.client;

import hec.gfx2d.DataType;
import hec.gfx2d.G2dLineProperties;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DataTypeSelectionListener implements ListSelectionListener
{
	final DataTypeEditor editor;

	DataTypeSelectionListener(DataTypeEditor owner)
	{
		editor = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Skips intermediate events while the selection is changing, so the handler runs once per
		// final selection.
		if (e.getValueIsAdjusting()) return;

		int row = DataTypeEditor.getDataTypeTable(editor).getSelectedRow();

		// timeSeriesProperties may be null
		if (row == -1)
		{
			DataTypeEditor.setCurrentDataType(editor, null);

			editor.setTabsEnabled(false);
			return;
		}
		else
		{
			editor.setTabsEnabled(true);
		}

		// If current data is modified save it to the prev timeSeriesProperties
		if (
			DataTypeEditor.getCurrentDataType(editor) != null &&
			DataTypeEditor.getModifiedTracker(editor).isModified())
		{
			// Pending edits are saved into the outgoing data type. This must run before
			// setCurrentDataType replaces it.
			DataTypeEditor.getLineStylePanel(editor).savePanel();
			DataTypeEditor.getLineSymbolPanel(editor).savePanel();
			// Properties with a limit that is not a number are not stored; the panel says so.
			if (DataTypeEditor.getPropertiesPanel(editor).savePanel())
				DataTypeEditor.getCurrentDataType(editor).setProperties(DataTypeEditor
					.getPropertiesPanel(editor).getData());

			DataTypeEditor.getCurrentDataType(editor).setFileLocation(DataType.USER_FILE_LOCATION);
			DataTypeEditor.getCurrentDataType(editor).setModified(true);

		}

		// do not respond to changes when filling panels
		editor.setIgnoreModifiedEvents(true);

		DataTypeEditor.setCurrentDataType(
			editor,
			(DataType)DataTypeEditor.getDataTypeTable(editor).
				getValueAt(row, 0));
	
		// Column 0 holds the DataType and column 4 its line properties.
		G2dLineProperties data =
			(G2dLineProperties)DataTypeEditor.getDataTypeTable(editor).
				getValueAt(row, 4);

		// fill the new values in the tabs
		DataTypeEditor.getLineStylePanel(editor).setData(data);
		DataTypeEditor.getLineSymbolPanel(editor).setData(data);

		DataTypeEditor.getPropertiesPanel(editor).setData(DataTypeEditor.getCurrentDataType(editor).getProperties());

		DataTypeEditor.getLineStylePanel(editor).fillPanel();
		DataTypeEditor.getLineSymbolPanel(editor).fillPanel();
		DataTypeEditor.getPropertiesPanel(editor).fillPanel();

		//stop ignoring modified events
		editor.setIgnoreModifiedEvents(false);
	}

}
