/*
 * Opens the basin settings dialog for the basin element named by the first entry of the shared
 * DataManager selection.
 */
package app.gui;

import hms.Hms;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;

class BasinDialogShowTask implements Runnable
{
	final MainFrame2 frame;
	BasinDialogShowTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		// Assumes a project with a basin is open and the selection holds at least one entry;
		// nothing here checks either.
		Basin b = frame.getProject().basin();
		BasinElement3 basinElement = b.getElement(DataManager.getSelection()[0]);
		Hms.hmsDialogManager().showBasinSettings(null,b,basinElement);		
	}
}
