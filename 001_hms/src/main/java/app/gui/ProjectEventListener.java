package app.gui;

import hms.Hms;
import hms.model.BasinObserver;
import hms.model.ModelObject;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.met.MeteorologyManager;
import hms.model.project.ControlModel;

import javax.swing.SwingUtilities;

//  -------------------------------------------------------------------------
//
class ProjectEventListener extends BasinObserver
{
	private MainFrame2 window;
	final MainFrame2 owner;
	
	public ProjectEventListener( MainFrame2 owner, MainFrame2 window, Project project )
	{
		super( project );
		
		this.owner = owner;
		this.window = window;
	}
	/**
	 * The window is kept: a notice the project was already handing on when the window let this
	 * listener go (setProject on the event thread) still reaches it, and refreshes the window's
	 * menus from the window's current project.
	 */
	public void detach ( )
	{
		super.detach( );
	}
	
	/**
	 * A name being indexed and any model change both run the same three steps, in the same order.
	 */
	public void onNameIndexed ( String objectName, final int serialId )
	{
		window.refreshProjectMenus( );
		window.showCurrentResult( );
		window.refreshEditMenus2( );
	}	
	/**
	 * The dialog manager's busy state is cleared first, then the window's listeners are rebuilt.
	 */
	public void onBasinStateChanged ( Basin source, boolean state )
	{
		Hms.hmsDialogManager( ).setBusy( false );
		
		window.reinitListeners( );
	}	
	/**
	 * The project's compute target changed: the window's compute selector follows it on the
	 * event thread.
	 */
	public void onComputeChanged ( final String computeName, final int type )
	{
		final MainFrame2 target = window;
		SwingUtilities.invokeLater( new Runnable( )
		{
			public void run( )
			{
				target.computeChanged( computeName, type );
			}
		} );
	}
	/**
	 * An added basin triggers the same listener rebuild as a basin state change.
	 */
	public void onBasinAdded ( Basin basin )
	{
		window.reinitListeners( );
	}
	/**
	 * A removed basin and an added name both schedule a repaint. An added met manager and a
	 * removed name refresh the menus only.
	 */
	public void onBasinRemoved ( Basin basin )
	{
		window.refreshBasinMenus( );
		window.refreshSeriesMenus( );
		window.refreshMetMenus( );
		window.scheduleRepaint( );
	}	
	
	public void onNameAdded ( final String objectName )
	{
		window.refreshBasinMenus( );
		window.refreshSeriesMenus( );
		window.refreshMetMenus( );
		window.scheduleRepaint( );
	}
	public void onMetAdded ( MeteorologyManager met )
	{
		window.refreshBasinMenus( );
		window.refreshSeriesMenus( );
		window.refreshMetMenus( );
	}
	public void onNameRemoved	( final String objectName )
	{
		window.refreshBasinMenus( );
		window.refreshSeriesMenus( );
		window.refreshMetMenus( );
	}
	public void onItemAdded	( final ControlModel control )
	{
		window.refreshBasinMenus( );
	}
	public void onNameRenamed ( final String oldName )
	{
		window.refreshBasinMenus( );
	}
	public void onAnyChanged ( ModelObject source )
	{		
		window.refreshProjectMenus( );
		window.showCurrentResult( );
		window.refreshEditMenus2( );
	}	
}
