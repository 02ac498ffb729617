/*
 * Builds a time series record held in memory, either filled with one constant value or taken from
 * a TimeSeriesContainer. The read, write and load methods do nothing and report success, so the
 * data comes only from the constructors.
 */
package hec.model;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.io.DSSArrayContainer;
import hec.io.TimeSeriesContainer;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Arrays;

public class LocalTSRecordImpl extends TSRecordImpl implements LocalTSRecord 
{

	public LocalTSRecordImpl()
	{
		super();
	}
	
	//fills the data array with the given value
	public LocalTSRecordImpl(int size, double val)
	{
		super(null, 0);
		
		// Both arrays get the given size, but only the data values are filled. For example, size 3
		// with val 0.5 gives data 0.5, 0.5, 0.5, while the times keep whatever resize leaves in
		// them.
		_timeArray.resize(size);
		_dataArray.setSize(size);
		Arrays.fill(_dataArray.array, val);
	}
	
	public LocalTSRecordImpl(TimeSeriesContainer tsc)
	{
		super(null, 0);
		setFromContainer(tsc);
	}
	
	private void setFromContainer(TimeSeriesContainer tsc)
	{
		// A null container, or one with no values, leaves the record empty and raises no error.
		if (tsc == null) return;

		if (tsc.numberValues < 1)
		{
			System.out.println("load:no data in TimeSeriesContainer");
			return;
		}		
		
		_dataArray.setSize(tsc.numberValues);
		// The container's value and time arrays are shared by reference, not copied, so later
		// changes on either side show in the other. _dssArray below points at the same arrays.
		_dataArray.array = tsc.values;
		_timeArray.array = tsc.times;
        _dssPathname = tsc.fullName;
        _dssFilename = tsc.fileName;
    	_units = tsc.units;
    	_unitsType = tsc.type;

        _dssArray = new DSSArrayContainer();
        
		_dssArray.dataArray = _dataArray.array;
		_dssArray.timeArray = _timeArray.array;
		_dssArray.numberValues = tsc.numberValues;
		_dssArray.setUnits(_units);
		_dssArray.setType(_unitsType);
		_dssArray.numberRead = tsc.numberValues;
		_dssArray.setDSSPath(_dssPathname);
		_dssArray.setFileName(_dssFilename);
		// Start and end come from the first and last elements of the times array, so that array
		// must be non-empty. The begin date and minute are then derived from the start time.
		_startTime = new HecTime(_timeArray.array[0]);
		_endTime = new HecTime(_timeArray.array[_timeArray.array.length - 1]);
		
		//begin date and minute of the start time
		_beginDate = _startTime.julian(); 
		_beginTime = _startTime.minute();
	}
	
	public boolean readData(BufferedReader br)
	{
		return true;
	}	
	
	public boolean writeData(BufferedWriter bw)
	{
		return true;
	}
	
	public boolean writeDataToRas(BufferedWriter bw)
	{
		return true;
	}
	
	public boolean readDataFromRas(BufferedReader br)
	{
		return true;
	}
	
	public boolean loadTSData(RemoteWrapper server)
	{
		return true;
	}
	
	public boolean loadTSData(DSSManager dssManager)
	{
		return true;
	}

	public boolean loadRawTSData(RemoteWrapper server)	
	{
		return true;
	}
	
	public boolean loadTSData(RemoteWrapper server, HecTime startTime, HecTime endTime)
	{
		return true;
	}
	
	public boolean loadRawTSData(DSSManager dssManager)
	{
		return true;
	}

	public boolean loadTSData(DSSManager dssManager, HecTime startTime, HecTime endTime)
	{
		return true;
	}
}
