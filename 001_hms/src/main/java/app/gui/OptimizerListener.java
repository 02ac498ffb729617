/*
 * Keeps the main window's optimizer entries in step with a trial manager. A changed trial is added
 * under its trial name, a name change deletes the old entry, and a rename ensures the new one.
 * dispose clears the window, so no event may follow it.
 */
package app.gui;

import hms.model.project.optimizer.OptimizationModelListener;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;

  //  -------------------------------------------------------------------------
  //
  class OptimizerListener extends OptimizationModelListener
{
	private MainFrame2 window;
	final MainFrame2 owner;
	
	public OptimizerListener ( MainFrame2 owner, MainFrame2 window, TrialManager model )
	{
		super( model );
		
		this.owner = owner;
		this.window = window;
	}
	public void dispose ( )
	{
		super.dispose( );
		
		window = null;
	}
	
	public void onModelChanged ( OptimizerTrial trial )
	{
		window.refreshChartMenus( );
		window.addOptimizer( trial.getTrialName( ) );
		window.refreshToolbarMenus( );
	}
	
	/**
	 * Only the old name arrives here. The window drops it, and onRenamed later ensures the new
	 * name.
	 */
	public void onNameChanged ( final String oldName )
	{
		window.optimizerDeleted( oldName );
		window.removeOptimizer( oldName );
		window.refreshToolbarMenus( );
	}
	
	public void onRenamed ( String oldName, String newName )
	{
		window.refreshTextMenus( );
		window.ensureOptimizer( newName );
	}
}
