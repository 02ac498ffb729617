package hec.gageInterp;

import hec.heclib.util.HecTime;
import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for one gage interpolation grid, with the comment lines kept for each section so they
 * can be written back in the same places. The extent type tells which group of fields describes
 * the grid: origin, rows and columns, or the four bounds strings.
 */
public class GIGrid extends NamedType
{
	public static final int UNKNOWN_EXTENT_TYPE = 0;
	public static final int GRID_EXTENT_TYPE = 1;
	public static final int BOUNDS_EXTENT_TYPE = 2;

	private String _filename = "";

	// *** Time Window Comments ***
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();
	/**
	 * Minutes between output grids; the default of 60 gives one grid per hour.
	 */
	private int _timeStep = 60;

	// *** Interpolation Options Comments ***
	private String _interpMethod = "ID2W";
	/**
	 * Integer.MIN_VALUE marks a range that has never been set, so callers can tell it apart from
	 * any real range, including 0.
	 */
	private int _range = Integer.MIN_VALUE;
	private String _adjustMethod = "";
	/**
	 * Left null until set, unlike _filename and _adjustMethod, which start as empty strings;
	 * callers reading it must allow for null.
	 */
	private String _dssFile; // station values
	private String _dssPath;

	// *** Lapse Options Comments ***
	private String _lapseMethod = "calculated";
	/**
	 * Fixed lapse rate; the code does not say when it is used in place of the lapse method.
	 */
	private double _lapseRate = 0.0065;

	// gage.DSS_File
	private List _gageDssFiles = new ArrayList();

	private List _gages = new ArrayList();

	/**
	 * Each comment list is owned by this grid. The set methods copy entries into it rather than
	 * keeping the caller's list, while the get methods hand out the live list.
	 */
	private List _projectComments = new ArrayList();
	private List _rangeComments = new ArrayList();
	private List _adjustmentComments = new ArrayList();
	private List _outputComments = new ArrayList();
	private List _gridExtentsComments = new ArrayList();
	private List _inputDssComments = new ArrayList();

	// *** Grid Info Comments ***
	private String _gridType = "HRAP";
	private int _cellSize = 2000;

	/**
	 * Stays UNKNOWN_EXTENT_TYPE until a caller sets it; nothing here switches it to grid or bounds
	 * when those fields are filled in.
	 */
	private int _extentType = UNKNOWN_EXTENT_TYPE;

	// *** Grid Extents ****
	private int _originX;
	private int _originY;
	private int _gridRows;
	private int _gridCols;

	// *** Bounds Extents ***
	private String _latBoundsMin;
	private String _latBoundsMax;
	private String _longBoundsMin;
	private String _longBoundsMax;
	private String _outUnits;
	/**
	 * Default output data type used when none is set.
	 */
	private String _outDataType = "PER-CUM";
	private String _outParam;
	private String _outDssFile;
	private String _outDssPath;

	/**
	 * Get the Adjustment method
	 * @return
	 */
	public String getAdjustMethod()
	{
		return _adjustMethod;
	}

	/**
	 * Set the adjustment method
	 * @param adjustMethod
	 */
	public void setAdjustMethod( String adjustMethod )
	{
		this._adjustMethod = adjustMethod;
	}

	/**
	 * Get the grid cell size
	 * @return
	 */
	public int getCellSize()
	{
		// An HRAP grid (matched without regard to case) always reports 4762 and ignores any size
		// stored through setCellSize. Only other grid types return _cellSize.
		if ("HRAP".equalsIgnoreCase(getGridType()))
			return 4762;
		return _cellSize;
	}

	/**
	 * Set the grid cell size
	 * @param cellSize
	 */
	public void setCellSize( int cellSize )
	{
		this._cellSize = cellSize;
	}

	/**
	 * Get the DSS file used for station values
	 * @return
	 */
	public String getDssFile()
	{
		return _dssFile;
	}

	/**
	 * Set the DSS file used for station values
	 * @param dssFile
	 */
	public void setDssFile( String dssFile )
	{
		this._dssFile = dssFile;
	}

	/**
	 * Get the DSS path used for station values
	 * @return
	 */
	public String getDssPath()
	{
		return _dssPath;
	}

