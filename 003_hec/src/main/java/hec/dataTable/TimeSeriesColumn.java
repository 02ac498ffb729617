package hec.dataTable;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

/** 
 *  The base <code>TimeSeriesColumn</code> class.
 */

public abstract class TimeSeriesColumn
{
	/**
	 * Returned by getName when the container is null or every name part is empty.
	 */
	public String defaultName = "  \nValue";
	/** The time series container of this column */
	public TimeSeriesContainer container;

	/*
	 * This constructor stores the container
	 * and builds a time array from the
	 * times in the container.
	 * @param container the TimeSeriesContainer to extract from
	 */
	public TimeSeriesColumn( TimeSeriesContainer container )
	{
		// The container must not be null; its times field is read right away.
		this.container = container;
		_times = new HecTimeArray();
		// Without container times the column starts with an empty time array.
		if (this.container.times != null)
		{
			_times.set(this.container.times);
		}
		_dataChanged = false;
	}

	/**
	 * This method comprises the information in the Description array
	 * into a string suitable for a column title.
	 * @return String The comprised titles are returned in this String.
	 */
	public String getName()
	{
		if(container != null)
		{
			StringBuffer sb = new StringBuffer();

			// Only the container itself is null-checked; location, parameter, version and their
			// sub parts must be non-null strings.
			if( container.location.length() > 0 )
			{
				sb.append(container.location);

				if(container.subLocation.length() > 0)
				{
					sb.append("-");
					sb.append(container.subLocation);
				}
			}

			sb.append("\n");

			if( container.parameter.length() > 0 )
			{
				sb.append(container.parameter);

				if(container.subParameter.length() > 0)
				{
					sb.append("-");
					sb.append(container.subParameter);
				}
			}

			sb.append("\n");

			if( container.version.length() > 0)
			{
				sb.append(container.version);

				if(container.subVersion.length() > 0)
				{
					sb.append("-");
					sb.append(container.subVersion);
				}
			}

			String s = sb.toString();

			// The two newlines are always appended, so a length of 2 means every part was empty.
			// For example, location "A" alone gives "A\n\n", length 3.
			if( s.length() > 2)
			{
				return s;
			}
		}

		return defaultName;
	}

	/**
	 * The getDataContainer method returns the data container for this
	 * data column (which may have been changed from the original
	 * one supplied in the constructor).
	 * @return TimeSeriesContainer 
	 * The container
	 */
	public TimeSeriesContainer getDataContainer()
	{
		return container;
	}

	/**
	 * Each subclass of TimeSeriesDataColumn must have a wayof
	 * updating its entries, including sizing its underlying data structure.
	 * @param rowCount the number of rows to add
	 */
	public void appendRows(int rowCount)
	{
		int impliedEnd = _times.numberElements();

		// New rows are appended after the last row, spaced by the container's interval.
		_times.resizeWithInterval(impliedEnd, rowCount, container.interval);
	}

	/**
	 * Method for inserting <i>rowCount</i> times before a particular given time/row.
	 * @param row The row at which to insert before.
	 * @param rowCount The number of times to insert.
	 */
	public void insertRowsBefore(int row, int rowCount)
	{
		_times.resizeWithInterval(row, rowCount, container.interval);
	}

	public void insertRowsBefore(int row, int rowCount, HecTimeArray rowTimes)
	{
		// Rows are opened at row; only defined entries of rowTimes are copied in. rowTimes must
		// hold at least rowCount elements.
		_times.resize(_times.numberElements()+rowCount, row);
		if(rowTimes != null)
		{
			for(int ii=0; ii<rowCount; ++ii)
			{
				HecTime rowTime = rowTimes.element(ii);
				if(rowTime.isDefined())
					_times.set(row+ii,rowTime);
			}
		}
	}

