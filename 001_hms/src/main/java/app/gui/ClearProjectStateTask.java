/*
 * Puts the owner's window into its no-project state. File, data, exhibit, compute and create
 * controls are disabled, and the compute list is repopulated before its combo is disabled. Then
 * the compute and status menus are refreshed, a repaint is scheduled, dialogs are refreshed and
 * result windows are closed.
 */
package app.gui;

import hms.Hms;

class ClearProjectStateTask
implements Runnable
{
	final MainFrame2	owner;

	ClearProjectStateTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.editMenu2.setEnabled( false );
		owner.saveAsItem.setEnabled( false );
		owner.closeItem3.setEnabled( false );
		owner.exitItem.setEnabled( false );
		owner.saveItem2.setEnabled( false );
		owner.dataSubMenu.setEnabled( false );
		owner.dataCreateItem.setEnabled( false );
		owner.dataEditItem.setEnabled( false );
		owner.basinExhibitItem.setEnabled( false );
		owner.controlExhibitItem.setEnabled( false );
		owner.meteorologyExhibitItem.setEnabled( false );
		owner.gageExhibitItem.setEnabled( false );
		owner.computeCheckItem.setEnabled( false );
		owner.computePerformItem.setEnabled( false );
		owner.computeMultipleItem.setEnabled( false );
		owner.createMenu.setEnabled( false );
		// The list is refilled before the combo is disabled, so it reflects the current project
		// state rather than stale entries.
		owner.populateComputeList();
		owner.computeCombo.setEnabled( false );
		// The Compute menu item no longer names the closed project's run.
		owner.refreshComputeMenus();
		owner.scheduleRepaint();
		owner.getMapPanel();
		owner.refreshStatusMenus();
		Hms.hmsDialogManager().refresh();
		Hms.hmsDialogManager().closeResultWindows();
	}
}
