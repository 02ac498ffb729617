package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

import javax.swing.JOptionPane;

/** 
 * <code>NumericColumn</code> is the basic implementation of a <code>TimeSeriesColumn</code>.
 * It consists of an array of <code>HecDouble</code>s.
 */

public class NumericColumn extends TimeSeriesColumn 
{

	protected HecDoubleArray _values;

	/**
	 * We receive a TimeSeriesContainer which contains both the data and meta-data of a time series. For the purposes
	 * of space conservation, there is no point in converting the individual components to arrays.
	 * @param container A<code>TimeSeriesContainer</code> static object.
	 */
	public NumericColumn(TimeSeriesContainer container)
	{
		// Initialize data
		super(container);
		// Initialize data
		_values = new HecDoubleArray();

		// Values are loaded before checkPrecision runs, so an estimate has data to work from.
		if (container.values != null)
		{
			_values.set(container.values);
		}
		// A precision of -1 means unset; checkPrecision fills it in below.
		if( container.precision != -1)
		{
			_values.setPrecision(container.precision);
		}
		
		if (container.times != null)
		{
			_times.set(container.times);
		}
		
		if( container.timeZoneID != null && container.timeZoneID.length() > 0 )
		{
		    // The time zone is applied only when the container names one.
		    TimeZone timeZone = TimeZone.getTimeZone(container.timeZoneID);
		    if( timeZone != null)
			{
				_times.setTimeZone(timeZone);
			}
		}
		
		checkPrecision();
	}

	
	@Override
	public int updateContainer(int maximumOrdinates, int[] outOfOrderValues, boolean stopAtFirstZero)
	{
		int numberTimes;
		if (stopAtFirstZero)
		{
			// This mode stops at the last defined value.
			numberTimes = _values.lastDefined();
		}
		else
		{
			// The candidate last index drops maximumOrdinates trailing rows. For example, 100
			// rows with maximumOrdinates 10 gives 89. It is never below the last defined value,
			// and it falls back to the last defined time when its own time is blank.
			int lastProspect = _values.numberElements() - maximumOrdinates - 1;
			if (lastProspect < _values.lastDefined())
			{
				lastProspect = _values.lastDefined();
			}
			else if (lastProspect > _values.lastDefined())
			{ // We have a column larger than the data, truncate it when there is a blank element after the value.
				if (!_times.element(lastProspect).isDefined())
				{
					lastProspect = _times.lastDefined();
				}
			}

			numberTimes = lastProspect;
		}
		// With nothing defined the container is left untouched.
		if (numberTimes < 0)
		{
			return 0;
		}

		// The old quality and times are kept so quality can be remapped by time after the arrays
		// are replaced.
		int[] oldQualityArray = container.quality;
		int[] oldTimes = container.times;

		// Times:
		int newSize = numberTimes - 0 + 1;
		container.numberValues = newSize;
		container.times = new int[newSize];
		// Values
		container.values = new double[newSize];
		
		TimeZone oldViewTimeZone = null;
		TimeZone oldViewTimeZone2 = _times.getViewTimeZone();
		// The view zone is switched to the container's zone while times are read, then restored at
		// the end.
		if( oldViewTimeZone2 != null && container.timeZoneID != null)
		{
			oldViewTimeZone = TimeZone.getTimeZone(container.timeZoneID);
		
			_times.setViewTimeZone(oldViewTimeZone);
		}		
		
		// The container's start and end times are only ever widened, never narrowed.
		if( _times.element(0).value() < container.startTime)
		{
			container.startTime = _times.element(0).value();
		}
		if( _times.element(numberTimes).value() > container.endTime)
		{
			container.endTime = _times.element(numberTimes).value();
		}
		
		// Counts descending time pairs and records the first one as index, previous time and time.
		// outOfOrderValues needs at least 3 slots.
		int outOfOrder = 0;
		for (int i1 = 0; i1 < newSize; i1++)
		{
			container.times[i1] = _times.element(i1 + 0).value();
			container.values[i1] = _values.element(i1 + 0).value();
			if( i1 > 0 )
			{
				if( container.times[i1] < container.times[i1-1])
				{
					outOfOrder++;
					if( outOfOrder == 1 )
					{ //set to first out-of-order value.
						outOfOrderValues[0] = i1;
						outOfOrderValues[1] = container.times[i1-1];
						outOfOrderValues[2] = container.times[i1];
							
					}
				}
			}
		}

		if( oldViewTimeZone != null) //reset the timeZone
			_times.setViewTimeZone(oldViewTimeZone2);
		
		// On out-of-order times, precision, quality and time zone are not updated, although times
		// and values were already replaced.
		if(outOfOrder>0)
		{
			return outOfOrder;
		}
		
		// The container precision is only raised, never lowered: to the column's, or to the
		// decimals of a value typed with more of them (12.5 typed among whole numbers).
		int precision = _values.precision();
		for (int i1 = 0; i1 < newSize; i1++)
		{
			precision = Math.max(precision, _values.element(i1).getPrecision());
		}
		if( container.precision < precision)
		{
			container.precision = precision;
		}
		
		
		if (oldQualityArray != null)
		{
			// Might need to swap out qualityArray. We could have changed the size.
			container.quality = new int[newSize];
			for (int q = 0; q < newSize; q++)
			{
				container.quality[q] = 0;
			}
			// The old quality values are matched to the new rows by their times.
			HecTimeArray z = new HecTimeArray();
			z.set(_times);
			HecTime xy = new HecTime();
			for (int oi = 0; oi < oldTimes.length; oi++)
			{
				xy.set(oldTimes[oi]);
				// The match allows slack within the interval; a time not found returns -1 and is
				// skipped.
				int zIndex = z.index(xy, true, container.interval); // precision forgiveness
				if (zIndex > -1)
				{
					if (zIndex < container.quality.length && oi < oldQualityArray.length)
					{
						container.quality[zIndex] = oldQualityArray[oi];
					}
				}
			}
		}
		
		if( _times.hasTimeZone() )
		{
			TimeZone timeZone = _times.getTimeZone();
			// The container zone follows the time array and is cleared when the array has none.
			container.timeZoneID = timeZone.getID();
			container.timeZoneRawOffset = timeZone.getRawOffset();
		}
		else
			container.timeZoneID = null;
		
		return 0;
	}

	
	@Override
	public int getNumberValues()
	{
		// The row count follows the value array, which bounds every isValidElement check.
		return (_values.numberElements());
	}

