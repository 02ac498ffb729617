/*
 * Routes project-manager events to the main window. A changed or selected project reinitializes
 * the window, and an opened project is installed. A closed project is replaced by null, and a
 * removed one refreshes the project list. Any change of the list closes the window.
 */
package app.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import java.util.ArrayList;

//  -------------------------------------------------------------------------
//
class ProjectManagerListener2 extends ProjectObserver
{
	/**
	 * Protected, unlike the other listeners' window fields, and set to null by detach.
	 */
	protected MainFrame2 window;
	final MainFrame2 owner;
	
	public  ProjectManagerListener2 ( MainFrame2 owner, MainFrame2 window, ProjectManager manager )
	{
		super( manager );
		
		this.owner = owner;
		this.window = window;
	}
	public void detach ( )
	{
		super.detach( );
		
		window = null;
	}
	public void onProjectChanged ( Project project )
	{
		window.initialize( );
	}	
	
	public void onProjectSelected ( Project project )
	{
		window.initialize( );
	}
	public void onProjectOpened ( Project newProject )
	{
		window.setProject( newProject ); 
	}
	/**
	 * A closed or deleted project leaves the window with no project: title, menus and compute
	 * selector are cleared.
	 */
	public void onProjectClosed ( Project project )
	{
		window.setProject( null );
	}
	public void onProjectRemoved ( Project newProject )
	{
		window.updateProjectList( );	
	}
	//  Instructs window to close.
	public void onProjectListChanged ( ArrayList newProjectList )
	{
		// The new list is not examined: any change closes the window.
		window.closeWindow( );
	}
}
