/*
 * Replots the extended paired values panel through its static replotPanel when a cell edit is
 * committed; canceled edits do nothing.
 */
package hec.client;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class PairedValuesExtEditorListener implements CellEditorListener
{

	final PairedValuesExtPanel panel;
	
	PairedValuesExtEditorListener(PairedValuesExtPanel panel)
	{
		this.panel = panel;
	}

	public void editingCanceled(ChangeEvent e){}
	public void editingStopped(ChangeEvent e){PairedValuesExtPanel.replotPanel(panel);}
}
