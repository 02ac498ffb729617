/*
 * Opens a print preview of the histogram chart by wrapping the dialog's JFreeChart in a new
 * ChartPanel sized like the on-screen panel.
 */
package hec.client;

import hec.dssgui.plugins.chart.PrintPreview;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

class HistogramPrintPreviewListener implements ActionListener
{
	HistogramPlotDialog dialog;

	HistogramPrintPreviewListener(HistogramPlotDialog caller)
	{
		dialog = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JFreeChart jchart = HistogramPlotDialog.getChartPanel(dialog).getChart();
		// The JFreeChart object is shared rather than copied, so the preview shows the same chart
		// state as the dialog.
		ChartPanel chartPanel = new ChartPanel(jchart);
		Dimension size = HistogramPlotDialog.getChartPanel(dialog).getSize();
		// The new panel has no layout parent, so the on-screen panel's size is copied onto it by
		// hand.
		chartPanel.setSize(size.width, size.height);
		new PrintPreview(chartPanel);
	}
}
