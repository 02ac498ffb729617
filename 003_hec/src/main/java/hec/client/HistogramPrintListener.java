/*
 * Sends the histogram dialog's chart panel to PrintUtilities.printComponent on each action event,
 * printing the component as it is currently laid out.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.PrintUtilities;

class HistogramPrintListener implements ActionListener
{
	HistogramPlotDialog dialog;

	HistogramPrintListener(HistogramPlotDialog caller)
	{
		dialog = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		PrintUtilities.printComponent(HistogramPlotDialog.getChartPanel(dialog));
	}
}
