package app.gui;

import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;
import hms.model.forecast.ForecastManagerListener;

//  -------------------------------------------------------------------------
//
class ForecastItemListener 
extends ForecastManagerListener
{
private MainFrame2 window;
final MainFrame2 owner;

public  ForecastItemListener ( MainFrame2 owner, MainFrame2 window, ForecastManager manager )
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
/**
 * The deletion notice goes first, then the entry is removed, then the toolbar is refreshed;
 * onAlternativeAdded mirrors this order.
 */
public void onAlternativeRemoved ( ForecastAlternative component )
{
try
{
window.forecastDeleted( component.getKey( ) );
window.removeForecast( component.getKey( ) );
window.refreshToolbarMenus( );
}
catch ( NullPointerException exception )
{
	//  This exception might occur as a result of this component being disposed from memory.
}
}

public void onAlternativeRenamed ( ForecastAlternative component, String oldName )
{	
	try
	{
		window.refreshTimeMenus( );
		// The manager tells before the alternative takes its new name: its key is still the old
		// name, and the name handed on is the new one.
		window.removeForecast( component.getKey( ) );
		window.ensureForecast( oldName );
	}
	catch ( NullPointerException exception )
	{
		//  This exception might occur as a result of this component being disposed from memory.
	}	
}

public void onAlternativeAdded ( ForecastAlternative component )
{
	try
	{
		window.refreshSnapshotMenus( );
		window.addForecast( component.getKey( ) );
		window.refreshToolbarMenus( );
	}
	catch ( NullPointerException exception )
	{
		//  This exception might occur as a result of this component being disposed from memory.
	}
}
}
