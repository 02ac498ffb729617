/*
 * Disables the compute-basin and about items. It enables them again only when a project is open
 * whose basin list and met list each have at least one entry. Compute-basin also requires that
 * project files can be saved, so a project with unsavable files gets only the about item.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.List;

class UpdateBasinMetMenuSimpleTask
implements Runnable
{
	final MainFrame2	owner;

	UpdateBasinMetMenuSimpleTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.computeBasinItem.setEnabled( false );
		owner.aboutItem.setEnabled( false );
		final Project project = owner.getProject();
		if ( project != null )
		{
			final List basins = project.basinList();
			boolean enable = true;
			if ( basins.size() < 1 )
			{
				enable = false;
			}
			final List mets = project.metList();
			if ( mets.size() < 1 )
			{
				enable = false;
			}
			if ( enable )
			{
				if ( ErrorProcessor.canProjectFilesBeSaved() )
				{
					owner.computeBasinItem.setEnabled( true );
				}
				owner.aboutItem.setEnabled( true );
			}
		}
	}
}
