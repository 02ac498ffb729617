/*
 * Dispatches item-state changes from the time-window editor's two check boxes to their own
 * handlers, matching the event source by identity; any other source is ignored.
 */
package hec.client;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TimeWindowCheckBoxListener implements ItemListener
{
	TimeWindowEditor editor;

	TimeWindowCheckBoxListener(TimeWindowEditor caller)
	{
		editor = caller;
	}


	@Override
	public void itemStateChanged(ItemEvent e)
	{
		ItemSelectable source = e.getItemSelectable();
		if(source == editor.JCheckBox1)
			editor.checkBox1StateChanged(e);
		else if(source == editor.JCheckBox2)
			editor.checkBox2StateChanged(e);
	}

}
