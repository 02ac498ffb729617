/*
 * Passes every change notification from its data source on to the owning ElevationBandTables by
 * calling dataChanged, whatever group, entry, record or fill it names. The tables reference is
 * held until detach.
 */
package hms.model.met.snow;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

/**
 * Listens for changes of the data referenced by the temperature index
 * parameters and passes every change on to them.
 */
class TemperatureIndexChangeListener extends TimeSeriesListenerBase
{

	private ElevationBandTables parameters;
	
	public TemperatureIndexChangeListener( ElevationBandTables params, DataSource source )
	{
		super( source );
		parameters = params;
	}
	
	@Override
	public void detach()
	{
		super.detach();
		// After detach the reference is null, so no further notifications may reach this listener.
		parameters = null;
	}

	@Override
	public void notifyChange()
	{
		parameters.dataChanged();
	}

	@Override
	public void notifyChange( String group )
	{
		parameters.dataChanged();
	}

	@Override
	public void notifyEntryChange( String entry )
	{
		parameters.dataChanged();
	}

	@Override
	public void notifyChange( String group, String entry )
	{
		parameters.dataChanged();
	}

	@Override
	public void notifyChange( int record )
	{
		parameters.dataChanged();
	}

	@Override
	public void notifyFillChange( int fill )
	{
		parameters.dataChanged();
	}
}
