package app.gui;

import hms.ErrorProcessor;

class UpdateForecastMenuTask
implements Runnable
{
	final MainFrame2	owner;

	UpdateForecastMenuTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.computeQueueMenu.setEnabled( false );
		// Enabled only with a current forecast, savable project files and compute type 4; option
		// menus refresh only then. (File > Export, the data export item, exports a basin or
		// meteorologic model of any project, so a run chosen does not turn it off.)
		// the project is read once: a task may close it meanwhile
		hms.model.Project project = owner.getProject();
		if ( ( project != null )
			&& ( project.getForecastManager() != null )
			&& ( project.getForecastManager().getSelected() != null ) )
		{
			boolean enable = true;
			if ( !ErrorProcessor.canProjectFilesBeSaved() )
			{
				enable = false;
			}
			if ( owner.getComputeType() != 4 )
			{
				enable = false;
			}
			if ( enable )
			{
				owner.computeQueueMenu.setEnabled( true );
				owner.refreshOptionMenus();
			}
		}
	}
}
