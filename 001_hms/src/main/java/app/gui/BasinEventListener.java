/*
 * Relays basin edits to the main window. Each add or remove of a subbasin, reach, diversion or
 * source goes to its own window handler. Structure and flag changes refresh menu groups, and
 * zone-set or name changes update the basin state. The listener keeps no state besides the window,
 * and it has no null guard, so detach must be the last call it sees.
 */
package app.gui;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;
import hms.model.basin.ZoneSet;

class BasinEventListener extends BasinListenerAdapter
{
	private MainFrame2 window;
	final MainFrame2 owner;
	
	public BasinEventListener ( MainFrame2 owner, MainFrame2 window, Basin basin )
	{
		super( basin );
		
		this.owner = owner;
		this.window = window;
	}
	public void detach( )
	{
		super.detach( );
		
		window = null;
	}
	/**
	 * A structural change refreshes three menu groups in turn: analysis, window and global.
	 */
	public void onStructureChanged	( BasinElement3 element )
	{
		window.refreshAnalysisMenus( );
		window.refreshWindowMenus( );
		window.refreshGlobalMenus( );
	}
	public void onSubBasinAdded		( BasinElement3 element )
	{
		window.handleSubBasinAdded( );
	}
	public void onSubBasinRemoved	( BasinElement3 element )
	{
		window.handleSubBasinRemoved( );
	}
	public void onReachAdded		( BasinElement3 element )
	{
		window.handleReachAdded( );
	}
	public void onReachRemoved	( BasinElement3 element )
	{
		window.handleReachRemoved( );
	}
	public void onDiversionAdded( BasinElement3 element )
	{
		window.handleDiversionAdded( );
	}
	public void onDiversionRemoved	( BasinElement3 element )
	{
		window.handleDiversionRemoved( );		
	}
	
	public void onSourceAdded( BasinElement3 element )
	{
		window.handleSourceAdded( );
	}

	public void onSourceRemoved	( BasinElement3 element )
	{
		window.handleSourceRemoved( );		
	}	
	/**
	 * outletDeleted is not passed on, so the window handles every flag change the same way before
	 * its flag menus are refreshed.
	 */
	public void onFlagChanged( boolean outletDeleted )
	{
		window.handleFlagChanged( );
		window.refreshFlagMenus( );
	}
	/**
	 * Zone-set changes, additions and removals and basin renames all end in this same call, with
	 * false passed in each case.
	 */
	public void onZoneSetChanged ( ZoneSet zoneSet )
	{
		window.updateBasinState( false );
	}	
	public void onNameChanged ( String oldName, String newName )
	{
		window.updateBasinState( false );
	}	
	public void onZoneSetAdded ( ZoneSet zoneSet )
	{
		window.updateBasinState( false );
	}	
	public void onZoneSetRemoved ( ZoneSet zoneSet )
	{
		window.updateBasinState( false );
	}	
}
