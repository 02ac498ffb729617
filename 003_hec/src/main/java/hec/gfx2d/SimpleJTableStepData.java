package hec.gfx2d;

import hec.map.WorldRect;
import hec.heclib.util.HecTime;

import javax.swing.table.TableModel;

import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Creates step G2dObject data for a G2dPanel from data in a JTable.
 * It is assumed each row in the JTable is a data point.
 *
 * <p>
 * This class extends G2dData and has methods added to
 * accept data from a swing/JTable.
 * Its bounds skip the xdata and ydata values that are undefined.
 */
public class SimpleJTableStepData extends G2dData implements G2dObject {
	/** A defined constant reference value for double types. */
	public static final double UNDEF_DBL = -901.1;

	/** The x-coordinate values to plot.  */
	public double[] xdata;

	/** The y-coordinate values to plot.  */
	public double[] ydata;

	/** the number of points read from the table. */
	public int _rows = 0;

	/** first table row read for the data */
	public int _startRow = 0;

	/** type of the x axis */
	int _xAxisType = 0;

	/** type of the y axis */
	int _yAxisType = 0;

	/** wrap flag */
	boolean _wrap = false;

/**
 * Construct a default SimpleJTableStepData G2dData object.
 * Your not limited to this constructor. Any constructor included by extended class.
 */
public SimpleJTableStepData()
{
	// The default object shows 100 points of a sine wave, so a plot has something to draw before
	// any table is loaded.
	super();

	// initialize some internal variables.
	name = "Simple Table Step Data";
	xunits = "xunits";
	yunits = "yunits";

	// create some default sine data
	xdata = new double[100];
	ydata = new double[100];

	int index = 0;
	try
	{
		for( index = 0; index < 100; index++ )
		{
			// X runs from 0 in steps of pi/20, so index 20 gives x = pi and y = 5*sin(pi) = 0.
			xdata[index] = Math.PI * index/20.;
			ydata[index] = 5.*Math.sin(xdata[index]);
		}
	}
	catch( java.lang.NumberFormatException e )
	{
		throw e;
	}
}

/**
 * Returns the name of xunits. A public reference to the units of the x-axis.
 *
 * @return java.lang.String The desired xunits.
 */
public String getXAxisName()
{
	return xunits;
}
/**
 * Returns the name of yunits. A public reference to the units of the y-axis.
 *
 * @return java.lang.String The desired yunits.
 */
public String getYAxisName()
{
	return yunits;
}

/**
 * Sets the type of the x axis.
 */
public void setXAxisType( int value )
{
	_xAxisType = value;
}

/**
 * Returns the type of the x axis.
 */
public int getXAxisType()
{
	return _xAxisType;
}

/**
 * Sets the type of the y axis.
 */
public void setYAxisType( int value )
{
	_yAxisType = value;
}

/**
 * Returns the type of the y axis.
 */
public int getYAxisType()
{
	return _yAxisType;
}

/**
 * Sets the wrap flag.
 */
public void setWrap( boolean value )
{
	_wrap = value;
}

/**
 * Fills the data from the table, joining the values of several columns per row.
 */
public void setData( RmaJTable jt, int[] xCol, int[] yCol )
{
	int xrows = 0, yrows = 0;

	if ( jt != null )
	{
		// Arrays hold two slots per table row, because fillDataFromColumns may write a value
		// twice. Rows before _startRow are never read, so only the leading part gets filled.
		xdata = new double[jt.getRowCount() * 2];
		ydata = new double[jt.getRowCount() * 2];

		// fill ydata from table
		yrows = fillDataFromColumns( jt, ydata, yCol, _yAxisType, true );

		// fill xdata from table
		xrows = fillDataFromColumns( jt, xdata, xCol, _xAxisType, false );

		// set the number of rows we have data for.
		_rows = ( yrows < xrows ? yrows : xrows );

		// try to get the parameter id and units
		javax.swing.table.TableModel model = jt.getModel();
		// Parameter ids and units come only from RmaTableModelInterface models, and only from the
		// first listed x and y column. A code of -1 leaves the current id unchanged.
		if( model instanceof RmaTableModelInterface )
		{
			int parameterCode = -1;
			parameterCode = ((RmaTableModelInterface)model).getColumnParameter( xCol[0] );
			try
			{
				if( parameterCode != -1 )
					super.setXParameterId( parameterCode );
			}
			catch( java.lang.NumberFormatException e )
			{
				throw e;
			}

			parameterCode = ((RmaTableModelInterface)model).getColumnParameter( yCol[0] );
			try
			{
				if( parameterCode != -1 )
					super.setYParameterId( parameterCode );
			}
			catch( java.lang.NumberFormatException e )
			{
				throw e;
			}

			// The unit system follows the table model, so the plotted values and the axis labels
			// stay consistent.
			setUnitSystem( ((RmaTableModelInterface)model).getUnitSystem() );
		}
	}
	else
	{
		xdata = null;
		ydata = null;
	}

	// reset some stuff
	bounds = null;

	// notify main observers
	setChanged();
	// Bounds are cleared first, so observers that ask for bounds get them recomputed. Observers
	// are notified even when the table was null, so the plot empties.
	notifyObservers( "reset data" );
	clearChanged();
}

/**
 * Fills the step data from a single x and y column of the table.
 */
public void setData( RmaJTable jt, int xCol, int yCol )
{
	int xrows = 0, yrows = 0;
	try
	{
		if ( (jt != null) )
		{
		  if (  (jt.getModel() instanceof RmaTableModelInterface) )	{
		  		setYParameterId( ((RmaTableModelInterface)jt.getModel()).getColumnParameter( yCol ) );
		  		setXParameterId( ((RmaTableModelInterface)jt.getModel()).getColumnParameter( xCol ) );
		  }

			// Each row can take two slots, because fillData may write a value twice to form the
			// corner of a step.
			xdata = new double[jt.getRowCount() * 2];
			ydata = new double[jt.getRowCount() * 2];

			// fill ydata from table
			yrows = fillData( jt, ydata, yCol, _yAxisType, false );

			// fill xdata from table
			xrows = fillData( jt, xdata, xCol, _xAxisType, true );

			// set the number of rows we have data for.
			_rows = ( yrows < xrows ? yrows : xrows );

			// if the dates span less than 525600 minutes (a year), add a point at the first date plus that span
			if( _xAxisType == 1 && _rows > 0)
			{
				// 525600 is the minutes in 365 days (365*24*60). On a time axis (type 1), a series
				// spanning less than that gets one extra point at first time + 525600, carrying
				// the last y value. For example, first x 0 and last x 1440 gives an added point at
				// x 525600.
				double min = 525600.0;
				if ( xdata[0] + min > xdata[_rows-1] )	{
					// The x array is cut to the rows read plus the added point, dropping unused
					// slots.
					double[] newdata = new double[_rows + 1];
					System.arraycopy( xdata, 0, newdata, 0, _rows);
					xdata = newdata;
					newdata = new double[_rows + 2];
					System.arraycopy( ydata, 0, newdata, 0, _rows);
					ydata = newdata;
					xdata[_rows] = xdata[0] + min;
					// The added point repeats the last y, so the final step is drawn flat out to
					// the new x.
					ydata[_rows] = ydata[_rows-1] ;
					_rows++;
				}
			}

			// try to get the parameter id and units
			javax.swing.table.TableModel model = jt.getModel();
			// The parameter ids were already set above without the -1 check; here they are set
			// again only when a code exists.
			if( model instanceof RmaTableModelInterface )
			{
				int parameterCode = -1;
				parameterCode = ((RmaTableModelInterface)model).getColumnParameter( xCol );
				try
				{
					if( parameterCode != -1 )
						super.setXParameterId( parameterCode );
				}
				catch( java.lang.NumberFormatException e )
				{
					throw e;
				}

				parameterCode = ((RmaTableModelInterface)model).getColumnParameter( yCol );
				try
				{
					if( parameterCode != -1 )
						super.setYParameterId( parameterCode );
				}
				catch( java.lang.NumberFormatException e )
				{
					throw e;
				}

				setUnitSystem(((RmaTableModelInterface)model).getUnitSystem());
			}
		}
		else
		{
			xdata = null;
			ydata = null;
		}
	}
	catch( java.lang.NumberFormatException e )
	{
		throw e;
	}

	// reset some stuff
	bounds = null;

	// notify main observers
	setChanged();
	notifyObservers( "reset data" );
	clearChanged();
}

/**
 * Clears the data.
 */
public void clearData()
{
	// Bounds are not cleared here. getBounds returns null anyway while the arrays are null.
	xdata = null;
	ydata = null;

	// notify main observers
	setChanged();
	notifyObservers( "reset data" );
}

/**
 * Set the xydata element at the specified index. This convenience method will recognize
 * the indexes that are out of range and not throw an execption.
 * @param index in the data array to which to assign the value.
 * @param value to set the cooresponding xdata element in the data array to the cooresponding value.
 */
public void setXDataElement( int index, double value )
{
	// An index at or past the array length is ignored rather than written.
	try
	{
		// check to make sure we have a valid index.
		if( index < xdata.length )
		{
			xdata[index] = value;
		}
	}
	catch( java.lang.NumberFormatException e )
	{
		throw e;
	}
}

/**
 * Set the xydata element at the specified index. This convenience method will recognize
 * the indexes that are out of range and not throw an execption.
 * @param index in the data array to which to assign the value.
 * @param value to set the cooresponding ydata element in the data array to the cooresponding value.
 */
public void setYDataElement( int index, double value )
{
	try
	{
		// check to make sure we have a valid index.
		if( index < ydata.length )
		{
			ydata[index] = value;
		}
	}
	catch( java.lang.NumberFormatException e )
	{
		throw e;
	}
}


/**
 * Sets the first table row read for the data.
 */
public void setStartRow( int value )
{
	_startRow = value;
}

/**
 * Returns the first table row read for the data.
 */
public int getStartRow()
{
	return _startRow;
}

/**
 * Reads the values of a table column into the array and returns the number of values set.
 */
protected int fillData( RmaJTable table, double[] d, int col, int type, boolean addSegment )
{
	// n counts array slots written, not table rows, so it can reach twice the row count.
	int r = 0, n = 0;
	Object value = null;

	HecTime hhmmTime = null;
	// Type 1 marks a time axis. Cell text is then converted through HecTime into its numeric time
	// value.
	if( type == 1 )
	{
		hhmmTime = new HecTime();
	}

	for( r = _startRow; r < table.getRowCount(); r++ )
	{
		try
		{
			// Any exception while handling a row, such as a null cell or a write past the array
			// end, is swallowed and that row is skipped.
			value = table.getCell( r, col );

			double t = 0.0;
			// Blank cells write nothing, so later values move down and no longer line up with
			// their table row.
			if( !value.toString().trim().equals("") )
			{
				if( type == 1 )
				{
					try
					{
						// parseInt returns Integer.MIN_VALUE for text that is not an integer. In
						// that case the text is handed to HecTime as a date/time string instead.
						int minutes = RMAIO.parseInt(value.toString() ); // get hh:mm
						try
						{
							if( minutes == Integer.MIN_VALUE )
							{
								hhmmTime.set( value.toString() ); // try to parse string
							}
							else
							{
								hhmmTime.set( minutes ); // set and convert
							}
						}
						catch( java.lang.NumberFormatException e )
						{
							throw e;
						}
					}
					catch( java.lang.NumberFormatException e )
					{
						hhmmTime.set( value.toString() ); // hope for the best here
					}
					t = hhmmTime.value();
					try
					{
						d[n++] = t;
						if( addSegment )
						{
							try
							{
								// On a time axis with addSegment, the first value is written once
								// and every later one twice. For example, 10, 20, 30 becomes 10,
								// 20, 20, 30, 30.
								if( n > 1 )
								{
									d[n++] = t;
								}
							}
							catch( java.lang.NumberFormatException e )
							{
								throw e;
							}
						}
					}
					catch( java.lang.NumberFormatException e )
					{
						throw e;
					}
				}
				else
				{
					// Text that does not parse as a number becomes UNDEF_DBL, which getBounds
					// skips for y.
					t = RMAIO.parseDouble( value.toString(), UNDEF_DBL );
					try
					{
						// With addSegment the first value is written once and every later one
						// twice; without it every value is written twice.
						d[n++] = t;
						if( addSegment )
						{
							if( n > 1 )
							{
								d[n++] = t;
							}
						}
						else
						{
							d[n++] = t;
						}
					}
					catch( java.lang.NumberFormatException e )
					{
						throw e;
					}
				}
			}
		}
		catch( Exception e )
		{
		}
	}
	return n;
}

/**
 * Reads the values of several table columns, joined per row, into the array
 * and returns the number of values set.
 */
int fillDataFromColumns( RmaJTable table, double[] d, int cols[], int type, boolean addSegment )	{
	// n counts slots written, which can be up to twice the number of rows read.
	int r=0, c=0, n=0;
	Object value = null;
	Object columnValue =  null;

	HecTime hhmmTime = null;
	if( type == 1 )
	{
		hhmmTime = new HecTime();
	}

	for( r=_startRow; r < table.getRowCount(); r++ )
	{
		try{
			// Cells from all listed columns are joined with single spaces, so for example "a" and
			// "b" are parsed as "a b". This lets split date and time columns form one value.
			value = table.getCell( r, cols[0] );
			for ( c = 1; c < cols.length; c++) 	{
				columnValue = table.getCell( r, cols[c] );
				value = value.toString() + " " + columnValue.toString();
			}
			double t = 0.0;
			if( ! value.toString().trim().equals("") )
			{
				if( type == 1 )
				{
					try
					{
						int minutes = RMAIO.parseInt(value.toString() ); // get hh:mm
						try
						{
							if( minutes == Integer.MIN_VALUE )
							{
								hhmmTime.set( value.toString() ); // try to parse string
							}
							else
							{
								hhmmTime.set( minutes ); // set and convert
							}
						}
						catch( java.lang.NumberFormatException e )
						{
							throw e;
						}
					}
					catch( java.lang.NumberFormatException e )
					{
						hhmmTime.set( value.toString() ); // hope for the best here
					}
					t = hhmmTime.value();
					try
					{
						// With addSegment every value is written twice; without it the first is
						// written once and the rest twice. So y 5, 6, 7 becomes 5, 5, 6, 6, 7, 7
						// and x 1, 2, 3 becomes 1, 2, 2, 3, 3, which pairs them as (1,5) (2,5)
						// (2,6) (3,6) (3,7).
						d[n++] = t;
						if( addSegment )
						{
							d[n++] = t;
						}
						else if( n > 1 )
						{
							d[n++] = t;
						}
					}
					catch( java.lang.NumberFormatException e )
					{
						throw e;
					}
				}
				else
				{
					t = RMAIO.parseDouble( value.toString(), UNDEF_DBL );
					try
					{
						d[n++] = t;
						if( addSegment )
						{
							d[n++] = t;
						}
						else if( n > 1 )
						{
							d[n++] = t;
						}
					}
					catch( java.lang.NumberFormatException e )
					{
						throw e;
					}
				}
			}
		}catch( Exception e )	{
		}
	}
	return n;
}
/**
 * Load for the G2dObject interface to call.
 * This must be implemented by all objects that implement G2dObject
 */
public void load(){}

/**
 * Unload for the G2dObject interface to call.
 * This must be implemented by all objects that implement G2dObject
 */
public void unload(){}

/**
 * returns a rectagular bounds to encapsualte the objects graphical values. Builds an
 * over estimate request object  dimensions, note:
 * Implements the abstract class method.
 */
public WorldRect getBounds()
{
	try
	{
		if( xdata == null || xdata.length == 0 )
		{
			return null;
		}
		if( ydata == null || ydata.length == 0 )
		{
			return null;
		}

		// _rows is clamped to both array lengths so the loop below stays in range.
		if( _rows > xdata.length )
		{
			_rows = xdata.length;
		}
		if( _rows > ydata.length )
		{
			_rows = ydata.length;
		}
		// only recalculate bounds if needed.
		if( bounds == null )
		{
			// Bounds start at the first point whether or not it is valid. The result is cached
			// until bounds is set back to null.
			bounds = new WorldRect( xdata[0], ydata[0], xdata[0], ydata[0] );
			for( int index = 1; index < _rows; index++ )
			{
				// Invalid values are left out. For y, UNDEF_DBL from unparsable cells is left out
				// as well.
				// An invalid first point is replaced by the first valid one.
				if( RMAConst.isValidValue(xdata[index]) )
				{
					if( !RMAConst.isValidValue(bounds.w) || bounds.w > xdata[index] )
					{
						bounds.w = xdata[index];
					}
					if( !RMAConst.isValidValue(bounds.e) || bounds.e < xdata[index] )
					{
						bounds.e = xdata[index];
					}
				}
				if( RMAConst.isValidValue(ydata[index]) && ydata[index] != UNDEF_DBL )
				{
					boolean seedInvalid = !RMAConst.isValidValue(bounds.s) || bounds.s == UNDEF_DBL;
					if( seedInvalid || bounds.s > ydata[index] )
					{
						bounds.s = ydata[index];
					}
					if( seedInvalid || bounds.n < ydata[index] )
					{
						bounds.n = ydata[index];
					}
				}
			}
		}
	}
	catch( java.lang.NumberFormatException e )
	{
		throw e;
	}
	return bounds;
}

}
