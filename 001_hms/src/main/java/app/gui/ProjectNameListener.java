/*
 * Watches one run and refreshes the window's edit menus on any option change, whatever the flag.
 */
package app.gui;

import hms.model.project.ProjectChangeListenerBase;
import hms.model.project.Run;

//  -------------------------------------------------------------------------
//
class ProjectNameListener extends ProjectChangeListenerBase 
{
	private MainFrame2 window;
	final MainFrame2 owner;
	
	public  ProjectNameListener ( MainFrame2 owner, MainFrame2 window, Run run )
	{
		super( run );
		
		this.owner = owner;
		this.window = window;
	}
	public void detach ( )
	{
		super.detach( );
		
		window = null;
	}
	
	/**
	 * Returns the run's control file name, or null while the inherited run field is null.
	 */
	public String  getName ( )
	{
		String runName = null;
		
		if ( run != null )
		{
			runName = run.getControlFileName( ); 
		}		
		return runName;
	}

	/**
	 * Both branches make the same call. A NullPointerException from a window cleared by detach is
	 * caught and ignored.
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
