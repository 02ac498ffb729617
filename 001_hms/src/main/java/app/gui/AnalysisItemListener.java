package app.gui;

import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisObserver;
import hms.model.project.compute.ComponentGroup;

//  -------------------------------------------------------------------------
//
class AnalysisItemListener extends AnalysisObserver
{
	private MainFrame2 window;
	final MainFrame2 owner;
	
	public AnalysisItemListener ( MainFrame2 owner, MainFrame2 window, AlternativeElement target )
	{
		super( target );
		
		this.owner = owner;
		this.window = window;
	}
	public void detach ( )
	{
		super.detach( );
		
		window = null;
	}
	/**
	 * Both branches make the same call, so flagValue does not change the result. The catch covers
	 * events that arrive after detach has cleared window, and it also swallows any
	 * NullPointerException raised inside the refresh.
	 */
	public void notifyStatus ( final String optionName, final boolean flagValue )
	{
    		// Updates menus on receiving events.
	    	//  We protect invocation by catching a released window reference.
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
	public void notifyUpdated ( final String optionName, final String optionValue, final boolean flagValue )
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
	/**
	 * Adding or removing a child only updates the window title.
	 */
	public void notifyChildAdded ( ComponentGroup struct )
	{
		try
		{
			window.updateTitle( );
		}
		catch ( NullPointerException exception )
		{
			//  The window may already have been released.
		}
	}
	public void notifyChildRemoved ( ComponentGroup struct )
	{
		try
		{
			window.updateTitle( );
		}
		catch ( NullPointerException exception )
		{
			//  The window may already have been released.
		}
	}
}
