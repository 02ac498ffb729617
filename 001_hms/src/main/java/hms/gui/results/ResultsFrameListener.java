package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Forwards the user's close request on a time-series table window to the frame's
 * closeIfVisible(), which also lets its table go.
 */
class ResultsFrameListener extends InternalFrameAdapter
{
	final ResultsFrameBase owner;

	ResultsFrameListener(ResultsFrameBase owner)
	{
		this.owner = owner;
	}

	/**
	 * Runs when the user asks to close, before the frame is actually closed.
	 */
	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		owner.closeIfVisible();
	}
}
