/*
 * Disables the compute-all and map pan items. It enables them again only when the open project has
 * at least one basin, met and control entry, and compute-all also needs savable project files. For
 * example, two basins and one met with no control entry leave both items disabled.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.List;

class UpdateBasinMetMenuTask
implements Runnable
{
	final MainFrame2	owner;

	UpdateBasinMetMenuTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.computeAllItem.setEnabled( false );
		owner.mapPanItem.setEnabled( false );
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
			final List controls = project.controlList();
			if ( mets.size() < 1 )
			{
				enable = false;
			}
			if ( controls.size() < 1 )
			{
				enable = false;
			}
			if ( enable )
			{
				if ( ErrorProcessor.canProjectFilesBeSaved() )
				{
					owner.computeAllItem.setEnabled( true );
				}
				owner.mapPanItem.setEnabled( true );
			}
		}
	}
}
