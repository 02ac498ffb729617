/*
 * Builds and shows the AJ dialog for a MainFrame2 owner, and stores the new dialog in the owner's
 * ajDialog field so the owner keeps a reference to it.
 */
package app.gui;

import hms.gui.dialogs.AJDialog;
import hms.model.data.DataManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

class AJDialogOpener implements Runnable
{
	final MainFrame2 owner;

	private final Window window;

	AJDialogOpener(MainFrame2 owner, Window window)
	{
		this.owner = owner;
		this.window = window;
	}

	public void run()
	{
		// When the owner refuses, nothing is built and the ajDialog field keeps its old value.
		if (!owner.canOpen()) return;

		// A null window, or one that is neither a Frame nor a Dialog, uses the constructor that
		// takes only the data.
		if (window == null) owner.ajDialog = new AJDialog(DataManager.getAJData());
		else if (window instanceof Frame) owner.ajDialog = new AJDialog((Frame) window, DataManager.getAJData());
		else if (window instanceof Dialog) owner.ajDialog = new AJDialog((Dialog) window, DataManager.getAJData());
		else owner.ajDialog = new AJDialog(DataManager.getAJData());

		owner.ajDialog.setVisible(true);
	}
}