	/**
	 * Set the DSS path used for station values
	 * @param dssPath
	 */
	public void setDssPath( String dssPath )
	{
		this._dssPath = dssPath;
	}

	/**
	 * Get the end time for the output grids
	 * @return
	 */
	public HecTime getEndTime()
	{
		return _endTime;
	}

	/**
	 * Set the end time for the gage interp run
	 * @param endTime
	 */
	public void setEndTime( HecTime endTime )
	{
		// Stores the caller's HecTime object itself, so later changes the caller makes to it show
		// up here. The string overload instead changes the object already held.
		this._endTime = endTime;
	}

	/**
	 * Get the filename represented by this grid
	 * @return
	 */
	public String getFilename()
	{
		return _filename;
	}

	/**
	 * Set the filename represented by this grid
	 * @param filename
	 */
	public void setFilename( String filename )
	{
		this._filename = filename;
	}

	/**
	 * Get the number of columns in the grid
	 * @return
	 */
	public int getGridCols()
	{
		return _gridCols;
	}

	/**
	 * Set the number of columns in the grid
	 * @param gridCols
	 */
	public void setGridCols( int gridCols )
	{
		this._gridCols = gridCols;
	}

	/**
	 * Get the number of grid rows
	 * @return
	 */
	public int getGridRows()
	{
		return _gridRows;
	}

	/**
	 * Set the number of grid rows
	 * @param gridRows
	 */
	public void setGridRows( int gridRows )
	{
		this._gridRows = gridRows;
	}

	/**
	 * get the grid type. e.g. HRAP, SHG, etc
	 * @return
	 */
	public String getGridType()
	{
		return _gridType;
	}

	/**
	 * set the grid type. e.g. HRAP, SHG, etc
	 * @param gridType
	 */
	public void setGridType( String gridType )
	{
		this._gridType = gridType;
	}

	/**
	 * Get the interpolation method
	 * @return
	 */
	public String getInterpMethod()
	{
		return _interpMethod;
	}

	/**
	 * Set the interpolation method
	 * @param interpMethod
	 */
	public void setInterpMethod( String interpMethod )
	{
		this._interpMethod = interpMethod;
	}

	/**
	 * get the lapse method for temperature values
	 *
	 */
	public String getLapseMethod()
	{
		return _lapseMethod;
	}

	/**
	 * set the lapse method for temperature values
	 * @param lapseMethod
	 */
	public void setLapseMethod( String lapseMethod )
	{
		this._lapseMethod = lapseMethod;
	}

	/**
	 * get the fixed lapse rate
	 * @return
	 */
	public double getLapseRate()
	{
		return _lapseRate;
	}

	/**
	 * set the fixed lapse rate
	 * @param lapseRate
	 */
	public void setLapseRate( double lapseRate )
	{
		this._lapseRate = lapseRate;
	}

	/**
	 * Used when specifying grid by extents
	 * @return
	 */
	public String getLatBoundsMin()
	{
		return _latBoundsMin;
	}

	/**
	 * set the minimum latitude (Y)
	 * @param latBoundsMin
	 */
	public void setLatBoundsMin( String latBoundsMin )
	{
		this._latBoundsMin = latBoundsMin;
	}

	/**
	 * Get the maximum Latitude bound
	 * @return
	 */
	public String getLatBoundsMax()
	{
		return _latBoundsMax;
	}

	/**
	 * Set the max latitude bounds
	 * @param latBoundsMax
	 */
	public void setLatBoundsMax( String latBoundsMax )
	{
		this._latBoundsMax = latBoundsMax;
	}

	/**
	 * Get the minimum longitude (X)
	 * @return
	 */
	public String getLongBoundsMin()
	{
		return _longBoundsMin;
	}

	/**
	 * Set the minimum longitude (X)
	 * @param longBoundsMin
	 */
	public void setLongBoundsMin( String longBoundsMin )
	{
		this._longBoundsMin = longBoundsMin;
	}

	/**
	 * Get the Max longitude value (X)
	 * @return
	 */
	public String getLongBoundsMax()
	{
		return _longBoundsMax;
	}

