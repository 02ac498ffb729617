/*
 * A Runnable that disables every method menu and both editor menus, disables the subbasin, global
 * editor and element actions, and closes the dialog manager's basin windows.
 */
package app.gui;

import hms.Hms;

class ToolbarDisabler implements Runnable {
	final MainFrame2 frame;

	ToolbarDisabler(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.canopyMenu.setEnabled(false);
		frame.surfaceMenu.setEnabled(false);
		frame.lossMenu.setEnabled(false);
		frame.transformMenu.setEnabled(false);
		frame.baseflowMenu.setEnabled(false);
		frame.sedimentMenu.setEnabled(false);
		frame.routeMenu.setEnabled(false);
		frame.channelLossMenu.setEnabled(false);
		frame.gainLossMenu.setEnabled(false);
		frame.elementEditorsMenu.setEnabled(false);
		frame.globalEditorsMenu.setEnabled(false);
		// These calls run after the menus are disabled and before the basin windows close.
		frame.disableSubBasinActions();
		frame.disableGlobalEditorActions();
		frame.disableElementActions();
		// Closing the basin windows goes beyond menu state, so running this Runnable also
		// dismisses any open basin windows.
		Hms.hmsDialogManager().closeBasinWindows();
	}
}
