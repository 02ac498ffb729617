package app.gui;

import hms.model.ComputationMethodCategory;
import hms.model.basin.BasinElement3;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

class ForecastEventListener
extends ForecastObserver
{
/**
 * Every handler here catches NullPointerException, so events that arrive after detach clears
 * window are silently dropped.
 */
private MainFrame2 window;
final MainFrame2 owner;

public ForecastEventListener( MainFrame2 owner, MainFrame2 window, ForecastAlternative resultSet )
{
super( resultSet );

this.owner = owner;
this.window = window;
}
/**
 * After this call window is null, and later events hit the catch blocks below.
 */
public void detach ( )
{
super.detach( );

window = null;
}

/**
 * Changes to source, label, path, enabled, visible, saved or a computed element all refresh only
 * the option menus.
 */
public void onSetSource ( String value )
{
try
{
window.refreshOptionMenus( );
}
catch ( NullPointerException exception )
{
//  This exception might occur as a result of this component being disposed from memory.
}
}
public void onSetLabel  ( String value )
{
try
{
window.refreshOptionMenus( );
}
catch ( NullPointerException exception )
{
//  This exception might occur as a result of this component being disposed from memory.
}
}
public void onSetPath ( String value )
{
try
{
window.refreshOptionMenus( );
}
catch ( NullPointerException exception )
{
//  This exception might occur as a result of this component being disposed from memory.
}
}
/**
 * Both branches make the same call, so flagValue does not change the result.
 */
public void onSetFlag ( final String optionName, final boolean flagValue )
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
		//  This exception might occur as a result of this component being disposed from memory.
	}
}
/**
 * The element and category are not used; any computed element causes the same refresh.
 */
public void onElementComputed ( BasinElement3 element, ComputationMethodCategory category )
{
	try
	{
		window.refreshOptionMenus( );
	}
	catch ( NullPointerException nullEx )
	{
		//  This exception might occur as a result of this component being disposed from memory.
	}
}
public void onSetEnabled ( boolean state )
{
	try
	{
		window.refreshOptionMenus( );
	}
	catch ( NullPointerException nullEx )
	{
		//  This exception might occur as a result of this component being disposed from memory.
	}
}
public void onSetVisible ( boolean state )
{
	try
	{
		window.refreshOptionMenus( );
	}
	catch ( NullPointerException nullEx )
	{
		//  This exception might occur as a result of this component being disposed from memory.
	}
}
public void onSetSaved ( boolean state )
{
	try
	{
		window.refreshOptionMenus( );
	}
	catch ( NullPointerException nullEx )
	{
		//  This exception might occur as a result of this component being disposed from memory.
	}
}
}