	/**
	 * set the max longitude (X)
	 * @param longBoundsMax
	 */
	public void setLongBoundsMax( String longBoundsMax )
	{
		this._longBoundsMax = longBoundsMax;
	}

	/**
	 * This is the hrap origin x value
	 * @return
	 */
	public int getOriginX()
	{
		return _originX;
	}

	/**
	 * Set the hrap origin x value
	 * @param originX
	 */
	public void setOriginX( int originX )
	{
		this._originX = originX;
	}

	/**
	 * Get the hrap origin y value
	 * @return
	 */
	public int getOriginY()
	{
		return _originY;
	}

	/**
	 * Set the HRAP Origin Y value
	 * @param originY
	 */
	public void setOriginY( int originY )
	{
		this._originY = originY;
	}

	/**
	 * Get the output data type
	 * @return
	 */
	public String getOutDataType()
	{
		return _outDataType;
	}

	/**
	 * Set the output data type e.g. "INC"
	 * @param outDataType
	 */
	public void setOutDataType( String outDataType )
	{
		this._outDataType = outDataType;
	}

	/**
	 * Get the DSS file used when writing to dss i.e. overriding .gag file setting
	 * @return
	 */
	public String getOutDssFile()
	{
		return _outDssFile;
	}

	/**
	 * Set the DSS file used when writing to a dss file
	 * @param out
	 */
	public void setOutDssFile( String out )
	{
		this._outDssFile = out;
	}

	/**
	 * The DSS path used when writing to dss
	 * @return
	 */
	public String getOutDssPath()
	{
		return _outDssPath;
	}

	/**
	 * Set the output DSS path (only used when write to dss enabled)
	 * @param outDssPath
	 */
	public void setOutDssPath( String outDssPath )
	{
		this._outDssPath = outDssPath;
	}

	/**
	 * Get the DSS output parameter
	 * @return
	 */
	public String getOutParam()
	{
		return _outParam;
	}

	/**
	 * Set the parameter type for DSS output
	 * @param outParam
	 */
	public void setOutParam( String outParam )
	{
		this._outParam = outParam;
	}

	/**
	 * get the "NULL" units for the dss output
	 * @return
	 */
	public String getOutUnits()
	{
		return _outUnits;
	}

	/**
	 * Set the null units
	 * @param outUnits
	 */
	public void setOutUnits( String outUnits )
	{
		this._outUnits = outUnits;
	}

	/**
	 * get the range value
	 * @return
	 */
	public int getRange()
	{
		return _range;
	}

	/**
	 * set the range value
	 * @param range
	 */
	public void setRange( int range )
	{
		this._range = range;
	}

	/**
	 * Get the start time for the output grids
	 * @return
	 */
	public HecTime getStartTime()
	{
		return _startTime;
	}

	/**
	 * Set the start time
	 * @param startTime
	 */
	public void setStartTime( HecTime startTime )
	{
		// Keeps a reference to the caller's HecTime. setStartTime(String) changes whichever object
		// is held at that moment.
		this._startTime = startTime;
	}

	/**
	 * Get the time step in minutes
	 * @return
	 */
	public int getTimeStep()
	{
		return _timeStep;
	}

	/**
	 * Set the time step in minutes
	 * @param timeStep
	 */
	public void setTimeStep( int timeStep )
	{
		this._timeStep = timeStep;
	}

	/**
	 * Add gage DSS File.  Used for the Gage[X].DSS_File fields
	 * @param dssFile
	 */
	public void addDSSFile( String dssFile )
	{
		_gageDssFiles.add( dssFile );
	}

	/**
	 * Get DSS file used to store the station values
	 * @param index 0 based index
	 * @return
	 */
	public String getOutDssFile( int index )
	{
		// An index past the end returns "" instead of throwing. A negative index still throws from
		// List.get.
		if ( index >= _gageDssFiles.size() )
			return "";
		return (String) _gageDssFiles.get( index );
	}

	/**
	 * Set the Start Time using a string.
	 * @param startTime
	 */
	public void setStartTime(String startTime)
	{
		this._startTime.set(startTime);
	}

