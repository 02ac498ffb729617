package hec.client;

import java.util.Vector;

import hec.lang.PasswordFileEntry;
import rma.swing.table.AbstractRmaTableModel;

/**
 * Provides methods to edit PasswordFile objects in a JTable.
 */
class PasswordFileTableModel extends AbstractRmaTableModel 
{
	/**
	 * Holds PasswordFileEntry objects. Stays null until setData gets a non-null vector or addRow
	 * runs; removeEntry, addEntry and getPasswordFileEntry need it non-null.
	 */
	Vector _data = null;
	final PasswordFileEditor editor;

	PasswordFileTableModel(PasswordFileEditor parent)
	{
		super();
		editor = parent;
		setColumnIdentifiers(new String[] { "ID", "User" });
	}

	public void setData(Vector data)
	{
		// The existing vector is cleared in place, not replaced.
		if(_data!= null) _data.clear();
		if(data==null) return;
		int nrows = data.size();
		if(_data==null) _data = new Vector(nrows);
		// The first element is the file's header line (PasswordFile.getData), not an entry.
		for(int i=1; i<nrows; ++i)
		  _data.add(data.get(i));
		super.fireTableDataChanged();
	}
	
	/**
	 * remove an entry from table
	 * @param row
	 */
	public void removeEntry(int row){
		if(row < 0 || row >= _data.size()) return;
		_data.remove(row);
		fireTableRowsDeleted(row, row);
	}
	
	/**
	 * add an entry to table
	 * @param pwe
	 */
	public void addEntry(PasswordFileEntry pwe){
		if (pwe == null) return;
		_data.add(pwe);
		fireTableRowsInserted(_data.size()-1,_data.size()-1);		
	}

	public Vector getData()
	{
		// Returns a new Vector holding the same entry objects, so adding or removing from it
		// leaves the table alone, but changes to an entry show in the table.
		if(_data==null) return null;
		int nCells = _data.size();
		Vector data = new Vector(nCells);
		for(int i=0; i<nCells; ++i)
			data.add(_data.get(i));
		return data;
	}
	/**
	 * clear all data in table
	 */
	@Override
	public void clearAll()
	{
	    if (_data != null)
	    {
        	_data.clear();
		    super.fireTableDataChanged();
	    }
	}

	/**
	 * delete a row in table data
	 */
	@Override
	public void deleteRow(int row)
	{
		if(_data==null || row>=_data.size() || row <0 ) return;
		_data.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@Override
	public void insertRow(int row, Vector rowData)
	{
		if(row < 0 || _data==null) return;
	}

	public void addRow(Vector rowData)
	{
		if(_data==null) _data = new Vector();
	}


	/**
	 * No cell is editable.
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	// All cells are enabled.
	public boolean isCellEnabled(int row, int col)
	{
			return true;

	}

	@Override
	public int getRowCount()
	{
		
		if(_data==null) return 0;
		return _data.size();
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) 
	{
		if(_data==null) return;
		if(row >= _data.size()) return;
		PasswordFileEntry pwe = (PasswordFileEntry)_data.get(row);
		switch(column){
			case 0:	pwe.setId(aValue.toString()); break;
		}
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		if(_data==null || row < 0|| row >= _data.size()){
			return null;
		}

		switch(column){
			// Concatenating with "" turns a null ID or user name into the text "null".
			case 0: return "" + ((PasswordFileEntry)_data.elementAt(row)).getId();
			case 1: return "" + ((PasswordFileEntry)_data.elementAt(row)).getUserName();
		}
		return null;
	}

	public void clearTable() 
	{
	    if(_data==null) return;
	    int nrows = _data.size();
	    // fireTableRowsDeleted needs a non-empty range, so an empty table fires nothing.
	    if (nrows == 0) return;
	    _data.removeAllElements();
	    super.fireTableRowsDeleted(0, nrows-1);
	}
	
	/**
	 * get PasswordFileEntry base on row index
	 * @param row
	 * @return the entry at the given row
	 */
	public PasswordFileEntry getPasswordFileEntry(int row){
		return (PasswordFileEntry)_data.get(row);
	}
		
	/**
	 * Set revised PasswordFileEntry
	 * @param row  index of existing PasswordFileEntry
	 * @param pwe  PasswordFileEntry to replace original
	 */
	public void setPasswordFileEntry(int row, PasswordFileEntry pwe){
		// The row must already exist; set does not append.
		_data.set(row, pwe);
		fireTableRowsUpdated(row, row);
	}
	
}
