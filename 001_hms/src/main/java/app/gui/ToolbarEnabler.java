/*
 * A Runnable that sets all eleven method and editor menus together, on when an active basin is in
 * the basin view and off otherwise. It then refreshes the compute, view, tool, subbasin, global
 * editor and element actions on the frame.
 */
package app.gui;

class ToolbarEnabler implements Runnable {
	final MainFrame2 frame;

	ToolbarEnabler(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		// All three conditions must hold. A basin view with no basin, or with an inactive basin,
		// takes the disabling branch.
		if (frame.basinView() != null && frame.basinView().basin() != null
				&& frame.isBasinActive()) {
			frame.canopyMenu.setEnabled(true);
			frame.surfaceMenu.setEnabled(true);
			frame.lossMenu.setEnabled(true);
			frame.transformMenu.setEnabled(true);
			frame.baseflowMenu.setEnabled(true);
			frame.sedimentMenu.setEnabled(true);
			frame.routeMenu.setEnabled(true);
			frame.channelLossMenu.setEnabled(true);
			frame.gainLossMenu.setEnabled(true);
			frame.elementEditorsMenu.setEnabled(true);
			frame.globalEditorsMenu.setEnabled(true);
		} else {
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
		}
		// The action refreshes run in both branches, so the item-level state is recomputed even
		// when the menus are turned off.
		frame.updateComputeActions(true);
		frame.updateViewActions();
		frame.updateToolActions();
		frame.updateSubBasinActions();
		frame.updateGlobalEditorActions();
		frame.updateElementActions();
	}
}
