/*
 * Recomputes the edit-related items. Select-all, copy, layout, file-open and the window menu are
 * disabled first, then enabled in nested stages as more conditions hold, and finally the owner's
 * other menu groups are refreshed.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

class UpdateProjectMenuTask
implements Runnable
{
	final MainFrame2	owner;

	UpdateProjectMenuTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.selectAllItem.setEnabled( false );
		owner.copyItem.setEnabled( false );
		owner.layoutItem.setEnabled( false );
		owner.fileOpenItem.setEnabled( false );
		owner.windowMenu.setEnabled( false );
		// Select-all and layout need an open basin, a map frame and at least one component of the
		// unspecified type.
		if ( ( owner.getProject() != null )
			&& ( owner.getProject().basin() != null )
			&& owner.hasMapFrame()
			&& ( owner.getProject().basin().getComponentsOfType( ComponentType.UNSPECIFIED ).size() > 0 ) )
		{
			owner.selectAllItem.setEnabled( true );
			owner.layoutItem.setEnabled( true );
			// Copy and file-open also need at least one basin in the data manager. The window menu
			// further needs a writable schematic and savable project files.
			if ( DataManager.getBasinCount() > 0 )
			{
				owner.copyItem.setEnabled( true );
				owner.fileOpenItem.setEnabled( true );
				if ( !owner.getProject().basin().getSchematic().isReadOnly()
					&& ErrorProcessor.canProjectFilesBeSaved() )
				{
					owner.windowMenu.setEnabled( true );
				}
			}
		}
		// These refreshes run whatever the outcome above, including when no project is open.
		owner.refreshFrameMenusO();
		owner.refreshFrameMenusP();
		owner.refreshFrameMenusF();
		owner.refreshFrameMenusH();
		owner.refreshFrameMenusJ();
		owner.refreshFrameMenusL();
		owner.refreshFrameMenusR();
		owner.refreshFrameMenusV();
		owner.refreshFrameMenusW();
		owner.refreshAnalysisMenus();
		owner.refreshWindowMenus();
	}
}
