/*
 * Closing the watched internal frame calls the owner SummaryFrame2's dismiss; all other frame
 * events fall to the adapter's empty defaults.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ResultsWindowCloseListener extends InternalFrameAdapter
{
	final SummaryFrame2 owner;

	ResultsWindowCloseListener(SummaryFrame2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		owner.dismiss();
	}
}
