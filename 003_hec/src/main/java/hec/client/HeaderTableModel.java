/*
 * Presents PasswordEntry rows as a read-only two-column table: column 0 returns the entry object
 * itself and column 1 its full name, and any other column returns null.
 */
package hec.client;

import hec.security.PasswordEntry;

import java.util.Vector;

import rma.swing.table.RmaTableModel;

class HeaderTableModel extends RmaTableModel
{
	final UsersPanel usersPanel;
	HeaderTableModel(UsersPanel usersPanel, String[] columnNames,Object[][] data,boolean[] editable)
	{
		super(columnNames,data,editable);
		this.usersPanel = usersPanel;
	}
	public Object getValueAt(int row, int column)
	{
		Vector tmp = (Vector)super.rows.get(row);
		if(tmp==null) return null;

		// The first element of each row Vector must be a PasswordEntry, or this cast throws
		// ClassCastException.
		PasswordEntry entry = (PasswordEntry)tmp.get(0);
		if(column==0)
		{
			return entry;
		}
		else if(column==1)
		{
			return entry.getUserFullName();
		}
		else
		{
			return null;
		}
	}
	public int getColumnCount()
	{
		return 2;	
	}
	
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	
}
