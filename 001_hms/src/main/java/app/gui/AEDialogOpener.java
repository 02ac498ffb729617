/*
 * Builds and shows the AE dialog for a MainFrame2 owner, and stores the new dialog in the owner's
 * aeDialog field so the owner keeps a reference to it.
 */
package app.gui;

import hms.gui.dialogs.AEDialog;
import hms.model.data.DataManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

class AEDialogOpener implements Runnable
{
	final MainFrame2 owner;

	private final Window window;

	AEDialogOpener(MainFrame2 owner, Window window)
	{
		this.owner = owner;
		this.window = window;
	}

	public void run()
	{
		// When the owner refuses, nothing is built and the aeDialog field keeps its old value.
		if (!owner.canOpen()) return;

		// A null window, or one that is neither a Frame nor a Dialog, uses the constructor that
		// takes only the data.
		if (window == null) owner.aeDialog = new AEDialog(DataManager.getAEData());
		else if (window instanceof Frame) owner.aeDialog = new AEDialog((Frame) window, DataManager.getAEData());
		else if (window instanceof Dialog) owner.aeDialog = new AEDialog((Dialog) window, DataManager.getAEData());
		else owner.aeDialog = new AEDialog(DataManager.getAEData());

		owner.aeDialog.setVisible(true);
	}
}
