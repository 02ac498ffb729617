/*
 * Shows every plugin known to PlugInLoader in a four-column table (plugin, jar file, started,
 * enabled) and lets the user change only the enabled flag. fillPanel rebuilds the rows from the
 * loader, marking in red any plugin that is allowed but failed to start, and savePanel writes each
 * row's enabled column back to the loader by class name. Tooltips give the plugin's class name
 * over the first column and, over any other column, the stack trace of the plugin's recorded
 * exception as HTML.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;
import com.ixnebex.util.PlugInLoader;
import com.ixnebex.util.PluginRef;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class PluginPropertyPage extends PropertiesPage
{

	private RmaJTable _pluginTable; 
	private String _tabName;
	
	public PluginPropertyPage(CommandManager cmdManager)
	{
		super(new GridBagLayout());
		buildControls();
	}

	private void buildControls() 
	{
		this._tabName = BrowserI18n.getI18n("PluginPage.Name").getText();
		String[] headers = {
				BrowserI18n.getI18n("PluginPage.Header.Plugin").getText(),
				BrowserI18n.getI18n("PluginPage.Header.JarFile").getText(),
				BrowserI18n.getI18n("PluginPage.Header.Started").getText(),
				BrowserI18n.getI18n("PluginPage.Header.Enabled").getText()
		};
		
		_pluginTable = new RmaJTable(this,headers)
		{
			@Override
			public String getToolTipText(MouseEvent e) 
			{
				int row = rowAtPoint(e.getPoint());
				if (row == -1) 
					return super.getToolTipText(e);
				
				// Column 0 holds the PluginRef object itself, which makes this cast valid;
				// fillPanel and savePanel rely on the same layout.
				PluginRef ref = (PluginRef)getValueAt(row,0);
				int col = columnAtPoint(e.getPoint());
				if (col == 0)
					return ref.getClassName();
				
				if (ref.getException() != null)
				{
					Throwable t = ref.getException();
					Writer result = new StringWriter();
					PrintWriter printWriter = new PrintWriter(result);
					t.printStackTrace(printWriter);
					return RMAIO.toHtmlString(result.toString());
				}
				else
				{
					return super.getToolTipText(e); 
				}
			}
		};
		_pluginTable.setColumnWidths(new int[]{140,140,80,80});
		// Columns 0 to 2 are read-only, which leaves only the enabled column (3) editable, though
		// both boolean columns get check-box editors.
		_pluginTable.setColumnEnabled(false,0);
		_pluginTable.setColumnEnabled(false,1);
		_pluginTable.setColumnEnabled(false,2);
		
		_pluginTable.setCheckBoxCellEditor(2);
		_pluginTable.setCheckBoxCellEditor(3);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_pluginTable.getScrollPane(),gbc);
	}
	
	@Override
	public void fillPanel(Project project) 
	{
		_pluginTable.deleteCells();
		// With no main class set the table stays empty, and savePanel then changes nothing.
		if (!PlugInLoader.isMainClassSet()) return;
		
		List<PluginRef> refs = PlugInLoader.getPluginRefs();
		
		// Modified-event forwarding is off while rows are appended and is restored in finally,
		// even if a row throws.
		setFowardModifiedEvents(false);
		
		try
		{
			for (int i = 0; i < refs.size(); i++) 
			{
				PluginRef ref = refs.get(i);
				Vector<Object> row = new Vector<Object>(3);
				row.add(ref);
				row.add(ref.getJarFile());
				
				row.add(ref.hasStartedSucessfully());
				boolean allowed = PlugInLoader.isAllowedClass(ref.getClassName());
				row.add(allowed);
				
				_pluginTable.appendRow(row);
				
				// Red marks a failure to start that matters: a disabled plugin that never started
				// is not highlighted.
				if (ref.hasStartedSucessfully()==false && allowed) 
				{
					_pluginTable.setRowForeground(_pluginTable.getRowCount()-1,Color.RED);
				}
			}
		}
		finally
		{
			setFowardModifiedEvents(true);
		}
	}

	@Override
	public String getTabName() 
	{
		return this._tabName;
	}
	
	@Override
	public boolean savePanel(Project project) 
	{
		int rowCnt = _pluginTable.getRowCount();
		for (int r =0; r < rowCnt; r++)
		{
			Object obj = _pluginTable.getValueAt(r, 3);
			// Parsing the text form accepts either a Boolean value or the string "true"; anything
			// else counts as disabled.
			boolean enabled = Boolean.parseBoolean(obj.toString());
			
			PluginRef ref = (PluginRef)_pluginTable.getValueAt(r, 0);
			PlugInLoader.setClassAllowed(ref.getClassName(), enabled);
		}
		
		return true;
	}
}
