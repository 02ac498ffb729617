/*
 * Forwards changes of an analysis to the main window, acting only on depth-area analyses, since
 * the frequency branches are empty. Each handler reads the analysis key and asks the window to
 * add, remove or ensure its entry, then refreshes the matching menus. The handlers have no null
 * guard, and detach clears the window, so events must stop reaching this listener once it is
 * detached.
 */
package app.gui;

import hms.model.ElementComputeTarget;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.ElementListener;

class AnalysisEventListener
	extends ElementListener
{
	/**
	 * Set to null by detach, and every handler dereferences it.
	 */
	private MainFrame2 window;
	final MainFrame2 owner;
	
	public AnalysisEventListener( MainFrame2 owner, MainFrame2 window, ElementComputeTarget resultSet )
	{
		super( resultSet );
		
		this.owner = owner;
		this.window = window;
	}

	public void detach ( )
	{
		super.detach( );
		
		window = null;
	}
	public void elementChanged ( Analysis component )
	{
		if ( component.getAnalysisType( ).equals( AnalysisType.Type_DEPTH_AREA ) )
		{
			window.refreshRecentMenus( );
			window.addAnalysis( component.getKey( ) );
			window.refreshToolbarMenus( );
		}
		else if ( component.getAnalysisType( ).equals( AnalysisType.Type_FREQUENCY ) )
		{
			
		}
	}
	public void elementMoved	( Analysis component )
	{
		if ( component.getAnalysisType( ).equals( AnalysisType.Type_DEPTH_AREA ) )
		{
			// The window is told of the deletion while the old entry still exists. Only then is
			// the entry removed and the toolbar menus rebuilt.
			window.analysisDeleted( component.getKey( ) );
			window.removeAnalysis( component.getKey( ) );
			window.refreshToolbarMenus( );
		}
		else if ( component.getAnalysisType( ).equals( AnalysisType.Type_FREQUENCY ) )
		{
			
		}		
	}
	public void elementRenamed	( Analysis component, final String oldName )
	{
		if ( component.getAnalysisType( ).equals( AnalysisType.Type_DEPTH_AREA ) )
		{			
			// The link menus are refreshed before the old entry is swapped for the new name.
			window.refreshLinkMenus( );
			// The manager tells before the analysis takes its new name: its key is still the old
			// name, and the name handed on is the new one.
			window.removeAnalysis( component.getKey( ) );
			window.ensureAnalysis( oldName );
		}
		else if ( component.getAnalysisType( ).equals( AnalysisType.Type_FREQUENCY ) )
		{
			
		}		
	}
}
