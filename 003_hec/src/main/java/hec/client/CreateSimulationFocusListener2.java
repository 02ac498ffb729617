/*
 * Checks the simulation start date when its field loses focus: a blank date posts an error and
 * takes focus back, otherwise an unmodified name field gets a default name built from the first
 * start time's date and time.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import rma.util.RMAIO;

class CreateSimulationFocusListener2 implements FocusListener 
{

	final CreateSimulationDialog dialog;
	
	CreateSimulationFocusListener2(CreateSimulationDialog dialog)
	{
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent e) 
	{
	}

	public void focusLost(FocusEvent e) 
	{
		// Temporary focus losses are skipped, so only a lasting move away triggers the check.
		if (e.isTemporary())
		{
			return;
		}

		if (dialog.jTFStartDate.getText().equals(""))
		{
			RMAIO.postError(dialog, "Cannot have a blank Simulation Start Date!");
			dialog.jTFStartDate.requestFocus();			
		}
		else
		{
			if (!dialog.jTFName.isModified())
			{
				HecTime startTime = dialog.m_StartDateGroup.getDateTime().element(0);
				String d = startTime.date(4) + ", " + startTime.time();
				CreateSimulationDialog.setSimulationName(dialog, d);
			}
		}	
	}

}
