package app.gui;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

class UpdateBasinRecordTask
implements Runnable
{
	final MainFrame2	owner;

	UpdateBasinRecordTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.basinItem.setEnabled( false );
		if ( ( owner.getProject() != null )
			&& ( owner.getProject().basin() != null )
			&& owner.hasMapFrame() )
		{
			boolean enable = true;
			if ( !ErrorProcessor.canProjectFilesBeSaved() )
			{
				enable = false;
			}
			// Requires compute type 1 and exactly one DataManager basin, enforced by the two count
			// checks.
			if ( owner.getComputeType() != 1 )
			{
				enable = false;
			}
			if ( DataManager.getBasinCount() < 1 )
			{
				enable = false;
			}
			if ( DataManager.getBasinCount() > 1 )
			{
				enable = false;
			}
			if ( enable )
			{
				final String[] basinNames = DataManager.getBasinNames();
				// Enabled only when that single basin's component in the project basin is
				// editable (the selection may name an element the open basin model lacks).
				hms.model.basin.BasinElement element = owner.getProject().basin().findComponent( basinNames[ 0 ] );
				if ( element != null && element.isEditable() )
				{
					owner.basinItem.setEnabled( true );
				}
			}
		}
	}
}
