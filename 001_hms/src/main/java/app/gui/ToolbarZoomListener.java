/*
 * Listener for the zoom toolbar toggle; on each click it calls selectZoom on the graph frame's
 * current resultsPanel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarZoomListener implements ActionListener
{
	final JunctionGraphInitializer2 parent;

	ToolbarZoomListener(JunctionGraphInitializer2 parent)
	{
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e)
	{
		parent.frame.resultsPanel.selectZoom();
	}
}
