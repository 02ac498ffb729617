/*
 * Sets the enabled state of the file, data, exhibit, compute and create controls from two facts:
 * whether a project is open and whether its files can be saved. Each of the three branches sets
 * the same controls and repopulates the compute list before setting the combo. After the branches,
 * dialogs, status and toolbar menus are refreshed, a repaint is scheduled and the map panel is
 * fetched.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.Hms;

class UpdateProjectStateTask
implements Runnable
{
	final MainFrame2	owner;

	UpdateProjectStateTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		// With no project, every control is disabled, the backup menu included.
		if ( owner.getProject() == null )
		{
			owner.editMenu2.setEnabled( false );
			owner.saveAsItem.setEnabled( false );
			owner.closeItem3.setEnabled( false );
			owner.exitItem.setEnabled( false );
			owner.backupMenu.setEnabled( false );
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
			owner.createMenu.setEnabled( false );
			// The compute list is repopulated in every branch before the combo's state is set, so
			// the list matches the current project even while the combo is disabled.
			owner.populateComputeList();
			owner.computeCombo.setEnabled( false );
		}
		else if ( ErrorProcessor.canProjectFilesBeSaved() )
		{
			// With savable project files, every control in the group is enabled.
			owner.editMenu2.setEnabled( true );
			owner.saveAsItem.setEnabled( true );
			owner.closeItem3.setEnabled( true );
			owner.exitItem.setEnabled( true );
			owner.backupMenu.setEnabled( true );
			owner.saveItem2.setEnabled( true );
			owner.dataSubMenu.setEnabled( true );
			owner.dataCreateItem.setEnabled( true );
			owner.dataEditItem.setEnabled( true );
			owner.basinExhibitItem.setEnabled( true );
			owner.controlExhibitItem.setEnabled( true );
			owner.meteorologyExhibitItem.setEnabled( true );
			owner.gageExhibitItem.setEnabled( true );
			owner.computeCheckItem.setEnabled( true );
			owner.computePerformItem.setEnabled( true );
			owner.createMenu.setEnabled( true );
			owner.populateComputeList();
			owner.computeCombo.setEnabled( true );
		}
		else
		{
			// With a project open but files not savable, editing, saving, closing, exit, backup,
			// data create and edit, the create menu and the compute combo are off. The data
			// submenu, the four exhibit items and the compute check and perform items stay on.
			owner.editMenu2.setEnabled( false );
			owner.saveAsItem.setEnabled( false );
			owner.closeItem3.setEnabled( false );
			owner.exitItem.setEnabled( false );
			owner.backupMenu.setEnabled( false );
			owner.saveItem2.setEnabled( false );
			owner.dataSubMenu.setEnabled( true );
			owner.dataCreateItem.setEnabled( false );
			owner.dataEditItem.setEnabled( false );
			owner.basinExhibitItem.setEnabled( true );
			owner.controlExhibitItem.setEnabled( true );
			owner.meteorologyExhibitItem.setEnabled( true );
			owner.gageExhibitItem.setEnabled( true );
			owner.computeCheckItem.setEnabled( true );
			owner.computePerformItem.setEnabled( true );
			owner.createMenu.setEnabled( false );
			owner.populateComputeList();
			owner.computeCombo.setEnabled( false );
		}
		// This and the calls below run after whichever branch was taken.
		Hms.hmsDialogManager().refreshDialogs();
		// Compute Multiple follows the runs, trials, forecasts and analyses the project holds.
		owner.refreshStatusMenus();
		owner.refreshToolbarMenus();
		owner.scheduleRepaint();
		// The return value is not used.
		owner.getMapPanel();
	}
}