	/**
	 * Deletes <i>rowCount</i> times starting from a particular given time/row.
	 * <br>Note: this method must be overridden by non-regular time series objects as the behavior may be different.
	 * @param row The row number of the start of the columns to delete.
	 * @param rowCount The number of rows to delete.
	 */
	public void deleteRows(int row, int rowCount)
	{
		// The subclasses shrink their own arrays by the same rowCount so rows stay aligned.
		int size = _times.numberElements()-rowCount;

		_times.resize(size, row);

		_dataChanged = true;
	}

	/**
	 * Gives a time series column the opportunity to use all or a part of its
	 * time array before the data is actually entered. It is especially
	 * useful if the time series is regular.
	 */
	public void initializeEntryStartTime()
	{
		// A start time of 0 means no start time is known, so nothing is set up.
		if (container.startTime == 0)
		{
			return;
		}
		if (container.interval > 0)
		{ // Regular Time Series
			int controlSize = _times.numberElements();
			if (controlSize == 0)
			{
				extendDataSet(new HecTime(container.startTime, HecTime.MINUTE_GRANULARITY));
			}
			else
			{
				// Each row is set from time0 and then advanced by t intervals. So row 0 is the
				// first time and row 3 is three intervals later.
				HecTime time0 = new HecTime(_times.element(0));
				if( !time0.isDefined() )
				{
					time0.set(container.startTime);
				}
				for (int t = 0; t < controlSize; t++)
				{
					_times.set(t, time0);
					_times.elementAt(t).increment(t, container.interval);
				}
			}
		}
		else
		{
			// For an irregular series only row 0 is filled, and only when undefined. The time
			// array must hold at least one element.
			if (!_times.element(0).isDefined())
			{
				HecTime time = new HecTime();
				time.set(container.startTime);
				_times.set(0, time);
			}
		}

	}

	/**
	 * The base column writes nothing back and reports 0 out-of-order values.
	 */
	public int updateContainer(int maximumOrdinates, int[] outOfOrderValues, boolean stopAtFirstZero)
	{
		return 0;
	}

	public boolean isEditable()
	{
		return true;
	}

	public int getNumberValues()
	{
		return container.numberValues;
	}
	
	/**
	 * Abstract method to get a string representation of the underlying object at a given location.
	 * @param row The time series ordinate.
	 * @return String The String representation of the Object at ordinate <i>row</i>.
	 */
	public abstract String getValue(int row, boolean useSymbolicQuality);
	
	/**
	 * Abstract method to get an Object of the underlying time series data type
	 * @param row The time series ordinate.
	 * @return Object The Object the underlying data. For <code>TimeSeriesRow objects, the element is a <code>HecTime<code>,
	 *  elsewhere it is a <code>HecDouble</code>
	 *  
	 */
	protected abstract Object getObject(int row);

	/**
	 * Gets the reference time of the time series element with the specified ordinate.
	 * @param ordinate time series ordinate
	 * @return HecTime object
	 */
	public HecTime getTimeAt(int ordinate )
	{
		// An out-of-range ordinate yields an undefined time instead of an exception.
		if( !isValidElement(ordinate) )
		{
			return new HecTime();
		}
		return _times.element(ordinate);
	}

	/**
	 * Sets the reference date of the time series element with the specified index.
	 * @param time HecTime object 
	 * @param ordinate time series ordinate
	 */
	public void setTimeAt(HecTime time, int ordinate)
	{
		if( isValidElement(ordinate) )
		{
			_times.set(ordinate, time);
		}

		// The changed flag is set even when the ordinate is out of range and nothing was stored.
		_dataChanged = true;

	}

