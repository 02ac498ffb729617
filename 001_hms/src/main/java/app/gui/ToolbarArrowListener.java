/*
 * Listener for the pointer toolbar toggle; on each click it calls selectArrow on the graph frame's
 * current resultsPanel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarArrowListener implements ActionListener
{
	final JunctionGraphInitializer2 parent;

	ToolbarArrowListener(JunctionGraphInitializer2 parent)
	{
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e)
	{
		parent.frame.resultsPanel.selectArrow();
	}
}
