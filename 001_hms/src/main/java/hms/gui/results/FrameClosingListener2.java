/*
 * Internal-frame listener that answers a closing request by calling closeWindow on the
 * GraphFrameBase it was built with.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameClosingListener2 extends InternalFrameAdapter
{

	final GraphFrameBase frame;

	FrameClosingListener2(GraphFrameBase gfb)
	{
		super();
		this.frame = gfb;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		frame.closeWindow();
	}
}
