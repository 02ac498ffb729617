package hms.model.basin;

import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import java.util.List;

/*
 *  A concrete implementation of the DataProcessor
 *  that does nothing with the data.
 */
public class NoOpBasinListener extends DataProcessor
{
	
	/**
	 * Used where a DataProcessor is required but nothing should be done with the data. The alias
	 * list is only passed on to the superclass.
	 */
	public NoOpBasinListener( List usedAliases ) {
		super(usedAliases); 
	}

	@Override
	public void process( HecTime startTime, HecTime endTime, int interval )
	{
		// This is a no-op class.		
	}

	@Override
	public void processGrid( String pathName, GridInfo grid )
	{
		// This is a no-op class
	}
	
	@Override
	public void processRecord( String recordType, String recordName, String otherInfo )
	{
		// This is a no-op class
	}
}
