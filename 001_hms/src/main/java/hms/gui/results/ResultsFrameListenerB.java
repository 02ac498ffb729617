package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Same close forwarding as ResultsFrameListener, for the frames built with a label, to the
 * same closeIfVisible() call.
 */
class ResultsFrameListenerB extends InternalFrameAdapter
{
	final ResultsFrameBase owner;

	ResultsFrameListenerB(ResultsFrameBase owner)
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
