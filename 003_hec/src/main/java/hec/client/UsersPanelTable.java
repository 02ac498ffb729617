/*
 * Table whose preferred viewport height fits ten rows plus the header, e.g. 16-pixel rows and a
 * 20-pixel header give 180, with the width left from the superclass.
 */
package hec.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

class UsersPanelTable  extends RmaJTable
{
	final UsersPanel usersPanel;
	
	UsersPanelTable(UsersPanel usersPanel, Component component, Object[] headers)
	{
		super(component,headers);
		this.usersPanel = usersPanel;
	}
	
	public Dimension getPreferredScrollableViewportSize()
	{	
		Dimension d = super.getPreferredScrollableViewportSize();
		int numRows = 10;
		int height = this.getTableHeader().getHeight();
			
		d.height = (this.getRowHeight())*numRows + height;
		return d;
	}
}
