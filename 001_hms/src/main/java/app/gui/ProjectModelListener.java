/*
 * Mirrors a run manager's run log in the main window. A loaded entry is added by name, and a name
 * change removes the old name after telling the window it was deleted. A rename swaps the names in
 * place, and release clears the window.
 */
package app.gui;

import hms.model.project.RunLogEntry;
import hms.model.project.RunLogObserver;
import hms.model.project.RunManager;

//  -------------------------------------------------------------------------
//
class ProjectModelListener extends RunLogObserver
{
	private MainFrame2 window;
	final MainFrame2 owner;
	
	public ProjectModelListener( MainFrame2 owner, MainFrame2 window, RunManager model )
	{
		super( model );
		
		this.owner = owner;
		this.window = window;
	}
	public void release ( )
	{
		super.release( );
		
		window = null;
	}
	public void onModelLoaded ( RunLogEntry entry )
	{
		window.refreshExportMenus( );
		window.refreshTableMenus( );
		window.addRunLog( entry.getName( ) );
		window.refreshToolbarMenus( );
		
		// The returned map panel is not kept or used.
		window.getMapPanel( );
	}
	public void onNameChanged ( final String oldName )
	{
		// The deletion notice comes first, while the old entry still exists. The table menus,
		// removal and toolbar refresh follow.
		window.runDeleted( oldName );
		window.refreshTableMenus( );
		window.removeRunLog( oldName );
		window.refreshToolbarMenus( );
		
		window.getMapPanel( );		
	}
	/**
	 * A rename puts the new name in the old one's place.
	 */
	public void onNamesChanged ( final String oldName, final String newName )
	{
		window.refreshRunNameMenus( );
		window.renameRunLog( oldName, newName );
	}
}
