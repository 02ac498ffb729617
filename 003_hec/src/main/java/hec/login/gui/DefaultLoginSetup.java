/*
 * Dialog for editing a list of server entries in a table and handing the edited list back to a
 * ServerInfoDelegate. The constructor builds the table, menu and buttons, but fillForm must run
 * before any edit, since it creates the LoginSetupTableModel that every row operation goes
 * through. Row operations first commit any open cell edit, then change the model and move the
 * selection to follow the affected row. When the first entry's display name starts with "Local",
 * that row is pinned: insert, delete and move never place rows above it or remove it. Closing the
 * window runs cancelButton, which asks before discarding changes.
 */
package hec.login.gui;

import hec.login.data.ServerInfo;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;
import rma.swing.table.MleHeadRenderer;

public class DefaultLoginSetup extends JDialog
{
	protected RmaJTable _table;
	protected LoginSetupTableModel _tableModel;
	protected hec.login.gui.ServerInfoDelegate _provider;
	protected JMenuBar _menuBar;
	protected JMenu _editMenu;
	protected JMenuItem _deleteRowItem;
	protected JMenuItem _moveRowUpItem;
	protected JMenuItem _moveRowDownItem;
	protected ButtonCmdPanel _cmdPanel;
	/**
	 * Set by fillForm when the first entry's display name begins with "Local"; fillForm never sets
	 * it back to false.
	 */
	protected boolean _localUsed = false;
	/**
	 * Preferred pixel widths for the leading columns, applied by index. configureTableModel runs
	 * after the three defaults are added, so an override can append to or change them before they
	 * are applied.
	 */
	protected List<Integer> _colWidthsList = new ArrayList();
	
