/*
 * Listener for the close button of the junction time-series view; it calls closeWindow on the
 * parent initializer's TimeSeriesFrame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionCloseListener3 implements ActionListener
{
	final JunctionTimeSeriesInitializer parent;

	JunctionCloseListener3(JunctionTimeSeriesInitializer parent)
	{
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e)
	{
		parent.frame.closeWindow();
	}
}
