/*
 * Builds and shows the AT dialog for a MainFrame2 owner, and stores the new dialog in the owner's
 * atDialog field so the owner keeps a reference to it.
 */
package app.gui;

import hms.gui.dialogs.ATDialog;
import hms.model.data.DataManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

class ATDialogOpener implements Runnable
{
	final MainFrame2 owner;

	private final Window window;

	ATDialogOpener(MainFrame2 owner, Window window)
	{
		this.owner = owner;
		this.window = window;
	}

	public void run()
	{
		// When the owner refuses, nothing is built and the atDialog field keeps its old value.
		if (!owner.canOpen()) return;

		// A null window, or one that is neither a Frame nor a Dialog, uses the constructor that
		// takes only the data.
		if (window == null) owner.atDialog = new ATDialog(DataManager.getATData());
		else if (window instanceof Frame) owner.atDialog = new ATDialog((Frame) window, DataManager.getATData());
		else if (window instanceof Dialog) owner.atDialog = new ATDialog((Dialog) window, DataManager.getATData());
		else owner.atDialog = new ATDialog(DataManager.getATData());

		owner.atDialog.setVisible(true);
	}
}
