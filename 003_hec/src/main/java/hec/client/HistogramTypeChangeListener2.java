/*
 * Calls the histogram dialog's type-combo handler when an item becomes selected; deselect events
 * are ignored, so each change runs once.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HistogramTypeChangeListener2 implements ItemListener
{

	final HistogramPlotDialog dialog;
	
	HistogramTypeChangeListener2(HistogramPlotDialog dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.DESELECTED) return;
		dialog.typeComboChanged();
	}

}
