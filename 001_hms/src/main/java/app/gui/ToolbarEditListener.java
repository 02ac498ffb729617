/*
 * Listener for the edit toolbar button; on each click it calls startEdit on the graph frame's
 * current resultsPanel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarEditListener implements ActionListener
{
	final JunctionGraphInitializer2 parent;

	ToolbarEditListener(JunctionGraphInitializer2 parent)
	{
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e)
	{
		parent.frame.resultsPanel.startEdit();
	}
}