	/**
	 * Checks if the given time fits the regular series.
	 * @param time reference date to test
	 * @return boolean <code>true</code> if valid, <code>false</code> if not.
	 */
	public boolean isValidTime(HecTime time)
	{


		// An interval of 0 marks an irregular series, where any defined time fits.
		if (container.interval == 0)
		{ // Irregular time series

			return time.isDefined();
		}
		else
		{ // Regular time series
			if (container.startTime == 0)
			{
				return false;
			}
			// A regular time fits only if its offset within the interval matches the first row's,
			// or the start time's when row 0 is undefined.
			int interval = time.getIntervalOffset(container.interval);
			HecTime firstTime;
			if( _times.numberElements() > 0 && _times.element(0).isDefined())
			{
				firstTime = _times.element(0);
			}
			else
			{
				firstTime = new HecTime(container.startTime,1);
			}
			int validInterval = firstTime.getIntervalOffset(container.interval);
			if (interval == validInterval)
			{ // matching interval

				return true;
			}
		}

		return false;
	}


	/**
	 * Extends the series so that it reaches the given time, either by
	 * inserting rows at the beginning or appending rows at the end.
	 * It returns true if the series was extended.
	 *
	 **/

	protected  boolean extendDataSet(HecTime time)
	{
		// Very special condition where the input series is empty, but it
		// has a start time, from the parameters. Create a primitive time array
		// with that time in it.

		
		int controlSize = _times.numberElements()-1;
		// controlSize is the last index, so -1 means the array is empty.
		if(controlSize < 0)
		{
			if (container.startTime == 0)
			{
				return false;
			}
			// Seeds one row at the start time. A container without values gets a one-element value
			// and time array so its sizes match.
			_times.setSize(1);
			_times.setElementAt(new HecTime(container.startTime,1),0);
			controlSize = 0;
			if (container.numberValues == 0)
			{
				container.numberValues = 1;
				container.values = new double[1];
				container.times = new int[1];
				container.times[0] = container.startTime;
			}
		}

		if (container.interval > 0)
		{ // Regular Interval
			int count = 0;
			if( time.lessThan(_times.element(0)) )
			{ // earlier than beginning of time series
				// Counts whole intervals from the new time up to row 0 and opens that many rows in
				// front.
				count = time.computeNumberIntervals(_times.element(0),container.interval);
				// Insert extra rows at the beginning
				insertRowsBefore(0,count);
			}
			else if( time.greaterThan(_times.element(controlSize)) )
			{ // later than end of time series.
				// Counts intervals from the last row to the new time and appends that many rows.
				count = _times.element(controlSize).computeNumberIntervals(time, container.interval);
				// Append rows to the end
				appendRows(count);
			}
			else
			{
				// A time inside the current span needs no new rows.
				return false;
			}
		}
		else
		{
			if( time.lessThan(_times.element(0)) )
			{ // earlier than beginning of time series
				// Insert extra row at the beginning
				insertRowsBefore(0,1);
			}

			else
			{
				// With no defined time there is nothing to compare against, so the series is left
				// unchanged.
				int lastDefined = _times.lastDefined();
				if(lastDefined < 0)
					return false;
				if( time.greaterThan(_times.element(lastDefined)) )
				{ // later than end of time series.
					appendRows(1);
					lastDefined ++;
					// The array stores a clone, so later changes to the caller's time do not reach
					// it.
					_times.setElementAt((HecTime)time.clone(),lastDefined);
				}
				else
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns a reference to a time array
	 * @return HecTimeArray
	 */
	public HecTimeArray getTimeArray()
	{
		// This is the live array; changes to it change the column.
		return _times;
	}

	/**
	 * @return String
	 */
	public String getUnits()
	{
		return "";
	}

	/**
	 * @return String
	 */
	public String getType()
	{
		return "";
	}

	/**
	 * Some objects that extend this object
	 * are editable, meaning that they should implement the setValue method,
	 * while other objects do not allow editing. The last param
	 * is to report out the error string.
	 * @param row
	 * @param value
	 * @param sb
	 * @return int
	 */

	public int setValue(int row, Object value, StringBuffer sb)
	{
		// The base column stores nothing. It returns 0 for an in-range row and -1 otherwise.
		if(isValidElement(row))
		{
			return 0;
		}
		return -1;
	}

	/** 
	 * Some subclasses may use an array of docile data and <i>units</i> will be ignored.
	 * @param units The units to set for the time series.
	 */
	public void setUnits(String units)
	{
	}

	/** 
	 * Some subclasses may use an array of docile data and <i>type</i> will be ignored.
	 * @param type The type to set for the time series.
	 */
	public void setType(String type)
	{
	}

	/**
	 * Sets the time zone of the time array.
	 * @param timeZone The time zone to set.
	 */

	protected void setTimeZone(TimeZone timeZone)
	{
		_times.setTimeZone(timeZone);
	}

	/**
	 * Some series (<code>TimeSeriesColumn</code>) can be pathname-sensed and others cannot. 
	 * @param ordinate The position in the array to set. For pathname-sensed objects: 0 = watershed, 1 = location, 2 = parameter and 4 == version.
	 * @param value The string.
	 */
	public void setDescription (int ordinate, String value)
	{
		// Ordinate 3 is ignored. Sub parts are not set here, though getDescription appends them.
		if (ordinate == 0)
		{
			container.watershed = value;
		}
		else if (ordinate == 1)
		{
			container.location = value;			
		}
		else if (ordinate == 2)
		{
			container.parameter = value;
		}
		else if (ordinate == 3)
		{
			// ordinate 3 is ignored
		}
		else if (ordinate == 4)
		{
			container.version = value;
		}
	}

	/**
	 * Some series (<code>TimeSeriesColumn</code>) can be pathname-sensed and others cannot. 
	 * @param ordinate The position in the array to get. For pathname-sensed objects: 0 = watershed, 1 = location, 2 = parameter and 4 == version.
	 * @return String The description part.
	 */
	public String getDescription (int ordinate)
	{
		if (ordinate == 0)
		{
			return container.watershed;
		}
		else if (ordinate == 1)
		{
			String s = container.location;
			if (container.subLocation.length() > 0)
			{
				// Parts are joined with "-" only when the sub part is non-empty.
				s = s + "-" + container.subLocation;
			}
			return s;
		}
		else if (ordinate == 2)
		{
			String s = container.parameter;
			if (container.subParameter.length() > 0)
			{
				s = s + "-" + container.subParameter;
			}
			return s;
		}
		else if (ordinate == 3)
		{
			return "";
		}
		else if (ordinate == 4)
		{
			String s = container.version;
			if (container.subVersion.length() > 0)
			{
				s = s + "-" + container.subVersion;
			}
			return s;
		}
		return "";
	}

	/**
	 * Convenience method for checking bounds.
	 * @param o The ordinate (row) of the element.
	 * @return <code> true </code> if the ordinate falls within the bounds
	 * of the underlying array, <code> false </code> if not.
	 */
	protected boolean isValidElement(int o)
	{
		if(o < 0)
		{
			return false;
		}
		// The upper bound comes from getNumberValues, which subclasses base on their own value
		// arrays.
		if(o >= getNumberValues())
		{
			return false;
		}
		return true;
	}

	/** 
	 * Returns if this data column has changed.
	 * @return boolean If <code>true</code>, data has changed
	 */
	public boolean hasDataChanged()
	{
		return _dataChanged;
	}
	
	/**
	 * Method to see if quality is present
	 * @return boolean True of quality exists in the Container
	 */
	public boolean hasQuality()
	{
		if( container != null && container.quality != null)
		{
			return true;
		}	
		return false;
	}
	
	/**
	 * Returns the full name (path) of this time series data column.
	 * @return String The full name
	 */
	public String getFullName()
	{
		if( container != null )
		{
			return container.fullName;
		}	
		return "";
	}
	
	
	/** 
	 * Used to set the flag telling whether row has changed.
	 * 
	 * @param state True if data has changed. False implies no change.
	 */
	public void setDataChanged(boolean state)
	{
		_dataChanged = state;
	}

	protected HecTimeArray _times;
	protected boolean _dataChanged;
}
