/*
 * Disables the compute-multiple item. If a project is open and its files can be saved, it enables
 * the item when any of four sources has at least one entry: the run log, the basin optimizer
 * manager, the forecast manager, or the depth-area analyses.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.project.compute.AnalysisType;

class UpdateRunLogItemTask
implements Runnable
{
	final MainFrame2	owner;

	UpdateRunLogItemTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.computeMultipleItem.setEnabled( false );
		if ( ( owner.getProject() != null ) && ErrorProcessor.canProjectFilesBeSaved() )
		{
			// Any run, optimization, forecast or depth-area analysis
			// enables the item.
			try
			{
				// Each check sits in its own try block, so a NullPointerException from one absent
				// manager is swallowed and the remaining checks still run.
				if ( owner.getProject().runLog().getEntries().size() > 0 )
				{
					owner.computeMultipleItem.setEnabled( true );
				}
			}
			catch ( NullPointerException e )
			{
			}
			// Once an earlier check has enabled the item, a later zero count or exception does not
			// disable it again.
			try
			{
				if ( owner.getProject().basinOptimizerManager().getOptimizerCount() > 0 )
				{
					owner.computeMultipleItem.setEnabled( true );
				}
			}
			catch ( NullPointerException e )
			{
			}
			try
			{
				if ( owner.getProject().getForecastManager().count() > 0 )
				{
					owner.computeMultipleItem.setEnabled( true );
				}
			}
			catch ( NullPointerException e )
			{
			}
			try
			{
				if ( owner.getProject().getAnalysisManager().getAnalysisCount( AnalysisType.DEPTH_AREA ) > 0 )
				{
					owner.computeMultipleItem.setEnabled( true );
				}
			}
			catch ( NullPointerException e )
			{
			}
		}
	}
}
