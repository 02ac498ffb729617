/*
 * Table model over a private list of ServerInfo entries, one entry per row. Column headers and
 * types come from _columnInfoMap, while cell values are read and written through
 * ColumnGetterSetter objects keyed by column index, so the access for a column can be replaced.
 * setServerInfoList resets both the rows and the default columns. Cell writes and row operations
 * set the modified flag that the setup dialog checks. Rows holding a LocalServerInfo, or marked
 * disabled, cannot be edited and block moves across them.
 */
package hec.login.gui;

import hec.login.data.LocalServerInfo;
import hec.login.data.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class LoginSetupTableModel extends AbstractTableModel
{
	
	/**
	 * Owned by the model; callers only ever receive copies from getServerInfoList.
	 */
	private List<ServerInfo> _serverInfoList = new ArrayList();
	
	/**
	 * Column count is the map's size, so keys must run contiguously from 0; a gap would make
	 * getColumnName look up a missing key.
	 */
	private NavigableMap<Integer, ColumnInfo> _columnInfoMap = new TreeMap();
	
	/**
	 * Cleared only by setServerInfoList.
	 */
	private boolean _modified;
	
	private Class<? extends ServerInfo> _serverInfoClass;
	private Map<Integer, ColumnGetterSetter> _columnGetterSetterMap = new HashMap();
	
	/**
	 * Holds row indexes, not entries, so a disabled mark stays at its index when rows are added,
	 * removed or moved.
	 */
	private Set<Integer> _rowDisabledSet = new HashSet();
	
	public LoginSetupTableModel(Class<? extends ServerInfo> serverInfoClass)
	{
		_serverInfoClass = serverInfoClass;
	}
	
	/**
	 * Copies the given entries into the model's own list, and resets the columns to the three
	 * defaults, dropping any columns added earlier. The structure event makes the table rebuild
	 * its columns.
	 */
	public void setServerInfoList(List<ServerInfo> serverInfoList)
	{
		_modified = false;
		_serverInfoList.clear();
		_serverInfoList.addAll(serverInfoList);
		initColumns();
		fireTableStructureChanged();
	}
	private void initColumns()
	{
		_columnInfoMap.clear();
		_columnInfoMap.put(0, new ColumnInfo("Display Name", String.class));
		_columnInfoMap.put(1, new ColumnInfo("Host Address", String.class));
		_columnInfoMap.put(2, new ColumnInfo("Port", Integer.class));
		
		ColumnGetterSetter serverInfoColumnAccess = new ServerInfoColumnAccess(this);
		
		_columnGetterSetterMap.put(0, serverInfoColumnAccess);
		_columnGetterSetterMap.put(1, serverInfoColumnAccess);
		_columnGetterSetterMap.put(2, serverInfoColumnAccess);
		_columnGetterSetterMap.put(3, serverInfoColumnAccess);
	}
	@Override
	public Object getValueAt(int rowIndex, int colIndex)
	{
		// An out-of-range row or a null entry yields null rather than an exception.
		if(rowIndex >= 0 && rowIndex < _serverInfoList.size())
		{
			ServerInfo serverInfo =_serverInfoList.get(rowIndex);
			if(serverInfo == null)
			{
				return null;
			}
			return getColumnValueAt(serverInfo, colIndex);
		}
		
		return null;
	}
	
	public Object getColumnValueAt(ServerInfo serverInfo, int colIndex)
	{	
		ColumnGetterSetter getterSetter = _columnGetterSetterMap.get(colIndex);
		if(getterSetter != null)
		{
			return getterSetter.getColumnValueAt(serverInfo, colIndex);
		}
		return null;
	}
	
	public void setColumnValueAt(ServerInfo serverInfo,int colIndex, Object value)
	{
		ColumnGetterSetter getterSetter = _columnGetterSetterMap.get(colIndex);
		if(getterSetter != null)
		{
			getterSetter.setColumnValueAt(serverInfo, colIndex, value);
		}
	}
	
	@Override
	public void setValueAt(Object aValue,int rowIndex, int colIndex)
	{
		// Writes to an out-of-range row are ignored. Any accepted write marks the model modified,
		// even if the value is unchanged.
		if(rowIndex >= 0 && rowIndex < _serverInfoList.size())
		{
			ServerInfo serverInfoToSet =_serverInfoList.get(rowIndex);
			setColumnValueAt(serverInfoToSet,colIndex, aValue);
			
			_modified = true;
		}
	}
	@Override
	public boolean isCellEditable(int rowIndex, int colIndex)
	{
		// getServerInfo goes straight to List.get, so the row must be in range.
		ServerInfo serverInfo = getServerInfo(rowIndex);
		if(serverInfo instanceof LocalServerInfo)
		{
			return false;
		}
		if(_rowDisabledSet.contains(rowIndex))
		{
			return false;
		}
		return true;
	}
	
	@Override
	public String getColumnName(int column)
	{
		if(column >= 0 && column < _columnInfoMap.size())
		{
			return _columnInfoMap.get(column).getColumnName();
		}
		return "";
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		if(columnIndex >= 0 && columnIndex < _columnInfoMap.size())
		{
			return _columnInfoMap.get(columnIndex).getColumnType();
		}
		return String.class;
	}
	
	@Override
	public int getRowCount()
	{
		return _serverInfoList.size();
	}
	
	@Override
	public int getColumnCount()
	{
		return _columnInfoMap.size();
	}
	
	/**
	 * Returns the removed entry; List.remove throws for an index out of range.
	 */
	public ServerInfo removeRow(int rowIndex)
	{
		_modified = true;
		ServerInfo remove = _serverInfoList.remove(rowIndex);
		
		fireTableDataChanged();
		return remove;
	}
	
	public ServerInfo addRow(int row)
	{
		_modified = true;
		try
		{
			// New rows are built with the class's no-argument constructor. If that fails, the
			// error is logged, null is returned and no row is added.
			ServerInfo serverInfo = _serverInfoClass.newInstance();
			_serverInfoList.add(row, serverInfo);

			fireTableDataChanged();
			return serverInfo;
		}
		catch (InstantiationException ex)
		{
			Logger.getLogger(LoginSetupTableModel.class.getName()).log(Level.WARNING, "Error creating new server info", ex);
		}
		catch (IllegalAccessException ex)
		{
			Logger.getLogger(LoginSetupTableModel.class.getName()).log(Level.WARNING, "Error creating new server info", ex);
		}
		return null;
	}
	
	public void moveRowUp(int row)
	{
		// Swaps the row with the one above it: for [A,B,C] and row 2, B is removed and re-added at
		// 2, giving [A,C,B]. Refused for row 0, an out-of-range row, or when the row above is
		// local or disabled.
		if(row == 0 || row >= _serverInfoList.size())
		{
			return;
		}
		if(getServerInfo(row - 1) instanceof LocalServerInfo)
		{
			return;
		}
		
		if(_rowDisabledSet.contains(row-1))
		{
			return;
		}
		
		_modified = true;
		ServerInfo sinfo = _serverInfoList.remove(row-1);
		_serverInfoList.add(row, sinfo);
		fireTableDataChanged();
	}
	
	public void moveRowDown(int row)
	{
		// For [A,B,C] and row 0, A moves to index 1, giving [B,A,C]. Refused for the last row, a
		// negative index, or when this row is local or disabled.
		if(row < 0 || row >= _serverInfoList.size() - 1)
		{
			return;
		}
		if(getServerInfo(row) instanceof LocalServerInfo)
		{
			return;
		}
		if(_rowDisabledSet.contains(row))
		{
			return;
		}
		
		_modified = true;
		ServerInfo sinfo = _serverInfoList.remove(row);
		_serverInfoList.add(row+1, sinfo);
		fireTableDataChanged();
	}
	
	public boolean isModified()
	{
		return _modified;
	}
	
	public List<ServerInfo> getServerInfoList()
	{
		// A copy, so callers cannot change the model's rows behind its back.
		List<ServerInfo> copy = new ArrayList();
		copy.addAll(_serverInfoList);
		return copy;
	}

	public ServerInfo getServerInfo(int row)
	{
		return _serverInfoList.get(row);
	}
	
	public void putColumnInfo(int column, ColumnInfo columnInfo)
	{
		_columnInfoMap.put(column, columnInfo);
		fireTableStructureChanged();
	}
	
	public void putColumnGetterSetter(int column, ColumnGetterSetter getterSetter)
	{
		// Fires no event, so cells already on screen change only on the next repaint or data
		// event.
		_columnGetterSetterMap.put(column, getterSetter);
	}
	
	public void removeColumnGetterSetter(int column)
	{
		_columnGetterSetterMap.remove(column);
	}
	
	public ColumnInfo getColumnInfo(int column)
	{
		return _columnInfoMap.get(column);
	}
	
	public void clearColumnInfo()
	{
		// Fires no event, and the column count drops to 0 until columns are put back.
		_columnInfoMap.clear();
	}
	
	/**
	 * Disabling a row blocks both its editing and moves across it; no table event is fired.
	 */
	public void setRowEnabled(boolean enabled, int row)
	{
		if(enabled)
		{
			_rowDisabledSet.remove(row);
		}
		else
		{
			_rowDisabledSet.add(row);
		}
	}
}
