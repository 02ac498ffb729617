/*
 * Calls histTypeAction on the histogram dialog for every action event, whatever the event's source
 * or command.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistogramTypeChangeListener implements ActionListener
{
	HistogramPlotDialog dialog;

	HistogramTypeChangeListener(HistogramPlotDialog caller)
	{
		dialog = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.histTypeAction();
	}
}
