package hms.model.met.snow;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;
import hms.model.basin.Cell;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.List;

/**
 * Extends the general snow result structure for computing results from the gridded model
 */
public class GriddedComputation extends SnowAccumulator
	implements GriddedSnowMethod, TemperatureIndexValues
{
	/**
	 * All the individual grid cells to worry about
	 */
	protected List cells;

	/**
	 * A convenient "scratch pad" place to put a single numeric value
	 */
	protected HecDouble scratchValue = new HecDouble();

	/**
	 * Minimum cell indices for basing our data
	 */
	protected HRAP minCell = new HRAP();
	/**
	 * Origin and extent are taken from the basin in setBasin.
	 */
	protected HRAP maxCell = new HRAP();

	/**
	 * A single, aggregated basin
	 */
	protected Cell basin = null;

	/**
	 * Cache flag that we have everything we need to compute grid values
	 */
	protected boolean ready = true;

	/**
	 * Snapshot area of basin, used for averaging the cell values.
	 */
	protected double basinArea;

	/**
	 * Snapshot flag that insures the components are
	 * correctly wired (parameters and variables) prior to use
	 */
	protected boolean initPending = true;

	/**
	 * Constructor.
	 *
	 * @param internalId The internal id of this object.
	 * @param subbasin The subbasin describing this object's subbasin.
	 * @param snowComputation The overall computation (similar to basin model),
	 * through which we can get access to global parameters.
	 */
	public GriddedComputation(int internalId, MetSubbasin subbasin, SnowComputation snowComputation)
	{
		super(internalId, subbasin, snowComputation);
	}

	/**
	 * Copy constructor.  Used to recreate specific items in a location-specific way.
	 * @param basin The original state.
	 * @param ourSubbasin The subbasin describing this object's subbasin.
	 * @param computation The overall computation (similar to basin model),
	 * through which we can get access to global parameters.
	 */
	public GriddedComputation(GriddedComputation basin, MetSubbasin ourSubbasin, SnowComputation computation)
	{
		super(basin, ourSubbasin, computation);
	}

	@Override
	public SnowMethod getMethod()
	{
		return SnowMethod.GRIDDED_TEMPERATURE_INDEX;
	}

	@Override
	public ComponentKind getType()
	{
		return ComponentKind.GRIDDED_SNOW;
	}

	@Override
	public int computeForBasin(Cell basin)
	{
		// Returns -1 and leaves the ready and init flags untouched when the basin has no cells or
		// a zero length. Initialization then waits for a later successful call.
		this.basin  = basin;
		this.cells = basin.getEntries();
		int size = cells.size();

		// Cache we need area for averaging
		this.basinArea = basin.getLength();
		this.minCell = basin.getOrigin();
		this.maxCell = basin.getExtent();

		if(size != 0 && basinArea != 0)
		{
			ready = true;
			// A new cell list needs its cells bound again, so the one-time guard is reset before
			// initialize runs.
			initPending = true; // Reset this for recompute
			initialize();
			return 0;
		}
		return -1;
	}

	/**
	 * Complete wiring things that couldn't be completed before
	 * the map was loaded.
	 */
	public int initialize()
	{
		// Returns at once once binding has succeeded. It binds until setBasin resets the flag.
		if(!initPending)
			return 0;
		int count = 0;
		int size = cells.size();
		// Every cell is tried even after a failure, so the count covers the whole basin and a
		// single error is reported.
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			if(initPending && (cell).bindSnowMethod(this) != 0)
				++count;
		}
		if(count > 0)
		{
			Object[] parms = new Object[1];
			parms[0] = getName();
			ErrorProcessor.notifyError(
				21501,
				parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			// The init flag stays set on failure, so the next call retries every cell.
			return -1;
		}
		initPending = false;
		return 0;
	}

	/**
	 * Zeros out the interception values.
	 */
	public void setDefaultInterception()
	{
		int size = cells.size();
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
			s.setInterception(0.0);
		}
	}

	/**
	 * Little utility function that pull the time offset for grid-based inputs from
	 * the global parameter.
	 *
	 * @return Number of minutes to offset our time series inputs when running observed events.
	 */
	private int getTimeOffsetMinutes()
	{
		// The computation is cast to the gridded model, so this object must belong to a
		// GriddedTemperatureIndex.
		GriddedTemperatureIndex model = (GriddedTemperatureIndex)getParent();
		return model.getGridTimeShift();
	}

	/**
	 * Loading our grid.
	 * Note -- we push each cell value out to a part of the basin object
	 * and then ask the basin object to aggregate it for us.
	 *
	 * @param date The time for which we want data
	 * @param data The grid from which we get gridded data
	 * @return An error code, where a negative value indicates a fatal flaw; zero is
	 * some kind of success.
	 */
	public int loadInterception(HecTime date, ParameterGrid data)
	{
		intContainer status = new intContainer();
		// The time is shifted on a copy so the caller's date is not changed. For example, a 60
		// minute shift looks up a 12:00 step at 13:00.
		HecTime adjusted = new HecTime(date);
		adjusted.addMinutes(getTimeOffsetMinutes());
		GridData g = null;
		g = data.getGridAtTime(adjusted, 1, status);

		// Try again if date issue -- we simply allow current grid if
		// this is the case.
		if(g == null || status.value != 0)
		{
			String name = data.getPathname();
			DSSPathname path = new DSSPathname(name);
			// The current grid is used as a fallback only when the pathname has empty D and E
			// parts. A dated path that fails keeps its non-zero status and falls to the default
			// branch.
			if(path.dPart().length() == 0 &&
				path.ePart().length() == 0)
				g = data.getCurrentGrid(1, status);
		}

		int size = cells.size();
		int errorCount = 0;
		if(status.value == 0)
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				double value = g.getValueAt(cell.getGridX(), cell.getGridY());
				// Protect against NODATA_VALUE
				if(value == -3.4028234663852886E38)
				{
					++errorCount;
					value = 0.0;
				}
				s.setInterception(value);
			}
		}
		else
		{
			// No usable grid means every cell is set to zero and counted as missing.
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				s.setInterception(0.0);
			}
			errorCount = size;
		}

		if(errorCount > 0)
		{
			// With mismatch allowed, missing cells give only a warning naming the missing count
			// out of the total. Otherwise the load fails with -1 after all cells have been set.
			if(getBasinModel().isMissingDataToDefault())
			{
				Object[] parms = new Object[3];
				parms[0] = Integer.toString(errorCount);
				parms[1] = Integer.toString(size);
				parms[2] = getName();
				ErrorProcessor.notifyError(
					21503,
					parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else
			{
				Object[] parms = new Object[1];
				parms[0] = getName();
				ErrorProcessor.notifyError(
					21513,
					parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Sets the cold content of every cell to 32.0.
	 */
	public void setDefaultColdContent()
	{
		int size = cells.size();
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
			s.setColdContent(32.0);
		}
	}

	/**
	 * Loading our grid.
	 * Note -- we push each cell value out to a part of the basin object
	 * and then ask the basin object to aggregate it for us.
	 *
	 * @param date The time for which we want data
	 * @param data The grid from which we get gridded data
	 * @return An error code, where a negative value indicates a fatal flaw; zero is
	 * some kind of success.
	 */
	public int loadColdContent(HecTime date, ParameterGrid data)
	{
		intContainer status = new intContainer();
		HecTime adjusted = new HecTime(date);
		adjusted.addMinutes(getTimeOffsetMinutes());
		GridData g = null;
		g = data.getGridAtTime(adjusted, 1, status);

		// Try again if date issue -- we simply allow current grid if
		// this is the case.
		if(g == null || status.value != 0)
		{
			String name = data.getPathname();
			DSSPathname path = new DSSPathname(name);
			if(path.dPart().length() == 0 &&
				path.ePart().length() == 0)
				g = data.getCurrentGrid(1, status);
		}

		int size = cells.size();
		int errorCount = 0;
		// The same lookup, fallback and mismatch rules as loadInterception apply, but missing cells get
		// 32.0 instead of zero.
		if(status.value == 0)
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				double value = g.getValueAt(cell.getGridX(), cell.getGridY());
				// Protect against NODATA_VALUE
				if(value == -3.4028234663852886E38)
				{
					++errorCount;
					value = 32.0;
				}
				s.setColdContent(value);
			}
		}
		else
		{
			for( int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				s.setColdContent(32.0);
			}
			errorCount = size;
		}

		if(errorCount > 0)
		{
			if(getBasinModel().isMissingDataToDefault())
			{
				Object[] parms = new Object[3];
				parms[0] = Integer.toString(errorCount);
				parms[1] = Integer.toString(size);
				parms[2] = getName();
				ErrorProcessor.notifyError(
					21504,
					parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else
			{
				Object[] parms = new Object[1];
				parms[0] = getName();
				ErrorProcessor.notifyError(
					21514,
					parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Zeros out the cold content ATI values.
	 */
	public void setDefaultColdContentAti()
	{
		int size = cells.size();
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
			s.setColdContentATI(0.0);
		}
	}

	/**
	 * Loads the cold content ATI values from an optional grid.
	 *
	 * @param date The date to load from onto the cache.
	 * @param lwass The grid to load from, may be null.
	 */
	public int loadColdContentAti(HecTime date, ParameterGrid lwass)
	{
		GridData g = null;
		intContainer status = new intContainer();
		if(lwass != null)
		{
			HecTime adjusted = new HecTime(date);
			adjusted.addMinutes(getTimeOffsetMinutes());
			g = lwass.getGridAtTime(adjusted, 1, status);
			if(status.value == -1)
				g = null;
		}
		int size = cells.size();
		int errorCount = 0;
		if(g != null)
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				double value = g.getValueAt(cell.getGridX(), cell.getGridY());
				// Protect against NODATA_VALUE
				if(value == -3.4028234663852886E38)
				{
					++errorCount;
					value = 0.0;
				}
				s.setColdContentATI(value);
			}
		}
		else
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				s.setColdContentATI(0.0);
			}
			errorCount = size;
		}

		// Messages are only possible when a grid was found. The all-zero fallback never warns or
		// fails.
		if(g != null && errorCount > 0)
		{
			if(getBasinModel().isMissingDataToDefault())
			{
				Object[] parms = new Object[3];
				parms[0] = Integer.toString(errorCount);
				parms[1] = Integer.toString(size);
				parms[2] = getName();
				ErrorProcessor.notifyError(
					21505,
					parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else
			{
				Object[] parms = new Object[1];
				parms[0] = getName();
				ErrorProcessor.notifyError(
					21515,
					parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Zeros out the liquid water value.
	 */
	public void setDefaultLiquidWater()
	{
		int size = cells.size();
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
			s.setLiquidWater(0.0);
		}
	}

	/**
	 * Used to supply the basin with current state information (if any).
	 *
	 * @param date The time for which we want the STATE data.
	 * @param data The grid from which we get gridded data
	 * @return An error status code. 0 == success.
	 */
	public int loadLiquidWater(HecTime date, ParameterGrid data)
	{
		intContainer status = new intContainer();
		HecTime adjusted = new HecTime(date);
		adjusted.addMinutes(getTimeOffsetMinutes());
		GridData g = null;
		g = data.getGridAtTime(adjusted, 1, status);

		// Try again if date issue -- we simply allow current grid if
		// this is the case.
		if(g == null || status.value != 0)
		{
			String name = data.getPathname();
			DSSPathname path = new DSSPathname(name);
			if(path.dPart().length() == 0 &&
				path.ePart().length() == 0)
				g = data.getCurrentGrid(1, status);
		}

		int size = cells.size();
		int errorCount = 0;
		if(status.value == 0)
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				double value = g.getValueAt(cell.getGridX(), cell.getGridY());
				// Protect against NODATA_VALUE
				if(value == -3.4028234663852886E38)
				{
					++errorCount;
					value = 0.0;
				}
				s.setLiquidWater(value);
			}
		}
		else
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				s.setLiquidWater(0.0);
			}
			errorCount = size;
		}

		if(errorCount > 0)
		{
			if(getBasinModel().isMissingDataToDefault())
			{
				Object[] parms = new Object[3];
				parms[0] = Integer.toString(errorCount);
				parms[1] = Integer.toString(size);
				parms[2] = getName();
				ErrorProcessor.notifyError(
					21506,
					parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else
			{
				Object[] parms = new Object[1];
				parms[0] = getName();
				ErrorProcessor.notifyError(
					21516,
					parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Zeros out the melt rate ATI values.
	 */
	public void setDefaultMeltRateAti()
	{
		int size = cells.size();
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
			s.setMeltRateATI(0.0);
		}
	}

	/**
	 * Loads the melt rate ATI values from the grid.
	 *
	 * @param date The date for which we want the STATE data.
	 * @param temps The grid from which we get gridded data
	 */
	public int loadMeltRateAti(HecTime date, ParameterGrid temps)
	{
		intContainer status = new intContainer();
		HecTime adjusted = new HecTime(date);
		adjusted.addMinutes(getTimeOffsetMinutes());
		GridData g = null;
		g = temps.getGridAtTime(adjusted, 1, status);

		// Try again if date issue -- we simply allow current grid if
		// this is the case.
		if(g == null || status.value != 0)
		{
			String name = temps.getPathname();
			DSSPathname path = new DSSPathname(name);
			if(path.dPart().length() == 0 &&
				path.ePart().length() == 0)
				g = temps.getCurrentGrid(1, status);
		}

		int size = cells.size();
		int errorCount = 0;
		if(status.value == 0)
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				double value = g.getValueAt(cell.getGridX(), cell.getGridY());
				// Protect against NODATA_VALUE
				if(value == -3.4028234663852886E38)
				{
					++errorCount;
					value = 0.0;
				}
				s.setMeltRateATI(value);
			}
		}
		else
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				s.setMeltRateATI(0.0);
			}
			errorCount = size;
		}

		if(errorCount > 0)
		{
			if(getBasinModel().isMissingDataToDefault())
			{
				Object[] parms = new Object[3];
				parms[0] = Integer.toString(errorCount);
				parms[1] = Integer.toString(size);
				parms[2] = getName();
				ErrorProcessor.notifyError(
					21507,
					parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else
			{
				Object[] parms = new Object[1];
				parms[0] = getName();
				ErrorProcessor.notifyError(
					21517,
					parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Zeros out swe values.
	 */
	public void setDefaultSnowWaterEquivalent()
	{
		int size = cells.size();
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
			s.setSwe(0.0);
		}
	}

	/**
	 * Loading our grid.
	 * Note -- we push each cell value out to a part of the basin object
	 * and then ask the basin object to aggregate it for us.
	 *
	 * @param date The time for which we want data
	 * @param data The grid from which we get gridded data
	 * @return An error code, where a negative value indicates a fatal flaw; zero is
	 * some kind of success.
	 */
	public int loadSnowWaterEquivalent(HecTime date, ParameterGrid data)
	{
		intContainer status = new intContainer();
		HecTime adjusted = new HecTime(date);
		adjusted.addMinutes(getTimeOffsetMinutes());
		GridData g = null;
		g = data.getGridAtTime(adjusted, 1, status);

		// Try again if date issue -- we simply allow current grid if
		// this is the case.
		if(g == null || status.value != 0)
		{
			String name = data.getPathname();
			DSSPathname path = new DSSPathname(name);
			if(path.dPart().length() == 0 &&
				path.ePart().length() == 0)
				g = data.getCurrentGrid(1, status);
		}

		int size = cells.size();
		int errorCount = 0;
		if(status.value == 0)
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				double value = g.getValueAt(cell.getGridX(), cell.getGridY());
				// Protect against NODATA_VALUE
				if(value == -3.4028234663852886E38)
				{
					++errorCount;
					value = 0.0;
				}
				s.setSwe(value);
			}
		}
		else
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				s.setSwe(0.0);
			}
			errorCount = size;
		}

		if(errorCount > 0)
		{
			if(getBasinModel().isMissingDataToDefault())
			{
				Object[] parms = new Object[3];
				parms[0] = Integer.toString(errorCount);
				parms[1] = Integer.toString(size);
				parms[2] = getName();
				ErrorProcessor.notifyError(
					21508,
					parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else
			{
				Object[] parms = new Object[1];
				parms[0] = getName();
				ErrorProcessor.notifyError(
					21518,
					parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Update state information from each grid cell, then
	 * update what happens on the entire basin.
	 */
	@Override
	public int computeAt(HecTime date, boolean initializing)
	{
		int status = 0;
		int size = cells.size();
		// When initializing, each cell initializes its own state and the first negative status
		// stops the loop. Later cells are left as they were.
		if(initializing)
		{
			for(int i = 0; i < size; ++i)
			{
				BasinCell cell = (BasinCell)cells.get(i);
				GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
				status = s.initializeState(initializing);
				if(status < 0)
					return status;
			}
		}
		else
		{
			GriddedTemperatureIndex model = (GriddedTemperatureIndex)getParent();
			// A normal step prepares the model and then checks parameters. The check's status is
			// returned as is, so a positive value passes through.
			status = model.prepare(this);
			if(status < 0)
				return status;
			status = model.checkParameters(date, this);
		}
		return status;
	}

	/**
	 * Applies a grid to every cell and warns about cells missing data.
	 *
	 * @param g The grid to apply.
	 * @param q The value passed on to each cell.
	 * @param t The time of the grid.
	 * @return An error status code. 0 == success.
	 */
	@Override
	public int computeForGrid(GridData g, double q, HecTime t)
	{
		int status = 0;
		intContainer errorCount = new intContainer();
		errorCount.value = 0;
		int size = cells.size();
		// The error container is shared, so each cell adds its own misses. The first negative cell
		// status ends the loop with no warning.
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			status = cell.applyGrid(g, q, t, errorCount);
			if(status < 0)
				return status;
		}
		// Missing cells here give only a warning with the grid time. Processing goes on.
		if(errorCount.value > 0)
		{
			Object[] parms = new Object[3];
			parms[0] = Integer.toString(errorCount.value);
			parms[1] = DataSettings.formatTime(t, false);
			parms[2] = getName();
			ErrorProcessor.notifyError(
				21502,
				parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return status;
	}

	/**
	 * Applies the grid of the step to the cells, as updateFromGridValues.
	 */
	public int applyGrid(GridData grid, HecTime date)
	{
		return updateFromGridValues(grid, date);
	}

	/**
	 * The element reads no records of its own: its cells take their states from grids, and the
	 * method reads its parameters from the list.
	 */
	@Override
	public void loadList(List list)
	{
		getParent().loadList(list);
	}

	/**
	 * In this version, we take the values as absolute given, even if
	 * outside expected range
	 *
	 * @param values The grid of melt rate values.
	 * @param date The date of the grid.
	 * @return An error status code. 0 == success.
	 */
	public int updateFromGridValues(GridData values, HecTime date)
	{
		int status = 0;
		int size = cells.size();
		int errorCount = 0;
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
			double value = values.getValueAt(cell.getGridX(), cell.getGridY());
			// Besides the missing marker, infinite and NaN values are rejected too.
			if(value == -3.4028234663852886E38 || Double.isInfinite(value) || Double.isNaN(value))
			{
				++errorCount;
				// A rejected cell keeps its previous melt rate rather than getting a default.
				continue;
			}
			s.setMeltRate(value);
		}
		// Any rejected cell makes this an error returning -1, whatever the grid mismatch option.
		// All valid cells have still been updated.
		if(errorCount > 0)
		{
			Object[] parms = new Object[4];
			parms[0] = Integer.toString(errorCount);
			parms[1] = Integer.toString(size);
			parms[2] = getName();
			parms[3] = date;
			ErrorProcessor.notifyError(
				21510,
				parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status = -1;
		}
		return status;
	}

	/**
	 * this is a Programmer error if called
	 */
	public int computeMeltNotSupported()
	{
		ErrorProcessor.notifyError(
			"Programmer Error: GriddedTemperatureIndexSnow.compute should not be called to compute snow melt.",
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}

	@Override
	public boolean isActiveAt(HecTime t)
	{
		// Tables H, A, B, C and D are checked first, then the four annual patterns in order. The
		// first one whose last-modified time is after t gives true. Items that are absent are
		// skipped, and false is returned when none match.
		boolean beforeStart = false;
		PairedDataTable table = getTemperatureTable();
		if(table != null)
		{
			beforeStart = t.lessThan(table.getLastModified());
			if(beforeStart)
				return beforeStart;
		}
		table = getColdRateTable();
		if(table != null)
		{
			beforeStart = t.lessThan(table.getLastModified());
			if(beforeStart)
				return beforeStart;
		}
		table = getMeltRateTable();
		if(table != null)
		{
			beforeStart = t.lessThan(table.getLastModified());
			if(beforeStart)
				return beforeStart;
		}
		table = getElevationAreaTable();
		if(table != null)
		{
			beforeStart = t.lessThan(table.getLastModified());
			if(beforeStart)
				return beforeStart;
		}
		table = getElevationStorageTable();
		if(table != null)
		{
			beforeStart = t.lessThan(table.getLastModified());
			if(beforeStart)
				return beforeStart;
		}
		AnnualPattern pattern = getGroundMeltPattern();
		if(pattern != null)
		{
			beforeStart = t.lessThan(pattern.getLastModified());
			if(beforeStart)
				return beforeStart;
		}
		pattern = getInterceptionPattern();
		if(pattern != null)
		{
			beforeStart = t.lessThan(pattern.getLastModified());
			if(beforeStart)
				return beforeStart;
		}
		pattern = getEvaporationPattern();
		if(pattern != null)
		{
			beforeStart = t.lessThan(pattern.getLastModified());
			if(beforeStart)
				return beforeStart;
		}
		pattern = getPercentPattern();
		if(pattern != null)
		{
			beforeStart = t.lessThan(pattern.getLastModified());
			if(beforeStart)
				return beforeStart;
		}
		return beforeStart;
	}

	/**
	 * Averages the cell states over the subbasin area and stores them in the result series.
	 *
	 * @return An error code, where a negative value indicates some kind of problem.
	 */
	@Override
	public int getCount()
	{
		int status = super.getCount();
		if(status < 0)
			return status;
		double interceptionTot = 0;
		double coldContentTot = 0;
		double coldContentATITot = 0;
		double snowLiquidWaterTot = 0;
		double meltRateATITot = 0;
		double sweTot = 0;
		// SWE is always averaged. The other five states are summed and written only when all
		// results are to be written.
		boolean write = DataManager.getModel().isWriteAllResults();
		int size = cells.size();
		for(int i = 0; i < size; ++i)
		{
			BasinCell cell = (BasinCell)cells.get(i);
			GridCellTemperatureIndex s = (GridCellTemperatureIndex)cell.getSnowState();
			// Each cell is weighted by its own area. For example, SWE of 10 and 20 on cells of
			// area 2 and 3 in a subbasin of area 5 gives (20 + 60) / 5 = 16.
			double factor = cell.getArea();
			sweTot += s.getSwe() * factor;
			if(write)
			{
				interceptionTot += s.getInterception() * factor;
				coldContentTot += s.getColdContent() * factor;
				coldContentATITot += s.getColdContentATI() * factor;
				snowLiquidWaterTot += s.getLiquidWater() * factor;
				meltRateATITot += s.getMeltRateATI() * factor;
			}
		}
		MetSubbasin sub = getSubbasinElement();
		// The divisor is the subbasin area, not the sum of the cell areas. A zero subbasin area
		// gives infinite or NaN averages.
		double factor = sub.getArea().value();
		getSweSeries().setValue(0, sweTot / factor);
		if(write)
		{
			// The interception average is written to the precipitation series.
			getPrecipSeries().setValue(0, interceptionTot / factor);
			getColdContentSeries().setValue(0, coldContentTot / factor);
			getColdContentAtiSeries().setValue(0, coldContentATITot / factor);
			getSnowLiquidWaterSeries().setValue(0, snowLiquidWaterTot / factor);
			getMeltRateAtiSeries().setValue(0, meltRateATITot / factor);
		}
		return status;
	}

	public int finishStep()
	{
		int status = computeSnow();
		if(status < 0)
			return status;
		return status;
	}

	/**
	 * Debug method to write out to permanent storage the details on what we have.
	 *
	 * @param prw The Writer where the output goes.
	 * @return An error code, where a non-zero value indicates some kind of problem.
	 */
	@Override
	public synchronized int writeSummary(PrintWriter prw)
	{
		int status = super.writeSummary(prw);
		// A non-zero parent status returns before the snow energy block is written.
		if(status != 0)
			return status;
		// Each cell writes its snow state.
		int size = cells == null ? 0 : cells.size();
		for(int i = 0; i < size; ++i)
		{
			SnowCellState state = ((BasinCell)cells.get(i)).getSnowState();
			if(state instanceof GridCellTemperatureIndex)
				((GridCellTemperatureIndex)state).writeState(prw);
		}
		prw.println("     End Snow:");
		return status;
	}

	public void collectReportItems(List report)
	{
		// The element's series are its report items.
		report.addAll(getAllSeries());
	}

	@Override
	public AnnualPattern getGroundMeltPattern()
	{
		// A null or empty name gives null without a lookup. The same rule holds for every pattern
		// and table getter below.
		String name = getLwassName();
		AnnualPattern pattern = null;
		if(name != null && name.length() > 0)
			pattern = DataManager.findAnnualPattern(name, PairedDataType.GROUNDMELT_PATTERN);
		return pattern;
	}

	@Override
	public AnnualPattern getInterceptionPattern()
	{
		String name = getAirTemperatureName();
		AnnualPattern pattern = null;
		if(name != null && name.length() > 0)
			pattern = DataManager.findAnnualPattern(name, PairedDataType.INTERCEPTION_PATTERN);
		return pattern;
	}

	@Override
	public AnnualPattern getEvaporationPattern()
	{
		String name = getColdContentName();
		AnnualPattern pattern = null;
		if(name != null && name.length() > 0)
			pattern = DataManager.findAnnualPattern(name, PairedDataType.EVAPORATION_PATTERN);
		return pattern;
	}

	@Override
	public AnnualPattern getPercentPattern()
	{
		String name = getMeltRateName();
		AnnualPattern pattern = null;
		if(name != null && name.length() > 0)
			pattern = DataManager.findAnnualPattern(name, PairedDataType.PERCENT_PATTERN);
		return pattern;
	}

	@Override
	public PairedDataTable getTemperatureTable()
	{
		String name = getSweName();
		PairedDataTable pdt = null;
		if(name != null && name.length() > 0)
			pdt = DataManager.findPairedDataTable(name, PairedDataType.ELEVATION_PERCENT_EVAPORATION);
		return pdt;
	}

	@Override
	public PairedDataTable getColdRateTable()
	{
		String name = getCumulativeName();
		PairedDataTable pdt = null;
		if(name != null && name.length() > 0)
			pdt = DataManager.findPairedDataTable(name, PairedDataType.ATI_COLD_RATE);
		return pdt;
	}

	@Override
	public PairedDataTable getMeltRateTable()
	{
		String name = getTemperatureName();
		PairedDataTable pdt = null;
		if(name != null && name.length() > 0)
			pdt = DataManager.findPairedDataTable(name, PairedDataType.ATI_MELT_RATE);
		return pdt;
	}

	@Override
	public PairedDataTable getElevationAreaTable()
	{
		String name = getPrecipName();
		PairedDataTable pdt = null;
		if(name != null && name.length() > 0)
			pdt = DataManager.findPairedDataTable(name, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
		return pdt;
	}

	@Override
	public PairedDataTable getElevationStorageTable()
	{
		String name = getLiquidWaterName();
		PairedDataTable pdt = null;
		if(name != null && name.length() > 0)
			pdt = DataManager.findPairedDataTable(name, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
		return pdt;
	}
}
