/*
 * Listener for the graph toolbar print button; it passes the frame's current resultsPanel to
 * FeatureAccess.print with the flag set to true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarPrintListener implements ActionListener
{
	final JunctionGraphInitializer2 parent;

	ToolbarPrintListener(JunctionGraphInitializer2 parent)
	{
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e)
	{
		FeatureAccess.print(parent.frame.resultsPanel, true);
	}
}
