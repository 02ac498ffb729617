package hec.webedit.client;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
*	<br>The DssDataTable is a model for data tables which pull their data from DSS.
*<br>
*<br>If the data source is missing or the read returns no data, the table is populated with
* <br>placeholder values so that it can still be edited.
*/
public class DssDataTable
	extends TimeSeriesColumnModel
{

	private String dssFile="";
	private String dssPath="";
	/**
	 * Cached by loadTimeSeries from the reader after each read; values above zero select one
	 * placeholder row per interval step, anything else the two-row start/end layout.
	 */
	private transient int timeInterval = -1;

	/**
	*	Empty constructor
	*/
	public DssDataTable()
	{
		super();
	}

	/**
	*	Constructor.
	*	@param dssFile The name of the DSS file.
	*	@param dssPath The path name of the requested time series.
	*/
	public DssDataTable(String dssFile, String dssPath)
	{
		super();
		this.setDssFile(dssFile);
		this.setDssPath(dssPath);
	}

	public DssDataTable(String dssFile, String dssPath, Date startDate, 
		Date endDate, String defaultUnits, String defaultType)
	{
		super(startDate, endDate, defaultUnits, defaultType);
		this.setDssFile(dssFile);
		this.setDssPath(dssPath);
	}

	/**
	*	Copies data from this object into the object supplied as argument.
	*	@param dest
	*/
	protected void copyInto(DssDataTable dest)
	{
		super.copyInto(dest);
		dest.setDssFile(dssFile);
		dest.setDssPath(dssPath);
	}

	/**
	*	Creates a copy of this object, and returns it.
	*/
	public TimeSeriesColumnModel copyObject()
	{
		DssDataTable clone = new DssDataTable();
		this.copyInto(clone);
		return clone;
	}

	/**
	*	Validates this DataTableModel prior to deployment.
	*	@param parentComponent The parent component should anything occur requiring a GUI element.
	*	@return boolean True if all properties of this class are validated.
	*/
	public boolean validate(java.awt.Component parentComponent)
	{
		StringBuffer errorText = new StringBuffer();
		errorText.append("Data table not fully defined.\n");
		boolean valid = true;

		if(dssFile == null || (dssFile.length() == 0) )
		{
			valid = false;
			errorText.append("DSS File is not defined.\n");
		}
		else
		{
			errorText.append("DSS File is: ");
			errorText.append(dssFile);
			errorText.append("\n");
		}

		if(dssPath == null || (dssPath.length() == 0) )
		{
			valid = false;
			errorText.append("DSS Pathname is not defined.\n");
		}
		else
		{
			errorText.append("DSS Pathname is: ");
			errorText.append(dssPath);
			errorText.append("\n");
		}

		if(defaultUnits == null || (defaultUnits.length() == 0) ) 
		{
			valid = false;
			errorText.append("DSS Unit is not defined.\n");
		}
		else
		{
			errorText.append("DSS Unit is: ");
			errorText.append(defaultUnits);
			errorText.append("\n");
		}

		if(defaultType == null || (defaultType.length() == 0) )
		{
			valid = false;
			errorText.append("DSS Type is not defined.\n");
		}
		else
		{
			errorText.append("DSS Type is: ");
			errorText.append(defaultType);
			errorText.append("\n");
		}

		if(!valid)
			RMAIO.postWarning(parentComponent, errorText.toString());

		return valid;
	}

	/**
	*	Defers to the superclass to decide whether a row is editable.
	*/
	public boolean isCellEditable(int nRowIndex)
	{
		return super.isCellEditable(nRowIndex);
	}

	public String getDataSource()
	{
		return dssFile;
	}
	
	public String getTimeSeriesIdentifier()
	{
		return dssPath;
	}

	/**
	*	Sets the name of this table's DSS file.
	*/
	public void setDssFile(String dssFile)
	{
		if(dssFile == null)
			return;
		// Backslashes are turned into forward slashes so the stored file name uses one separator
		// style; a null argument leaves the previous value in place.
		this.dssFile = dssFile.replace('\\','/');
	}

	/**
	*	Sets the DSS path to the data object referenced by this table.  The DSS path should conform to other DSS path conventions.
	*/
	public void setDssPath(String dssPath)
	{
		if(dssPath == null)
			return;
		this.dssPath = dssPath;
	}

	/**
	*	Gets the name of this table's DSS file.
	*/
	public String getDssFile()
	{
		return this.dssFile;
	}

	/**
	*	Returns the DSS path associated with this table. 
	*/
	public String getDssPath()
	{
		return this.dssPath;
	}

	/**
	*	Overrides the superclass method.  
	*		<p>The model is informed of changes to control character strings.
	*		If the path contains control characters, we refresh the data based on the new paths.
	*/
	public void setControlCharacters(Map controlCharactersMap)
	{
		super.setControlCharacters(controlCharactersMap);
		// Only a path holding a '^' marker depends on the control characters, so only such a path
		// is reloaded and the table refreshed.
		if ( dssPath.indexOf("^") >= 0 )
		{
			this.loadTimeSeries();
			this.fireTableDataChanged();
		}
	}

	/**
	*	Replaces the current TimeSeriesContainer with one loaded from the DssPath provided.
	*/
	public void loadTimeSeries()
	{
		// Arg check
		if(startDate == null || endDate == null)
			return;
		if(dssFile == null || dssFile.length() < 1)
			return;
		if(dssPath == null || dssPath.length() < 1)
			return;

		// Resolve control characters applied to path,
		// and find time series corresponding to the adjusted path.
		String resolvedPath = resolveControlCharacters(dssPath);
		// A marker still present after resolution means an unknown or empty substitution, and the
		// read is skipped. A marker at index zero is not caught by this test.
		if (resolvedPath.indexOf('^') > 0)
			return;

		// Handling special case regarding irregularly spaced data
		HecTimeSeries dssReader = new HecTimeSeries();
		dssReader.interval();
		dssReader.setDSSFileName(RMAIO.makeAbsolutePath(getParentModel().getWebEditComponentPanel().getParentDir(), dssFile));
		dssReader.setPathname(resolvedPath.toUpperCase());

		// Integer.MIN_VALUE from the reader marks irregularly spaced data; every other value is
		// treated as regular.
		boolean regular = (dssReader.interval() != Integer.MIN_VALUE);
		setRegularData(regular);

		//Delta for DST shifts; currently always zero.
		java.util.TimeZone zone = hec.webedit.client.TimeZoneHelper.getTimeZone();
		int hoursEndOffset = 0, hoursStartOffset = 0;
		if(zone.inDaylightTime(startDate))
			hoursStartOffset = 0;
		if(zone.inDaylightTime(endDate))
			hoursEndOffset = 0;
		// The raw offset is in milliseconds and HecTime takes minutes; for example, UTC-5 gives
		// -18000000 / 60000 = -300.
		HecTime startTime = new HecTime(this.startDate, zone.getRawOffset() / (60*1000) + hoursStartOffset);
		HecTime endTime = new HecTime(this.endDate, zone.getRawOffset() / (60*1000) + hoursEndOffset);
		dssReader.setTimeWindow(startTime, endTime);

		// ...then read into memory
		d = new TimeSeriesContainer();
		int success = dssReader.read(d,false);
		// The interval is stored before the fallback runs because buildPlaceholderContainer reads
		// timeInterval to choose its row layout.
		this.setTimeInterval(dssReader.interval());

		// If the read failed (or resulted in no data), populate the TimeSeriesContainer with placeholder values instead.
		if(success < 0 || d.values == null || d.values.length == 0)
			d = buildPlaceholderContainer();
	}

	/**
	*	Resolve the control characters in the specified dss path, returning the resolved path.
	*/
	private String resolveControlCharacters(String pathName)
	{
		if (m_controlCharactersMap == null || m_controlCharactersMap.size()==0)
			return pathName;

		int i;
		String controlCharacters=null;
		StringTokenizer tokens;
		String workingPathName = pathName;

		// Each pass swaps one two-character marker, such as "^A", for the first ':'-separated
		// token of its mapped value. The loop stops at the first marker with no mapping or an
		// empty value, so later markers stay unresolved.
		while ((i=workingPathName.indexOf('^'))>=0)
		{
			// A '^' as the last character makes this substring throw
			// StringIndexOutOfBoundsException.
			controlCharacters = workingPathName.substring(i, i+2);
			String controlCharValue = (String) m_controlCharactersMap.get(controlCharacters);
			// Unknown control character: leave the path unresolved
			if ( controlCharValue == null )
				break;
			tokens = new StringTokenizer(controlCharValue, ":", false);
			if ( tokens.hasMoreTokens() )
				workingPathName = workingPathName.substring(0,i) + tokens.nextToken() + workingPathName.substring(i+2);
			else
				break;
		}		
		return workingPathName;
	}

	/**
	*	Builds a TimeSeriesContainer from start date to end date, with the appropriate number of
	*		"blank," or unanswered data points.
	*/
	private TimeSeriesContainer buildPlaceholderContainer()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		long startTimeToUse,endTimeToUse;
		Date adjustedStartToUse;

		java.util.TimeZone zone = hec.webedit.client.TimeZoneHelper.getTimeZone();

		// Regular interval: one value per interval step between the aligned start and end times.
		if(this.timeInterval > 0)
		{
			long startTime = startDate.getTime();
            long endTime = endDate.getTime();
			startTimeToUse = startTime;
			endTimeToUse = endTime;
			adjustedStartToUse = startDate;
		try
		{
			Interval interval = new Interval(this.timeInterval);
			startTime = Interval.getTimeAtTopOfIntervalOnOrAfter(startTime,interval.getInterval(),zone);
			endTime = Interval.getTimeAtTopOfIntervalOnOrBefore(endTime,interval.getInterval(),zone);
			adjustedStartToUse = new Date(startTime);
			startTimeToUse = startTime;
			endTimeToUse = endTime;
		}
		catch (DataSetIllegalArgumentException e)
		{
			// If the interval is rejected, the untrimmed start and end are used instead.
			e.printStackTrace();
		}
			// The +1 below counts both endpoints: 01:00 to 05:00 at 60 minutes gives 4 steps and 5
			// rows.
			int numValues = Math.max(0, (int) ((endTimeToUse - startTimeToUse) / (this.timeInterval*60L * 1000L)));

			tsc.values = new double[numValues+1];
			tsc.times = new int[numValues+1];

			if (tsc.times.length > 0)
			{
				HecTime time = new HecTime(adjustedStartToUse, zone.getRawOffset()/(60*1000));
				time.setTimeIncrement(1);
				try
				{
					for(int i=0,n=tsc.times.length; i<n; ++i)
					{
						tsc.times[i] = time.value();
						time.increment(1, this.timeInterval);
					}
				}
				catch (DataSetIllegalArgumentException e)
				{
					throw e;
				}		
			}
		}
		else	//Irregular data, so we just have to do a start and end time.
		{
			int numRows = 2;
			int[] times = null;
			try
			{
				// times is always null here, so this path always builds exactly two rows, one at
				// the start and one at the end.
				if(times != null && times.length != 0)
					numRows = times.length;
				else
				{
					times = new int[2];
					
					HecTime time = new HecTime(startDate, zone.getRawOffset()/(60*1000));
					times[0] = time.value();
					time.set(endDate, zone.getRawOffset()/(60*1000));
					times[1] = time.value();
				}
			}
			catch (DataSetIllegalArgumentException e)
			{
				throw e;		
			}

			tsc.values = new double[numRows];
			tsc.times = times;
		}
		//Initialize all values to 'not present'
		java.util.Arrays.fill(tsc.values, -3.4028234663852886E38);
		
		//Data sources and endpoints
		tsc.startTime = tsc.times[0];
		// This requires at least one row; the regular branch always has one.
		tsc.endTime = tsc.times[tsc.times.length-1];
		String fullPath = RMAIO.makeAbsolutePath(getParentModel().getWebEditComponentPanel().getParentDir(), dssFile);
		try
		{	
			tsc.fileName = fullPath;
			tsc.fullName = resolveControlCharacters(dssPath);
		
			//Other info we may not get - defaults
			if(defaultType != null)
				tsc.type = defaultType;	//Set default.  If this is null, we don't change the value.
		}
		catch (DataSetIllegalArgumentException e)
		{
			throw e;		
		}

		try
		{
			if(defaultUnits != null)
				tsc.units = defaultUnits;
		}
		catch (DataSetIllegalArgumentException e)
		{
			throw e;		
		}

		// Location, version and parameter come from the B, F and C parts of the path.
		DSSPathname myPieces = new DSSPathname(tsc.fullName);
		tsc.location = myPieces.bPart();
		tsc.version = myPieces.fPart();
		tsc.parameter = myPieces.cPart();

		//Return
		return tsc;
	}
	
	public int getTimeInterval() {
		return timeInterval;
	}
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
	/**
	*	Writes the table model data back to DSS, skipping values that are Double.NEGATIVE_INFINITY.
	*/
	public void commitData()
	{
		// Arg checks
		if(this.d == null || this.d.values == null)
			return;
		if(startDate == null || endDate == null)
			return;
		if(dssFile == null || dssFile.length() < 1)
			return;
		if(dssPath == null || dssPath.length() < 1)
			return;

		HecTimeSeries db = new HecTimeSeries();

		// Set up the time objects
		java.util.TimeZone zone = hec.webedit.client.TimeZoneHelper.getTimeZone();

		//Delta for DST shifts; currently always zero.
		int hoursEndOffset = 0, hoursStartOffset = 0;
		if(zone.inDaylightTime(startDate))
			hoursStartOffset = 0;
		if(zone.inDaylightTime(endDate))
			hoursEndOffset = 0;
		this.d.startTime = (new HecTime(this.startDate, zone.getRawOffset() / (60*1000)  + hoursStartOffset ).value());
		this.d.endTime = (new HecTime(this.endDate, zone.getRawOffset() / (60*1000)  + hoursEndOffset).value());
		// numberValues is reset from the times array so it matches the edited row count before the
		// copy is made.
		this.d.numberValues = this.d.times.length;

		TimeSeriesContainer pcTemp = new TimeSeriesContainer();
		// The write goes from a copy so that dropping rows does not shrink the table's own arrays.
		this.d.clone(pcTemp);

		//Remove all Double.NEGATIVE_INFINITY from the TimeSeriesContainer before writing it to DSS.
		int nbrDanglingEndValues = 0;
		// Counts every NEGATIVE_INFINITY entry, wherever it sits, not only those at the ends.
		for(int i = 0;i<pcTemp.times.length;i++)
		{
			if(pcTemp.values[i] == Double.NEGATIVE_INFINITY)
			{
				nbrDanglingEndValues += 1;
			} 
		}
		// When every value is NEGATIVE_INFINITY, nothing is written.
		if(pcTemp.times.length-nbrDanglingEndValues==0)
			//Nothing to write back.
			return;
		int[] tempTimes = new int[pcTemp.times.length - nbrDanglingEndValues];
		double[] tempValues = new double[tempTimes.length];
		pcTemp.numberValues = tempValues.length;
		int insertPt = 0;
		for(int i = 0; i < pcTemp.times.length; i++)
		{
			if(pcTemp.values[i] != Double.NEGATIVE_INFINITY)
			{
				tempTimes[insertPt] = pcTemp.times[i];
				tempValues[insertPt] = pcTemp.values[i];

				//Increment counter
				insertPt++;
			}
		}
		pcTemp.times = tempTimes;
		pcTemp.values = tempValues;
		if(pcTemp.numberValues > 0)
			pcTemp.endTime = pcTemp.times[pcTemp.times.length-1];
		
		//Now, write it
		db.setDSSFileName(this.d.fileName);
		db.setPathname(this.d.fullName.toUpperCase());
		db.write(pcTemp);
		return;
	}
}
