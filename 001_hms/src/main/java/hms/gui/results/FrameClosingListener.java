/*
 * Forwards an internal frame's closing event to GridFrame.closeWindow; GridFrame sets
 * DO_NOTHING_ON_CLOSE, so this listener does the closing.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

//------------------------------------------------------------------------------
class FrameClosingListener extends InternalFrameAdapter {
	final GridFrame frame; // the owning frame
	FrameClosingListener(GridFrame fr) { frame = fr; }
	@Override
	public void internalFrameClosing(InternalFrameEvent ev) {
		frame.closeWindow();
	}
}