	/**
	 * Returns the units of the time series.
	 * @return String The units.
	 */
	@Override
	public String getUnits()
	{
		return container.units;
	}

	/**
	 * Method to query the time series type.
	 * @return String The time series type.
	 */
	@Override
	public String getType()
	{
		return container.type;
	}

	/**
	 * Return the decimal number as a string
	 * 
	 * @param ordinate Time series element index
	 * @param useSymbolicQuality flag for returning a translated string of the quality value
	 * 
	 */
	@Override
	public String getValue(int ordinate, boolean useSymbolicQuality)
	{
		return (getObject(ordinate).toString());
	}
	
	@Override
	protected Object getObject(int ordinate)
	{
		if( isValidElement(ordinate) )	
		{
			if( _values.element(ordinate).isDefined() )
				return _values.element(ordinate);
		}
		// Invalid or undefined rows get an undefined value with the column precision, so they
		// format like the other rows.
		int precision = _values.precision(); 
		HecDouble dbl = new HecDouble();

		dbl.setPrecision(precision);
		return dbl;
	}

	/**
	 * Initiates the value on a dataColumn it takes in a string value
	 * instead of a HecDouble for setting dataColumn indices.
	 * @param ordinate The integer value of the index of the dataColumn being altered.
	 * @param valueObject The value which gets translated to a hecDouble.
	 * @param errorMessage An optional report out on the status of the operation.
	 * @return int Vaules as defined for <code>HecDouble.set(String str)</code>.
	 */
	@Override
	public int setValue(int ordinate, Object valueObject, StringBuffer errorMessage)
	{
		// valueObject must not be null.
		String valueString = valueObject.toString();
		int status = -1;
		if (isValidElement(ordinate))
		{
			int index = ordinate;
			HecDouble dbl = _values.element(index);

			if (valueString == null)
			{
				dbl.setUndefined();
				status = 0;
			}
			else if (valueString.length() == 0)
			{
				dbl.setUndefined();
				status = 0;
			}
			else
			{
				// A HecDouble keeps its own precision; any other object is parsed from its string.
				if(valueObject instanceof HecDouble ) //implies that precision has been set
				{
					dbl.set((HecDouble)valueObject);
					status = 0;
				}
				else
				{
					status = dbl.set(valueString); // tries to sniff the decimal position
				}
				// change the missingNumber types to UNDEFINED Doubles
				if (dbl.value() == -901.0)
				{
					dbl.setUndefined();
				}
			}

			// Check for the special valueString, 'M' or '-M-'
			if (status != 0)
			{
				// A failed parse of "M" or "-M-" is accepted as a missing value.
				if (valueString.equals("M") || valueString.equals("-M-"))
				{
					dbl.setUndefined();
					status = 0;
				}
			}

			if (status == 0)
			{
				_values.set(index, dbl);
                _dataChanged = true;
			}
			else
			{
				String message = "Invalid number: " + valueString + ";  ordinate = "+ordinate;
				System.out.println(message);
                // Without a buffer the error is shown in a dialog. With one, the message is
                // appended only while the buffer is under 10 characters, so only the first error
                // is kept.
                if( errorMessage == null)
         		{
					JOptionPane.showMessageDialog(null, message, "Table error", JOptionPane.WARNING_MESSAGE);
                    return -1;
              	}
				if (errorMessage.length() < 10)
				{
					errorMessage.append(message);
				}
			}
		}

		return status;
	}

