/*
 * Watches one optimizer trial and refreshes the window's edit menus whenever one of its options
 * changes.
 */
package app.gui;

import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

//  -------------------------------------------------------------------------
//
class OptimizerNameListener extends TrialListener
{
	private MainFrame2 window;
	final MainFrame2 owner;
	
	public OptimizerNameListener ( MainFrame2 owner, MainFrame2 window, OptimizerTrial resultSet )
	{
		super( resultSet );
		
		this.owner = owner;
		this.window = window;
	}
	public void release ( )
	{
		super.release( );
		
		window = null;
	}
	
	/**
	 * Returns null while the inherited model field is null, otherwise the trial's name.
	 */
	public String  getName ( )
	{
		String optimizerName = null;
		
		if ( model != null )
		{
			optimizerName = model.getTrialName( );
		}
		return optimizerName;
	}
	
	/**
	 * Both branches make the same call, so flagValue does not change the outcome. A
	 * NullPointerException, such as one raised after release clears the window, is swallowed.
	 */
	public void onOptionChanged ( final String optionName, final boolean flagValue )
	{
		try
		{
			if ( flagValue == true )
			{
				window.refreshEditMenus2( );
			}
			else
			{	
				window.refreshEditMenus2( );
			}
		}
		catch ( NullPointerException exception )
		{
			//  The window may already have been released.
		}
	}
}
