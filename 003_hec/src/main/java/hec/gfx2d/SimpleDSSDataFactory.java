package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Factory for creating SimpleDSSData objects either SimpleDSSTimeSeries or SimpleDSSPairedData
 * 
 */
public class SimpleDSSDataFactory 
{
	BaseDSSManager dssManager = null;
	
	
	public SimpleDSSDataFactory( BaseDSSManager dssManager )
	{
		this.dssManager = dssManager;
	}
	/**
	 * create SimpleDSSData of the correct type
	 */
	public SimpleDSSData newSimpleDSSData( String fileName, String pathName, String id_string, List<String> curves )
	{
		// Without a manager no data can be typed or loaded.
		if ( dssManager == null )
			return null;
		// we need to determine the type of data from DSS
		String dataType = null;
		SimpleDSSData simpleDSSData = null;
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName( fileName );
		dssId.setDSSPath( pathName );
		// id_string is passed to DSS as the time window.
		dssId.setTimeWindow( id_string);
		try
		{
			dataType = dssManager.getPathType( dssId );
			if ( dataType == null)
			{
				return null;
			}
			if ( dataType.equals("TimeSeries") )
			{
				// A collection is built only when the path is a collection path and curves are
				// given; otherwise it is read as a single series.
				if ( DSSPathname.isaCollectionPath( pathName ) && curves != null )
				{	// create collection time series
					simpleDSSData = new SimpleDSSTimeSeriesCollection( dssManager, dssId, curves );
					simpleDSSData.load();
				}
				else // single time series
				{
					simpleDSSData = new SimpleDSSTimeSeries( dssManager, dssId );
					simpleDSSData.load();
				}
			}
			else if ( dataType.equals("PairedData") )
			{
				simpleDSSData = new SimpleDSSPairedData( dssManager, dssId );
				simpleDSSData.load();
			}
			else // failed
			{
				// Any type other than TimeSeries or PairedData yields null.
				simpleDSSData = null;
			}
		}
		catch (RemoteException e)
		{
			// A remote failure is reported on the console and yields null.
			System.out.println("SimpleDSSDataFactory failed to create data");
			simpleDSSData = null;
		}
		
		return simpleDSSData;
	}
	/**
	 * create SimpleDSSData of the correct type
	 */
	public SimpleDSSData newSimpleDSSData( String fileName, String pathName, String id_string )
	{		
		// No curves, so a collection path loads as a single time series.
		return newSimpleDSSData(fileName, pathName, id_string, null);
	}

}