	/**
	 * Sets units of the time series.
	 * @param units The units of the series.
	 */
	@Override
	public void setUnits(String units)
	{
		container.units = units;
		_dataChanged = true;
	}

	/**
	 * Sets type of time series.
	 * @param type The type of the time series.
	 */
	@Override
	public void setType(String type)
	{
		container.type = type;
		_dataChanged = true;
	}

	/** Returns the array of values
	 * 
	 */
	public HecDoubleArray getDataArray()
	{
		return _values;
	}
	
	public void setDecimalPosition(int position)
	{
		if( _values != null )
		{
			_values.setPrecision(position);
			if( position == -1 )
			{
				checkPrecision();
			}
		}
	}
	
	public int getDecimalPosition()
	{
		if( _values != null )
			return _values.precision();
		return -1;
	}
	
	public void checkPrecision()
	{
		if( _values == null )
			return;
		// Do not do anything if the precision is already set
		int precision = _values.precision();
		// An explicitly set precision is never overridden.
		if( precision > -1 )
			return;
		
		// This surely will be modified but it will get you in the ballpark.
		if ( container.units.toUpperCase().startsWith("INCH") )
		{
			_values.setPrecision(2);
			return;
		}
		
		// A best effort is made to guess how many decimal positions are there.
		precision = _values.estimatePrecision();
		_values.setPrecision(precision);
	}
	
	@Override
	public void appendRows(int rowCount)
	{
		super.appendRows(rowCount);
		// Values are resized after the times so both arrays keep the same length.
		_values.resize(_values.numberElements() + rowCount);
	}

	@Override
	public void insertRowsBefore(int row, int rowCount)
	{
		super.insertRowsBefore(row, rowCount);
		_values.resize(_values.numberElements() + rowCount, row);
	}

	@Override
	public void insertRowsBefore(int row, int rowCount, HecTimeArray rowTimes)
	{
		super.insertRowsBefore(row, rowCount, rowTimes);
		_values.resize(_values.numberElements() + rowCount, row);
	}

	@Override
	public void deleteRows(int row, int rowCount)
	{
		super.deleteRows(row,rowCount);
		_values.resize(_values.numberElements() - rowCount, row);
	}


	
}
