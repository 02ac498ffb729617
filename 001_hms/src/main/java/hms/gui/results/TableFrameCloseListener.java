/*
 * Passes a TableFrame's closing event to closeWindow(), which releases the table and disposes the
 * frame.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class TableFrameCloseListener extends InternalFrameAdapter
{
	final TableFrame owner;
	
	TableFrameCloseListener(TableFrame owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		owner.closeWindow();
	}
}
