/*
 * Passes view-settings events to the main window. A refresh repaints the desktop, and the
 * editable, enabled and selected flags drive the window's grid, stopped-state and view-state
 * updates. detach clears the window.
 */
package app.gui;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

//  -------------------------------------------------------------------------
//
class ProjectStateListener extends OptionsObserver
{
	private MainFrame2 window;
	final MainFrame2 owner;
	
	public ProjectStateListener	( MainFrame2 owner, MainFrame2 window, ViewSettings viewSettings ) 
	{
		super( viewSettings );
		
		this.owner = owner;
		this.window = window;
	}
	public void detach ( )
	{
		super.detach( );
		
		window = null;
	}	
	public void onRefresh( )
	{
		window.getDesktop( ).refresh( );
	}
	public void onEditableChanged( boolean value )
	{
		window.setGridsLater( value );
	}
	public void onEnabledChanged ( boolean value )
	{
		window.updateStoppedState( value );
	}
	public void onSelectedChanged( boolean value )
	{
		window.updateViewState( value );
	}
}
