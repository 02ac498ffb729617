package hec.dataTable;

import hec.data.tx.QualityTx;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * The basic implementation of a <code>QualityColumn</code> class constructs
 * a series of HEC-style integer qualities, editable only in hexadecimal mode. 
 *
 **/

public class QualityColumn
	extends
		TimeSeriesColumn
{
	/** Stores the quality values */
	protected intArrayContainer _quality;
		/**
		 * Eight zeros, enough to pad a 32-bit value shown in hex.
		 */
		String zeroPadding = "00000000";
	int viewMode;

	/**
	 * We receive a TimeSeriesContainer which contains both the data and meta-data of a time series. For the purposes
	 * of space conservation, there is no point in converting the individual components to arrays.
	 * @param container A<code>TimeSeriesContainer</code> static object.
	 * @param mode The view mode; 2 shows the qualities as hexadecimal numbers.
	 */
	public QualityColumn(TimeSeriesContainer container, int mode)
	{
		 super(container);

		// Initialize dataTable
		if (container.numberValues > 0 && container.quality != null)
		{
			// Copies numberValues entries, so the quality array must be at least that long.
			_quality = new intArrayContainer(container.numberValues);

			for (int x = 0; x < container.numberValues; x++)
			{
				_quality.array[x] = container.quality[x];
			}
		}
		else
		{
			_quality = new intArrayContainer(0);
		}

		if (container.times != null)
		{
			_times.set(container.times);
		}
		
		if( container.timeZoneID != null && container.timeZoneID.length() > 0 )
		{
		    TimeZone timeZone = TimeZone.getTimeZone(container.timeZoneID);
		    if( timeZone != null)
			{
				_times.setTimeZone(timeZone);
			}
		}
		
		// Only mode 2 is editable; any other mode shows symbols.
		viewMode = mode;
	}

	@Override
	public String getName()
	{
		if(container != null)
		{
			return super.getName() + "\nQuality";
		}

		return "";
	}

	@Override
	public boolean isEditable()
	{
		if(viewMode ==  2)
		{
			return true;
		}
		return false;
	}

	@Override
	public int getNumberValues()
	{
		// Without container quality the column has no rows, so every ordinate is invalid.
		return _quality.length;
	}

	/**
	 * Generate the string representation of the quality value.
	 *
	 * In view mode 2 the value is shown as a hexadecimal number, otherwise
	 * as DSS style symbols.
	 * @param ordinate The ordinate (row) of the element of interest.
	 * @param useSymbolicQuality boolean Set to <code>true</code> if converting the value numbers into symbols
	 */
	@Override
	public String getValue(int ordinate, boolean useSymbolicQuality)
	{
		if (!isValidElement(ordinate))
		{
			return "";
		}
		int aa = _quality.array[ordinate];

		if (viewMode == 2)
		{ // hexadecimal
			StringBuffer sb = new StringBuffer(Integer.toHexString(aa));

			int ii = sb.length();
			if(ii < 8 )
			{
				// Pads to eight digits, then a space splits them 4+4. For example, 0x8000 shows as
				// "0000 8000".
				sb.insert(0,zeroPadding.substring(ii));
			}
			sb.insert(4," ");
			return sb.toString();
		}
		else
		{ // DSS Style Symbols.
			StringBuffer sb = new StringBuffer();

			sb.append(QualityTx.getSymbolicString(aa));
			sb.append("  ");
			sb.append(QualityTx.getSymbolicTestsString(aa));

			return sb.toString();

		}
	}

	@Override
	protected Object getObject(int ordinate)
	{
		// The display string uses the current view mode; symbolic output is not requested.
		return getValue(ordinate, false);
	}

	/**
	 * Returns the long description of the element. It calls a subroutine
	 * that decodes the HEC style status flags.
	 */
	public String getQuailtyToolTip(int ordinate)
	{
		if (!isValidElement(ordinate))
		{
			return "";
		}

		String longForm = QualityTx.getStringDescription(_quality.array[ordinate]);
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		// Newlines become <BR> so the HTML tooltip shows several lines.
		for (int i = 0; i < longForm.length(); i++)
		{
			char c = longForm.charAt(i);
			if (c == '\n')
			{
				sb.append("<BR>");
			}
			else
			{
				sb.append(c);
			}
		}
		sb.append("</html>");

		return sb.toString();
	}

	/**
	 * This code will alter the quality flags of the element. Only the
	 * HEC style hexadecimal view mode is editable.
	 * @param ordinate The integer value of the index of the dataColumn being altered.
	 * @param valueObject The value of the status desired for this element.
	 */

	// For our hex interface, it will support strings like 8000 and 00008000.

	public int setValue(int ordinate, Object valueObject)
	{
		String status = valueObject.toString();
		try
		{
			// Outside mode 2 nothing is parsed or stored and 0 is returned.
			if (viewMode == 2)
			{ // This is the HEC style display
				//string adjustments.
				boolean metrixHack = false;
				StringBuffer sb = new StringBuffer(8);
				for (int i = 0; i < status.length(); i++)
				{
					char ch = status.charAt(i);
					try
					{
						if (i == 0 && status.replace(" ", "").length() == 8)
						{
							// A leading 8 of a full eight-digit value is parsed as 0 and bit 31 is
							// set afterwards. For example, "8000 0001" gives 0x80000001.
							if(ch == '8')
							{ // A leading 8 sets the high bit after parsing
								metrixHack = true;
								ch = '0';
							}
						}
					}
					catch (Exception ecc)
					{
						throw ecc;
					}
					try
					{
						// Spaces are dropped so the "0000 8000" display form parses back.
						if(ch != ' ')
						{
							sb.append(ch);
						}
					}
					catch (Exception e)
					{
						throw e;
					}
				}


				int i = 0;
				try
				{
					i = Integer.parseUnsignedInt(sb.toString(), 16);

				}
				catch (Exception k)
				{
					// Unparseable input shows a warning and returns -1 without storing anything.
					JOptionPane.showMessageDialog(null,"Invalid Hexadecimal Quality: " + status,"",  JOptionPane.WARNING_MESSAGE);
					return -1;
				}
				if (metrixHack)
				{
					i = i | (1 << 31); // paste 100... onto the left side of i
				}
				// An out-of-range ordinate is ignored and still returns 0.
				if (isValidElement(ordinate))
				{
					try
					{
						_quality.array[ordinate] = i;
						_dataChanged = true;
					}
					catch (Exception enqw)
					{
						throw enqw;
					}
				}
			}
		}
		catch (Exception enq)
		{
			throw enq;
		}
		return 0;
	}

	@Override
	public void appendRows(int rowCount)
	{
		super.appendRows(rowCount);
		int ii = _quality.length;
		_quality.resize(_quality.length + rowCount);
		// Appended rows start with quality 0.
		for(int k=ii; k<_quality.length; ++k)
		{
			_quality.array[k] = 0;
		}	
	}
	
	@Override
	public void insertRowsBefore(int row, int rowCount)
	{
		super.insertRowsBefore(row, rowCount);
		_quality.resize(_quality.length + rowCount, row);
		// Inserted rows start with quality 0.
		for(int k=row; k<row+rowCount; ++k)
		{
			_quality.array[k] = 0;
		}
	}

	@Override
	public void insertRowsBefore(int row, int rowCount, HecTimeArray rowTimes)
	{
		super.insertRowsBefore(row, rowCount, rowTimes);
		_quality.resize(_quality.length + rowCount, row);
		for(int k=row; k<row+rowCount; ++k)
		{
			_quality.array[k] = 0;
		}
	}
	
	public void updateContainer(int maximumOrdinates)
	{
		// Don't update unless the container has changed.
		if( !_dataChanged )
		{
			// Without edits the container quality is left as is.
			return;
		}
		// First check to see that all the sizes are the same, as well as all the times.
		// Only if this is the case can we assume that the container does not need to
		// be recreated.

		if (container.numberValues == _quality.length && _quality.length > 0 &&
		container.numberValues == _times.numberElements())
		{
		// sizes are ok.  check times
			boolean timesOk = true;
			// The fast path applies only when sizes match and every time is identical.
			for (int i = 0; i < container.numberValues; i++)
			{
				if (container.times[i] != _times.element(i).value())
				{
					timesOk = false;
					break;
				}
			}
			if (timesOk)
			{
				// The container is already in sync - just update quality
				container.quality = new int[container.numberValues];
				for (int i = 0; i < container.numberValues; i++)
				{
					container.quality[i] = _quality.array[i];
				}
				return;
			}
		}
	
		// At this point, container and _quality are out of sync.  
		// A new container quality array is created and each quality value
		// is placed at the row with the matching time.

		container.quality = new int[container.numberValues];
		for (int i = 0; i < container.numberValues; i++)
		{
			container.quality[i] = 0;
		}
		HecTimeArray z = new HecTimeArray();
		z.set(container.times);
		HecTime xy = new HecTime();
		for (int oi = 0; oi < _times.numberElements(); oi++)
		{
			xy.set( _times.element(oi));

			// A time not found returns -1 and its quality is dropped.
			int zIndex = z.index(xy, true, container.interval); // index will find nearest if it exists
			if (zIndex > -1)
			{
				// The time was found
				container.quality[zIndex] = _quality.array[oi];
			}
		}
	}
}