	/**
	 * Set the end time
	 * @param endTime
	 */
	public void setEndTime(String endTime)
	{
		this._endTime.set(endTime);
	}

	/**
	 * get the gages associated with this grid
	 * @return
	 */
	public List getGages()
	{
		return _gages;
	}

	/**
	 * Add a gage to this grid
	 * @param gage
	 */
	public void addGage( GIGage gage )
	{
		// A null gage is ignored, so the gage list never holds null.
		if ( gage == null )
			return;
		_gages.add( gage );
	}

	/**
	 * Remove a gage from this grid
	 * @param gage
	 */
	public void removeGage( GIGage gage )
	{
		// Removes only the first matching entry; if the gage is not in the list, nothing changes.
		_gages.remove( gage );
	}

	/**
	 * add comments related to the project
	 * @param comments
	 */
	public void addProjectComments( List comments )
	{
		// Appends after any existing comments, so calling it twice keeps both batches. Use
		// setProjectComments to replace them. A null list throws.
		_projectComments.addAll( comments );
	}

	/**
	 * Get the comment text related to the project
	 * @return
	 */
	public List getProjectComments()
	{
		return _projectComments;
	}

	/**
	 * Set the project comments
	 * @param list
	 */
	public void setProjectComments( List list )
	{
		// Clears first and then copies, so the internal list stays the same object. Any list
		// reference a caller got earlier from the getter now shows the new contents.
		_projectComments.clear();
		_projectComments.addAll( list );
	}

	/**
	 * Add the range comments (precedes the range value)
	 * @param list
	 */
	public void addRangeComments( List list )
	{
		_rangeComments.addAll( list );
	}

	/**
	 * Getcomments for the range value
	 * @return
	 */
	public List getRangeComments()
	{
		return _rangeComments;
	}

	/**
	 * Set the range comments
	 * @param list
	 */
	public void setRangeComments( List list )
	{
		_rangeComments.clear();
		_rangeComments.addAll( list );
	}

	/**
	 * add adjustment related comments
	 * @param list
	 */
	public void addAdjustmentComments( List list )
	{
		_adjustmentComments.addAll( list );
	}

	/**
	 * Get the adjustment comments
	 * @return
	 */
	public List getAdjustmentComments()
	{
		return _adjustmentComments;
	}

	/**
	 * set the adjustment comments
	 * @param list
	 */
	public void setAdjustmentComments( List list )
	{
		_adjustmentComments.clear();
		_adjustmentComments.addAll( list );
	}

	/**
	 * add the grid extents comments
	 * @param list
	 */
	public void addGridExtentComment( List list )
	{
		_gridExtentsComments.addAll( list );
	}

	/**
	 * Get the grid extents comments, or comments right above the grid extents in the gag file
	 * @return
	 */
	public List getGridExtentComment()
	{
		return _gridExtentsComments;
	}

	/**
	 * set the grid extents comments
	 * @param list
	 */
	public void setGridExtentComments( List list )
	{
		_gridExtentsComments.clear();
		_gridExtentsComments.addAll( list );
	}

	/**
	 * add comments that occur just above the OUT_xxx records
	 * @param list
	 */
	public void addOutputComments( List list )
	{
		_outputComments.addAll( list );
	}

	/**
	 * Get the comments that occur just above the OUT fields
	 * @return
	 */
	public List getOutputComments()
	{
		return _outputComments;
	}

	/**
	 * Set output comments
	 * @param list
	 */
	public void setOutputComments( List list )
	{
		_outputComments.clear();
		_outputComments.addAll( list );
	}

	/**
	 * add comments above the DSS_File
	 * @param list
	 */
	public void addInputDSSComments( List list )
	{
		_inputDssComments.addAll( list );
	}

	/**
	 * Get comments above the DSS_File
	 * @return
	 */
	public List getInputDSSComments()
	{
		return _inputDssComments;
	}

	/**
	 * Set the input DSS comments
	 * @param list
	 */
	public void setInputDSSComments( List list )
	{
		_inputDssComments.clear();
		_inputDssComments.addAll( list );
	}

	public int getExtentType()
	{
		return _extentType;
	}

	public void setExtentType( int extentType )
	{
		this._extentType = extentType;
	}

}
