/*
 * Replots the paired values panel whenever a cell edit is committed; a canceled edit leaves the
 * plot unchanged.
 */
package hec.client;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class PairedValuesEditorListener implements CellEditorListener
{

	final PairedValuesPanel panel;
	
	PairedValuesEditorListener(PairedValuesPanel panel)
	{
		this.panel = panel;
	}

	public void editingCanceled(ChangeEvent e){}
	public void editingStopped(ChangeEvent e){panel.pairedValuesReplot();}

}