	/**
	 * The table has no model until fillForm is called.
	 */
	public DefaultLoginSetup(Window w, hec.login.gui.ServerInfoDelegate p, String setupTitle)
	{
		super(w);
		
		_provider = p;
		setTitle(setupTitle);
		buildComponents();
	}
	public void fillForm(List<ServerInfo> list, Class<? extends ServerInfo> serverInfoClass)
	{
		_colWidthsList.clear();
		// Only the first entry is checked; an empty list leaves _localUsed as it was.
		if ( list.size() > 0 )
		{
			ServerInfo info = list.get(0);
			if ( info.getDisplayName() != null && info.getDisplayName().startsWith("Local") )
			{
				_localUsed = true;
			}
		}
		// A fresh model on every fill, and setServerInfoList clears its modified flag, so
		// checkForChangedData only reports edits made after this call.
		_tableModel = buildTableModel(serverInfoClass);
		_tableModel.setServerInfoList(list);

		_colWidthsList.add(140);
		_colWidthsList.add(140);
		_colWidthsList.add(100);

		configureTableModel();

		_table.setModel(_tableModel);

		MleHeadRenderer headRenderer = new MleHeadRenderer();
		TableColumnModel columnModel = _table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); ++i)
		{
			columnModel.getColumn(i).setHeaderRenderer(headRenderer);
		}
		configureTableRendering();
		// Sums the widths to size the dialog: the defaults give 140 + 140 + 100 = 380, so the
		// dialog is 380 by 300. Each width needs a matching column in the table.
		int totalColWidth = 0;
		for ( int i = 0; i < _colWidthsList.size(); i++ )
		{
			int colWidth = _colWidthsList.get(i);
			totalColWidth += colWidth;
			_table.getColumnModel().getColumn(i).setPreferredWidth(colWidth);
		}
		_table.setEditable(true);
		
		setSize(totalColWidth, 300);
		setLocation(100, 100);
	}
	
	protected LoginSetupTableModel buildTableModel(Class<? extends ServerInfo> serverInfoClass)
	{
		return new LoginSetupTableModel(serverInfoClass);
	}

	protected void configureTableModel()
	{
	}
	
	protected void configureTableRendering()
	{
	}
	
	protected void apply()
	{
		// Commits a cell still being edited, so the typed text is in the list handed to the
		// provider.
		stopEditing();
		int r = 0;
		if(_table != null)
		{
			r = _table.getSelectedRow();
		}
		List<ServerInfo> serverInfoList = _tableModel.getServerInfoList();

		_provider.fillForm(serverInfoList);
		
		// getSelectedRow gives -1 with no selection, and in that case no selected server is
		// pushed.
		if(r >= 0)
		{
			ServerInfo selectedServerInfo = _tableModel.getServerInfo(r);
			_provider.setSelectedServer(selectedServerInfo);
		}
	}

	public ServerInfo getServerInfo(int row)
	{
		return _tableModel.getServerInfo(row);
	}
	
	protected void buildComponents()
	{
		getContentPane().setLayout(new GridBagLayout());

		//create table
		_table = new RmaJTable(this);
		_table.setRowHeight(20);
		_table.setPopupMenuEnabled(false);

		// allow multiple selection
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_table.getSelectionModel().addListSelectionListener(new CellChangeListener(this));
		
		// The table sits at cell (0,0), spans two grid columns and takes all extra space; the
		// button panel goes below it at (1,1) and only stretches horizontally.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth	= 2;
		gbc.anchor       = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(new JScrollPane(_table), gbc);
		
		//create command buttons
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		_cmdPanel.setApplyAlwaysOn(true);
		
		// add cmd panel
		GridBagConstraints cmdPanelGBC = new GridBagConstraints();
		cmdPanelGBC.gridwidth = GridBagConstraints.REMAINDER;
		cmdPanelGBC.weightx   = 1.0;
		cmdPanelGBC.gridx     = 1;
		cmdPanelGBC.gridy     = 1;
		cmdPanelGBC.fill      = GridBagConstraints.HORIZONTAL;
		cmdPanelGBC.insets    = new Insets( 2,2,2,2 );
		((GridBagLayout)getContentPane().getLayout()).setConstraints(
			_cmdPanel, cmdPanelGBC );
		
		getContentPane().add(_cmdPanel);
		
		//add listeners to the buttons
		_cmdPanel.addCmdPanelListener(new ButtonCommandListener(this));
		
		addWindowListener(new SetupWindowListener(this));
		
		buildMenu();
		
		// The frame close button does nothing by itself, so closing goes only through
		// SetupWindowListener and cancelButton, which can keep the dialog open when the user
		// cancels the save prompt.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}

	protected void buildMenu()
	{
		_menuBar = new JMenuBar();
		_editMenu = new JMenu("Edit");
		buildEditMenu();
		_menuBar.add(_editMenu);
		setJMenuBar(_menuBar);
	}
	
	protected void buildEditMenu()
	{
		_editMenu.setMnemonic('e');
		
		JMenuItem menuItem = new JMenuItem("Add Row", 97);
		menuItem.addActionListener(new AddRowListener(this));
		_editMenu.add(menuItem);
		
		menuItem = new JMenuItem("Insert Row", 105);
		menuItem.addActionListener(new InsertRowListener(this));
		_editMenu.add(menuItem);
		
		_deleteRowItem = new JMenuItem("Delete Rows", 100);
		_deleteRowItem.addActionListener(new DeleteRowsListener(this));
		_editMenu.add(_deleteRowItem);
		
		_editMenu.addSeparator();
		
		_moveRowUpItem = new JMenuItem("Move Row Up", 117);
		_moveRowUpItem.addActionListener(new MoveRowUpListener(this));
		_editMenu.add(_moveRowUpItem);
		
		_moveRowDownItem = new JMenuItem("Move Row Down", 111);
		_moveRowDownItem.addActionListener(new MoveRowDownListener(this));
		_editMenu.add(_moveRowDownItem);
		
		// There is no selection yet, so the row-specific items start off; checkMenuItemsEnabled
		// turns them on later.
		_deleteRowItem.setEnabled(false);
		_moveRowUpItem.setEnabled(false);
		_moveRowDownItem.setEnabled(false);
	}
	
	protected void cellChanged()
	{
		checkMenuItemsEnabled();
	}

	protected void insertRow()
	{
		stopEditing();
		int r = _table.getSelectedRow();
		// The new blank row goes above the selected one. When the pinned local row is selected,
		// insertion moves to index 1 so that row stays first.
		if ( _localUsed && r == 0 )
		{
			r = 1;
		}
		// A negative index means no row is selected, so the row is appended instead.
		if ( r >= 0 )
		{
			_tableModel.addRow(r);
			_table.setRowSelectionInterval(r, r);
		}
		else
		{
			addRow();
		}
	}
	
	public void addRow()
	{
		// Appends and selects the new last row: with 3 rows the new row is index 3. If the model
		// cannot create an entry, no row is added and the old last row is selected.
		_tableModel.addRow(_tableModel.getRowCount());
		_table.setRowSelectionInterval(_tableModel.getRowCount()-1, _tableModel.getRowCount()-1);
		_tableModel.fireTableDataChanged();
	}

	protected void deleteRows()
	{
		stopEditing();

		int[] rows = _table.getSelectedRows();
		if ( rows.length == 0 )
		{
			return;
		}
		// Nothing is deleted when the selection starts at the pinned local row.
		if ( _localUsed && rows[0] == 0 )
		{
			return;
		}
		// Removes from the highest index down so that earlier removals do not shift the indexes
		// still to be removed; a selection of {1,3} removes 3, then 1.
		for ( int i = rows.length - 1; i >= 0; --i )
		{
			_tableModel.removeRow(rows[i]);
		}
		// Selects the row that now sits where the first deleted row was, or the new last row:
		// deleting {2,3} of 4 rows leaves 2, so index 2 becomes 1.
		int selectIndex = rows[0];
		if ( selectIndex == _tableModel.getRowCount() )
		{
			selectIndex--;
		}
		if ( _tableModel.getRowCount() > 0 )
		{
			_table.setRowSelectionInterval(selectIndex, selectIndex);
		}
		else
		{
			// no current selection
			_table.clearSelection();
		}
		cellChanged();
		_tableModel.fireTableDataChanged();
	}

	protected void moveRowUp()
	{
		stopEditing();
		
		int row = _table.getSelectedRow();
		// With a pinned local row, rows 0 and 1 cannot move up, so nothing ever passes above the
		// local row.
		if ( _localUsed && row <= 1 )
		{
			return;
		}
		if ( row > 0 )
		{
			_tableModel.moveRowUp(row);
			_table.setRowSelectionInterval(row-1, row-1);
		}
		
		cellChanged();
		_tableModel.fireTableDataChanged();
	}
	
	protected void moveRowDown()
	{
		stopEditing();
		
		int row = _table.getSelectedRow();
		if ( _localUsed && row == 0 )
		{
			return;
		}
		// The last row and a missing selection (-1) are left in place.
		if ( row >= 0 && row < _tableModel.getRowCount() - 1 )
		{
			_tableModel.moveRowDown(row);
			_table.setRowSelectionInterval(row+1, row+1);
		}
		
		cellChanged();
		_tableModel.fireTableDataChanged();
	}
	
	/**
	 * Commits an in-progress cell edit and writes its value back when the editing cell is still
	 * known. Every row operation and the save paths call this first, so the model never misses
	 * typed text.
	 */
	protected void stopEditing()
	{
		TableCellEditor ed = _table.getCellEditor();
		if ( ed != null )
		{
			ed.stopCellEditing();
			Object obj = ed.getCellEditorValue();
			
			int row = _table.getEditingRow();
			int col = _table.getEditingColumn();
			
			if ( row > -1 && col > -1 )
			{
				_table.setValueAt(obj, row, col);
			}
		}
	}
	
	protected void okayButton()
	{
		apply();
		setVisible( false );
		dispose();
	}
	
	public boolean isModified()
	{
		return _tableModel.isModified();
	}
	
	/**
	 * Returns false only when the user picks Cancel, which keeps the dialog open. Yes saves and
	 * closes through okayButton. No, or closing the prompt, which returns CLOSED_OPTION, returns
	 * true without saving.
	 */
	public boolean checkForChangedData()
	{
		stopEditing();
		if ( _tableModel.isModified() )
		{
			int ans = JOptionPane.showConfirmDialog( this,
				"Data has been modfied.\nDo you want to save it?",
				this.getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
			if ( ans == JOptionPane.CANCEL_OPTION )
			{
				return( false );
			}
			if ( ans == JOptionPane.YES_OPTION )
			{
				okayButton();
			}
		}
		return( true );
	}
	
	protected void cancelButton()
	{
		if( !checkForChangedData() )
		{
			return;
		}
		setVisible( false );
		dispose();
	}
	
	/**
	 * Example with 3 rows: row 2 selected enables Delete and Move Up but not Move Down, and row 0
	 * disables Move Up. The pinned local row is not considered here.
	 */
	protected void checkMenuItemsEnabled()
	{
		int row = _table.getSelectedRow();
		
		if ( row >= 0 )
		{
			_deleteRowItem.setEnabled(true);
			_moveRowUpItem.setEnabled(true);
			_moveRowDownItem.setEnabled(true);
		}
		else
		{
			_deleteRowItem.setEnabled(false);
			_moveRowUpItem.setEnabled(false);
			_moveRowDownItem.setEnabled(false);
		}
		
		if ( row == 0 )
		{
			_moveRowUpItem.setEnabled(false);
		}
		
		if ( row >= _tableModel.getRowCount() - 1 )
		{
			_moveRowDownItem.setEnabled(false);
		}
	}
	
	/**
	 * Puts the given address into the table, adding a row where needed
	 */
	protected void addItem(String orgName, String address)
	{
		int row = 0;
		
		int[] cols;
		// With no selection, the last row is reused when its host column (1) is blank; otherwise a
		// row is appended. With 3 rows whose last host is filled, a fourth row (index 3) receives
		// the address.
		int[] rows = _table.getSelectedRows();
		if ( rows.length == 0 )
		{
			row = _table.getRowCount() - 1;
			
			if ( row >= 0 )
			{
				String hostName = _table.getValueAt(row, 1).toString().trim();
				if ( hostName.length() > 0 )
				{
					addRow();
					row++;
				}
			}
			else
			{
				addRow();
				row = 0;
			}
		}
		else
		{
			// With a selection, the first selected row is used. If columns are selected and none
			// of them is the host column, a new row is inserted just below it instead.
			row = rows[0];
			
			cols = _table.getSelectedColumns();
			if ( cols.length > 0 )
			{
				// if the host column is selected, put the new host in it
				// else create a new row
				boolean newRow = true;
				for ( int i = 0; i < cols.length; i++ )
				{
					if ( cols[i] == 1 )
					{
						newRow = false;
					}
				}
				if ( newRow )
				{
					row++;
					_tableModel.addRow(row);
				}
			}
		}

		_table.setValueAt(address, row, 1);
		
		Object val = _table.getValueAt(row,0);
		String org = val.toString();
		// The organisation name only fills an empty display-name cell, so an existing name is
		// kept.
		if( org.trim().length() == 0)
		{
			_table.setValueAt(orgName, row,0);
		}
		
		//select the new row
		_table.setRowSelectionInterval(row,row);
		_table.setColumnSelectionInterval(0,0);
		
		_tableModel.fireTableRowsUpdated(row, row);
	}

	/**
	 * Sets the list's tooltip each time an item is drawn as selected, so the tip follows the
	 * highlighted entry. No tip array, or an index outside it (for example index 2 with two tips),
	 * clears the tooltip.
	 */
	public class ToolTipComboBoxRenderer extends BasicComboBoxRenderer
	{
		protected String[] toolTips = null;

		public ToolTipComboBoxRenderer()
		{
			super();
		}

		/**
		 * this method sets the list of tooltips to show, each tooltip should
		 * correspond to an element in the combo box
		 * @param tooltip one tooltip String per element
		 */
		public void setToolTips(String[] tooltip)
		{
			this.toolTips = tooltip;
		}

		/**
		 * Overrides the method for displaying the cell to allow for a tooltip
		 * to be set for each element in this combo box
		 */
		@Override
		public Component getListCellRendererComponent(
				JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			if (isSelected)
			{
				if (toolTips != null && index >= 0 && index < toolTips.length)
				{
					list.setToolTipText(toolTips[index]);
				}
				else
				{
					list.setToolTipText(null);
				}
			}
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}
} //end of DefaultLoginSetup
