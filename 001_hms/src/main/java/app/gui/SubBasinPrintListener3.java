/*
 * Listener for the print button of the sub-basin time-series view; it passes the frame's current
 * resultsPanel to FeatureAccess.print with the flag set to true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubBasinPrintListener3 implements ActionListener
{
	final SubBasinTimeSeriesInitializer parent;

	SubBasinPrintListener3(SubBasinTimeSeriesInitializer parent)
	{
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e)
	{
		FeatureAccess.print(parent.frame.resultsPanel, true);
	}
}
