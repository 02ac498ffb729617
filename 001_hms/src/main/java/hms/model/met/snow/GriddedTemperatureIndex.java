package hms.model.met.snow;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.util.ParameterRecord;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GriddedTemperatureIndex extends SnowMethodBase implements GriddedSnowController
{
	// Method states
	private boolean ready;

	HRAP cell;
	HRAP sampleCell;

	// Parameter values
	private String elevationGridName;
	private String temperatureGridName;
	private ParameterGrid temperatureParameter;

	// Grid time shift, in minutes (positive is forward)
	private int gridTimeShift;

	// Grid loop time and window
	private HecTime periodStart = new HecTime();
	private HecTime periodEnd = new HecTime();

	// State values
	private String coldContentGridName;
	private String coldContentAtiGridName;
	private String interceptionGridName;
	private String liquidWaterGridName;
	private String meltRateAtiGridName;
	private String snowWaterEquivalentGridName;
	private boolean useDefaultInitialValues;

	// Parameter objects
	private GridHandle elevationGridHandle;
	private GridHandle temperatureGridHandle;

	// State objects
	private GridHandle coldContentGridHandle;
	private GridHandle coldContentAtiGridHandle;
	private GridHandle interceptionGridHandle;
	private GridHandle liquidWaterGridHandle;
	private GridHandle meltRateAtiGridHandle;
	private GridHandle snowWaterEquivalentGridHandle;

/**
 *  Constructor - initializing from live SnowController manager object
 *
 *@param  p_owner  Object that this method is a part of
 */
	public GriddedTemperatureIndex (MeteorologyManager p_owner)
	{
		super (p_owner);
		gridTimeShift = 0;
		cell = new HRAP();
		sampleCell = new HRAP();
		temperatureParameter = null;
		ready = false;

		elevationGridName = "";
		temperatureGridName = "";

		coldContentGridName = "";
		coldContentAtiGridName = "";
		interceptionGridName = "";
		liquidWaterGridName = "";
		meltRateAtiGridName = "";
		snowWaterEquivalentGridName = "";
		useDefaultInitialValues = false;

		elevationGridHandle = null;
		temperatureGridHandle = null;

		coldContentGridHandle = null;
		coldContentAtiGridHandle = null;
		interceptionGridHandle = null;
		liquidWaterGridHandle = null;
		meltRateAtiGridHandle = null;
		snowWaterEquivalentGridHandle = null;
	}

/**
 *  Constructor -initializing from another GriddedTemperatureIndex regardless of live status
 *
 *@param  p_zone   Other GriddedTemperatureIndex to construct from
 *@param  p_owner  Object that this method is a part of
 */
	public GriddedTemperatureIndex (GriddedTemperatureIndex p_zone, MeteorologyManager p_owner)
	{
		super (p_zone, p_owner);

		// The grid time shift is copied before the grid names are looked up.
		gridTimeShift = p_zone.getGridTimeShift();

		cell = new HRAP();
		sampleCell = new HRAP();
		// Run-time state is not copied: the cached temperature parameter and the ready flag always
		// start fresh.
		temperatureParameter = null;
		ready = false;

		elevationGridName = p_zone.getElevationGridName();
		temperatureGridName = p_zone.getTemperatureGridName();

		coldContentGridName = p_zone.getColdContentGridName();
		coldContentAtiGridName = p_zone.getColdContentAtiGridName();
		interceptionGridName = p_zone.getInterceptionGridName();
		liquidWaterGridName = p_zone.getLiquidWaterGridName();
		meltRateAtiGridName = p_zone.getMeltRateAtiGridName();
		snowWaterEquivalentGridName = p_zone.getSnowWaterEquivalentGridName();
		useDefaultInitialValues = p_zone.isUseDefaultInitialValues();

		elevationGridHandle = null;
		temperatureGridHandle = null;

		coldContentGridHandle = null;
		coldContentAtiGridHandle = null;
		interceptionGridHandle = null;
		liquidWaterGridHandle = null;
		meltRateAtiGridHandle = null;
		snowWaterEquivalentGridHandle = null;

		// The copy looks up its own grid handles from the names it has copied instead of sharing
		// the source's handles, so releasing one object does not affect the other. A name with no
		// matching grid leaves that handle null.
		if(elevationGridName != null && elevationGridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(elevationGridName, ParameterGridType.ELEVATION);
			if(grid != null)
				elevationGridHandle = new GridHandle(this, grid);
		}

		if(temperatureGridName != null && temperatureGridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(temperatureGridName, ParameterGridType.TEMPERATURE);
			if(grid != null)
				temperatureGridHandle = new GridHandle(this, grid);
		}

		if(coldContentGridName != null && coldContentGridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(coldContentGridName, ParameterGridType.COLD_CONTENT);
			if(grid != null)
				coldContentGridHandle = new GridHandle(this, grid);
		}

		if(coldContentAtiGridName != null && coldContentAtiGridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(coldContentAtiGridName, ParameterGridType.COLD_CONTENT_ATI);
			if(grid != null)
				coldContentAtiGridHandle = new GridHandle(this, grid);
		}

		if(interceptionGridName != null && interceptionGridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(interceptionGridName, ParameterGridType.STORAGE_CAPACITY);
			if(grid != null)
				interceptionGridHandle = new GridHandle(this, grid);
		}

		if(liquidWaterGridName != null && liquidWaterGridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(liquidWaterGridName, ParameterGridType.LIQUID_WATER_CONTENT);
			if(grid != null)
				liquidWaterGridHandle = new GridHandle(this, grid);
		}

		if(meltRateAtiGridName != null && meltRateAtiGridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(meltRateAtiGridName, ParameterGridType.MELT_RATE_ATI);
			if(grid != null)
				meltRateAtiGridHandle = new GridHandle(this, grid);
		}

		if(snowWaterEquivalentGridName != null && snowWaterEquivalentGridName.length() > 0)
		{
			ParameterGrid grid = DataManager.findParameterGrid(snowWaterEquivalentGridName, ParameterGridType.SNOW_WATER_EQUIVALENT);
			if(grid != null)
				snowWaterEquivalentGridHandle = new GridHandle(this, grid);
		}
	}

	/**
	 * Releases the grid handles and any other objects held which might
	 *  prevent garbage collection.  Same as if old object to be deleted
	 */
	@Override
	public synchronized void dispose()
	{
		// The base class resources are released first. Each handle is then released and set to
		// null, so calling release twice is harmless.
		super.dispose();
		if(elevationGridHandle != null)
		{
			elevationGridHandle.detach();
			elevationGridHandle = null;
		}
		if (temperatureGridHandle != null)
		{
			temperatureGridHandle.detach();
			temperatureGridHandle = null;
		}

		if(coldContentGridHandle != null)
		{
			coldContentGridHandle.detach();
			coldContentGridHandle = null;
		}
		if(coldContentAtiGridHandle != null)
		{
			coldContentAtiGridHandle.detach();
			coldContentAtiGridHandle = null;
		}
		if(interceptionGridHandle != null)
		{
			interceptionGridHandle.detach();
			interceptionGridHandle = null;
		}
		if(liquidWaterGridHandle != null)
		{
			liquidWaterGridHandle.detach();
			liquidWaterGridHandle = null;
		}
		if(meltRateAtiGridHandle != null)
		{
			meltRateAtiGridHandle.detach();
			meltRateAtiGridHandle = null;
		}
		if(snowWaterEquivalentGridHandle != null)
		{
			snowWaterEquivalentGridHandle.detach();
			snowWaterEquivalentGridHandle = null;
		}
	}

/**
 *  Flag indicating whether grids linking is used.
 *
 *@return    The link yes/no value
 */
	@Override
	public boolean isGridded()
	{
		return true;
	}

/**
 *  Gets the SnowMethod identifier
 *
 *@return    The SnowMethod identifier
 */
	@Override
	public SnowMethod getMethod()
	{
		return SnowMethod.GRIDDED_TEMPERATURE_INDEX;
	}



	/**
	 *  Gets the ElevationGridName attribute of this method
	 *
	 *@return    The ElevationGridName value
	 */
	public synchronized String getElevationGridName()
	{
		return elevationGridName;
	}


	/**
	 *  Gets the TemperatureGridName attribute of this method
	 *
	 *@return    The TemperatureGridName value
	 */
	public synchronized String getTemperatureGridName()
	{
		return temperatureGridName;
	}


	/**
	 *  Gets the ColdContentGridName attribute of this method
	 *
	 *@return    The ColdContentGridName value
	 */
	public synchronized String getColdContentGridName()
	{
		return coldContentGridName;
	}


	/**
	 *  Gets the ColdContentAtiGridName attribute of this method
	 *
	 *@return    The ColdContentAtiGridName value
	 */
	public synchronized String getColdContentAtiGridName()
	{
		return coldContentAtiGridName;
	}


	/**
	 *  Gets the InterceptionGridName attribute of this method
	 *
	 *@return    The InterceptionGridName value
	 */
	public synchronized String getInterceptionGridName()
	{
		return interceptionGridName;
	}


	/**
	 *  Gets the LiquidWaterGridName attribute of this method
	 *
	 *@return    The LiquidWaterGridName value
	 */
	public synchronized String getLiquidWaterGridName()
	{
		return liquidWaterGridName;
	}


	/**
	 *  Gets the MeltRateAtiGridName attribute of this method
	 *
	 *@return    The MeltRateAtiGridName value
	 */
	public synchronized String getMeltRateAtiGridName()
	{
		return meltRateAtiGridName;
	}


	/**
	 *  Gets the SnowWaterEquivalentGridName attribute of this method
	 *
	 *@return    The SnowWaterEquivalentGridName value
	 */
	public synchronized String getSnowWaterEquivalentGridName()
	{
		return snowWaterEquivalentGridName;
	}


	/**
	 *  Gets the UseDefaultInitialValues attribute of this method
	 *
	 *@return    The UseDefaultInitialValues value
	 */
	public synchronized boolean isUseDefaultInitialValues()
	{
		return useDefaultInitialValues;
	}


	/**
	 *  Sets the UseDefaultInitialValues attribute of this method
	 *
	 *@param  p_useDefaults  The new UseDefaultInitialValues value
	 */
	public synchronized void setUseDefaultInitialValues(boolean p_useDefaults)
	{
		// Setting the same value again does nothing, so listeners only hear about real changes.
		if (useDefaultInitialValues == p_useDefaults)
			return;
		useDefaultInitialValues = p_useDefaults;
		notifyUseDefaultChanged();
	}

	/**
	 *  Sets the ElevationGridName attribute of this method
	 *
	 *@param  p_gridName  The new ElevationGridName value
	 */
	public synchronized void setElevationGridName(String p_gridName)
	{
		// The names are compared with the data name comparator, so names it treats as equal leave
		// the handle unchanged and no notification is sent. A null on either side always counts as
		// a change.
		if (elevationGridName != null
			&& p_gridName != null
			&& (DataSettings.getNameComparator ().compare (elevationGridName, p_gridName)) == 0)
		{
			return;
		}

		elevationGridName = p_gridName;

		// The old handle is released before a new one is made, so at most one handle per grid is
		// ever held. If the new name matches no grid, the handle stays null.
		if(elevationGridHandle != null)
		{
			elevationGridHandle.detach();
			elevationGridHandle = null;
		}
		ParameterGrid grid = DataManager.findParameterGrid(elevationGridName, ParameterGridType.ELEVATION);
		if(grid != null)
			elevationGridHandle = new GridHandle(this, grid);

		notifyElevationChanged();
	}


	/**
	 *  Sets the TemperatureGridName attribute of this method
	 *
	 *@param  p_gridName  The new TemperatureGridName value
	 */
	public synchronized void setTemperatureGridName(String p_gridName)
	{
		if (temperatureGridName != null
			&& p_gridName != null
			&& (DataSettings.getNameComparator ().compare (temperatureGridName, p_gridName)) == 0)
		{
			return;
		}

		temperatureGridName = p_gridName;
		// The cached temperature parameter is tied to the old name. Clearing it makes retrieveGrid
		// look up the grid again under the new name.
		temperatureParameter = null;

		if(temperatureGridHandle != null)
		{
			temperatureGridHandle.detach();
			temperatureGridHandle = null;
		}

		ParameterGrid grid = DataManager.findParameterGrid(temperatureGridName, ParameterGridType.TEMPERATURE);
		if(grid != null)
			temperatureGridHandle = new GridHandle(this, grid);

		notifyTemperatureChanged();
	}


	/**
	 *  Sets the ColdContentGridName attribute of this method
	 *
	 *@param  p_gridName  The new ColdContentGridName value
	 */
	public synchronized void setColdContentGridName(String p_gridName)
	{
		if (coldContentGridName != null
			&& p_gridName != null
			&& (DataSettings.getNameComparator ().compare (coldContentGridName, p_gridName)) == 0)
		{
			return;
		}

		coldContentGridName = p_gridName;

		if(coldContentGridHandle != null)
		{
			coldContentGridHandle.detach();
			coldContentGridHandle = null;
		}

		ParameterGrid grid = DataManager.findParameterGrid(coldContentGridName, ParameterGridType.COLD_CONTENT);
		if(grid != null)
			coldContentGridHandle = new GridHandle(this, grid);

		notifyColdContentChanged();
	}


	/**
	 *  Sets the ColdContentAtiGridName attribute of this method
	 *
	 *@param  p_gridName  The new ColdContentAtiGridName value
	 */
	public synchronized void setColdContentAtiGridName(String p_gridName)
	{
		if (coldContentAtiGridName != null
			&& p_gridName != null
			&& (DataSettings.getNameComparator ().compare (coldContentAtiGridName, p_gridName)) == 0)
		{
			return;
		}

		coldContentAtiGridName = p_gridName;

		if(coldContentAtiGridHandle != null)
		{
			coldContentAtiGridHandle.detach();
			coldContentAtiGridHandle = null;
		}

		ParameterGrid grid = DataManager.findParameterGrid(coldContentAtiGridName, ParameterGridType.COLD_CONTENT_ATI);
		if(grid != null)
			coldContentAtiGridHandle = new GridHandle(this, grid);

		notifyColdContentAtiChanged();
	}


	/**
	 *  Sets the InterceptionGridName attribute of this method
	 *
	 *@param  p_gridName  The new InterceptionGridName value
	 */
	public synchronized void setInterceptionGridName(String p_gridName)
	{
		if (interceptionGridName != null
			&& p_gridName != null
			&& (DataSettings.getNameComparator ().compare (interceptionGridName, p_gridName)) == 0)
		{
			return;
		}

		interceptionGridName = p_gridName;

		if(interceptionGridHandle != null)
		{
			interceptionGridHandle.detach();
			interceptionGridHandle = null;
		}

		ParameterGrid grid = DataManager.findParameterGrid(interceptionGridName, ParameterGridType.STORAGE_CAPACITY);
		if(grid != null)
			interceptionGridHandle = new GridHandle(this, grid);

		notifyInterceptionChanged();
	}


	/**
	 *  Sets the LiquidWaterGridName attribute of this method
	 *
	 *@param  p_gridName  The new LiquidWaterGridName value
	 */
	public synchronized void setLiquidWaterGridName(String p_gridName)
	{
		if (liquidWaterGridName != null
			&& p_gridName != null
			&& (DataSettings.getNameComparator ().compare (liquidWaterGridName, p_gridName)) == 0)
		{
			return;
		}

		liquidWaterGridName = p_gridName;

		if(liquidWaterGridHandle != null)
		{
			liquidWaterGridHandle.detach();
			liquidWaterGridHandle = null;
		}

		ParameterGrid grid = DataManager.findParameterGrid(liquidWaterGridName, ParameterGridType.LIQUID_WATER_CONTENT);
		if(grid != null)
			liquidWaterGridHandle = new GridHandle(this, grid);

		notifyLiquidWaterChanged();
	}


	/**
	 *  Sets the MeltRateAtiGridName attribute of this method
	 *
	 *@param  p_gridName  The new MeltRateAtiGridName value
	 */
	public synchronized void setMeltRateAtiGridName(String p_gridName)
	{
		if (meltRateAtiGridName != null
			&& p_gridName != null
			&& (DataSettings.getNameComparator ().compare (meltRateAtiGridName, p_gridName)) == 0)
		{
			return;
		}

		meltRateAtiGridName = p_gridName;

		if(meltRateAtiGridHandle != null)
		{
			meltRateAtiGridHandle.detach();
			meltRateAtiGridHandle = null;
		}

		ParameterGrid grid = DataManager.findParameterGrid(meltRateAtiGridName, ParameterGridType.MELT_RATE_ATI);
		if(grid != null)
			meltRateAtiGridHandle = new GridHandle(this, grid);

		notifyMeltRateAtiChanged();
	}


	/**
	 *  Sets the SnowWaterEquivalentGridName attribute of this method
	 *
	 *@param  p_gridName  The new SnowWaterEquivalentGridName value
	 */
	public synchronized void setSnowWaterEquivalentGridName(String p_gridName)
	{
		if (snowWaterEquivalentGridName != null
			&& p_gridName != null
			&& (DataSettings.getNameComparator ().compare (snowWaterEquivalentGridName, p_gridName)) == 0)
		{
			return;
		}

		snowWaterEquivalentGridName = p_gridName;

		if(snowWaterEquivalentGridHandle != null)
		{
			snowWaterEquivalentGridHandle.detach();
			snowWaterEquivalentGridHandle = null;
		}

		ParameterGrid grid = DataManager.findParameterGrid(snowWaterEquivalentGridName, ParameterGridType.SNOW_WATER_EQUIVALENT);
		if(grid != null)
			snowWaterEquivalentGridHandle = new GridHandle(this, grid);

		notifySnowWaterEquivalentChanged();
	}


	/**
	 *  Creates a GriddedComputation for this method and the specific subbasin.
	 *
	 *@param  p_subbasin  Subbasin to create against
	 *@return             New GriddedComputation, or null on failure
	 */
	@Override
	public synchronized SnowElement createElement(MetSubbasin p_subbasin)
	{
		GriddedComputation computation = new GriddedComputation (getUnitSystem (), p_subbasin, this);
		if (computation == null)
		{
			Object[] args = new Object[1];
			args[0] = p_subbasin.getSubbasinName ();
			ErrorProcessor.notifyError (21450, args,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		return computation;
	}



/**
 *  Creates a GriddedComputation for this method and the specific subbasin,
 *  based on an existing computation.
 *
 *@param  p_comp      Existing computation to build from
 *@param  p_subbasin  Subbasin to create against
 *@return             New GriddedComputation, or null on failure
 */
	@Override
	public synchronized SnowElement copyElement(SnowElement p_comp,
		MetSubbasin p_subbasin)
	{

		// p_comp must be a GriddedComputation; any other snow element throws ClassCastException
		// here.
		GriddedComputation computation = new GriddedComputation((GriddedComputation) p_comp, p_subbasin, this);
		if (computation == null)
		{
			Object[] args = new Object[1];
			args[0] = p_subbasin.getSubbasinName ();
			ErrorProcessor.notifyError (21450, args,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		// The chained computation is given the new subbasin's name, not the name it inherits from
		// p_comp.
		computation.setName(p_subbasin.getSubbasinName ());
		return computation;
	}



/**
 *  Returns if this method is valid and ready to be used. This includes errors
 *  from comparing other model values with the method, for example comparing Precip
 *  method to see if Gridded is used. If received by a SubbasinCotroller this value
 *  is for the owner subbasin.
 *
 *@param  p_list  Optional list of strings to fill with validation errors.
 *@return         Count of errors detected.
 */
	@Override
	public int countRecords(List p_list)
	{
		int errorCount = 0;
		Object[] args = null;

		// Special checks for this method since it uses other parameters too
		if(!getBasinModel().getPrecipMethod().equals(PrecipMethod.GRIDDED))
		{
			ErrorProcessor.notifyError(21451, args,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		// Check the temperature grid
		String gridName = getTemperatureGridName();
		// An empty name is reported under its own error code. A name that is set but has no
		// available data is reported under a second code that includes the grid name.
		if(gridName.length() == 0)
		{
			ErrorProcessor.notifyError(21453, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else
		{
			ParameterGrid grid = getTemperatureParameter();
			if(grid == null || !grid.isAvailable(false))
			{
				args = new Object[1];
				args[0] = gridName;
				ErrorProcessor.notifyError(21475, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}
		args = null;

		// The state grids are checked only when they will actually be read; with default initial
		// values they are not needed. The interception grid is not checked because it is optional.
		if(!isUseDefaultInitialValues())
		{
			gridName = getColdContentGridName();
			if(gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21454, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else
			{
				ParameterGrid grid = getColdContentParameter();
				if(grid == null || !grid.isAvailable(false))
				{
					args = new Object[1];
					args[0] = gridName;
					ErrorProcessor.notifyError(21476, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
			args = null;

			gridName = getColdContentAtiGridName();
			if(gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21455, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else
			{
				ParameterGrid grid = getColdContentAtiParameter();
				if(grid == null || !grid.isAvailable(false))
				{
					args = new Object[1];
					args[0] = gridName;
					ErrorProcessor.notifyError(21477, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
			args = null;

			gridName = getLiquidWaterGridName();
			if(gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21457, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else
			{
				ParameterGrid grid = getLiquidWaterParameter();
				if(grid == null || !grid.isAvailable(false))
				{
					args = new Object[1];
					args[0] = gridName;
					ErrorProcessor.notifyError(21479, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
			args = null;

			gridName = getMeltRateAtiGridName();
			if(gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21458, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else
			{
				ParameterGrid grid = getMeltRateAtiParameter();
				if(grid == null || !grid.isAvailable(false))
				{
					args = new Object[1];
					args[0] = gridName;
					ErrorProcessor.notifyError(21480, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
			args = null;

			gridName = getSnowWaterEquivalentGridName();
			if(gridName.length() == 0)
			{
				ErrorProcessor.notifyError(21459, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else
			{
				ParameterGrid grid = getSnowWaterEquivalentParameter();
				if(grid == null || !grid.isAvailable(false))
				{
					args = new Object[1];
					args[0] = gridName;
					ErrorProcessor.notifyError(21481, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
		}
		// The count returned includes the errors found by the base class validation.
		return errorCount + super.countRecords(p_list);
	}

/**
 *  Main processing method which will process all elements using this method once
 *  everything has been prepared.
 *
 *@return    Returns 0 for successful or error code.
 */
	@Override
	public int getCount()
	{
		// Every element of this method is processed as a GriddedComputation.
		return processList(getBasinModel().getSnowElements());
	}

/**
 *  Processes each computation in the list, stopping at the first error.
 *
 *@return    Returns 0 for successful or error code.
 */
	private int processList(List p_subbasins)
	{
		int error = 0;

		// The list size is read once, so the list must not change while it is being processed. The
		// first nonzero result stops the loop and is returned, and the remaining computations are
		// skipped.
		int count = p_subbasins.size();
		for(int i = 0; i < count; i++)
		{
			// Process the subbasin
			error = ((GriddedComputation) p_subbasins.get(i)).getCount();
			if(error != 0)
				break;
		}

		return error;
	}

/**
 *  Prepares for a getCount call.
 *
 *@return    Returns 0 if this method is ready for use or error code.
 */
	public int prepare (GriddedComputation p_computation)
	{
		return 0;
	}

	/**
	 * Sets the initial snow state of one computation at p_dateTime, either from defaults or from
	 * the six state grids. Returns 0 on success or a negative code on failure.
	 */
	public int checkParameters(HecTime p_dateTime, GriddedComputation p_computation)
	{
		// Initial state values
		if(isUseDefaultInitialValues())
		{
			p_computation.setDefaultColdContent();
			p_computation.setDefaultColdContentAti();
			p_computation.setDefaultInterception();
			p_computation.setDefaultLiquidWater();
			p_computation.setDefaultMeltRateAti();
			p_computation.setDefaultSnowWaterEquivalent();
		}
		else
		{
			ParameterGrid coldGrid = getColdContentParameter();
			ParameterGrid coldATIGrid = getColdContentAtiParameter();
			ParameterGrid interceptGrid = getInterceptionParameter();
			ParameterGrid liquidGrid = getLiquidWaterParameter();
			ParameterGrid meltRateGrid = getMeltRateAtiParameter();
			ParameterGrid waterGrid = getSnowWaterEquivalentParameter();
			// The interception grid is optional, so it is left out of this check and may be passed
			// to loadInterception as null.
			if (coldGrid == null || coldATIGrid == null
				|| liquidGrid == null || meltRateGrid == null
				|| waterGrid == null)
			return -1;

			if(p_computation.loadColdContent(p_dateTime, coldGrid) < 0)
				return -2;
			if(p_computation.loadColdContentAti(p_dateTime, coldATIGrid) < 0)
				return -3;
			if(p_computation.loadInterception(p_dateTime, interceptGrid) < 0)
				return -4;
			if(p_computation.loadLiquidWater(p_dateTime, liquidGrid) < 0)
				return -5;
			if(p_computation.loadMeltRateAti(p_dateTime, meltRateGrid) < 0)
				return -6;
			if(p_computation.loadSnowWaterEquivalent(p_dateTime, waterGrid) < 0)
				return -7;
		}

		// Successful load
		return 0;
	}

	/**
	 * Sets the run period start and end times for the method.  This
	 *  is used so the method can optimize DSS grid access.
	 *
	 * @param startTime Method computation window start
	 * @param endTime Model execution end
	 * @param intervalMinutes computation interval
	 */
	@Override
	public void setTimeWindow(HecTime startTime, HecTime endTime, int intervalMinutes)
	{
		// Only the start and end times are kept. The start time later sets the time at which
		// getGridInfo reads the root grid, and the interval is not used.
		periodStart.set(startTime);
		periodEnd.set(endTime);
	}

	/**
	 * For a given time, set the appropriate grid data to each subbasin
	 *  in the list.
	 *
	 * @param aList List of subbasins
	 * @param dateTime Time for grid
	 * @param intervalMinutes Length of the time window in minutes
	 * @return 0 or last result on success, negative error code on failure
	 */
	@Override
	public int computeGridded(List aList, HecTime dateTime, int intervalMinutes)
	{
		// Load the grid for the date/time
		HecTime endTime = new HecTime(dateTime);
		endTime.add(getGridTimeShift());
		HecTime startTime = new HecTime(endTime);
		// The read window ends at the shifted dateTime and starts intervalMinutes before it. For
		// example, with a 60 minute interval and no shift, a step at 12:00 reads 11:00 to 12:00.
		startTime.subtractMinutes(intervalMinutes);
		GridData thisGridData = retrieveGrid(startTime, endTime);
		if(thisGridData == null)
			return -1;

		// Convert English units (deg F) to deg C
		int dataSystem = HecDataConversion.getUnitSystem(thisGridData.getGridInfo().getDataUnits());
		// Only grids in the English unit system are converted, and the conversion happens in place
		// on the grid's own data array. The units label is then updated so the same data is not
		// converted a second time.
		if(dataSystem == 1)
		{
			HecDataConversion.convertUnits(thisGridData.getData(), thisGridData.getData().length,
				230, 130);
			thisGridData.getGridInfo().setDataUnits("deg C");
		}

		// Apply the grid to each subbasin
		int error = 0;
		int count = aList.size();
		for(int i = 0; i < count; i++)
		{
			// Every subbasin in the list receives the same converted grid; this loop stops at the
			// first negative result.
			error = ((GriddedComputation)
				((MetSubbasin) aList.get(i)).getSnow()).applyGrid(thisGridData, dateTime);
			// Positive results from applyGrid do not stop the loop, so the method returns the
			// result from the last subbasin processed.
			if(error < 0)
			{
				break;
			}
		}

		// Return success
		return error;
	}


	/**
	 * For a given time, set the appropriate grid data to the subbasins
	 *  belonging to given list of subbasin controllers.
	 *
	 * @param aList List of subbasins or subbasin controllers
	 * @param dateTime Time for grid
	 * @param intervalMinutes Interval length in minutes
	 * @return 0 or last result on success, negative error code on failure
	 */
	@Override
	public int computeForBasins(List aList, HecTime dateTime, int intervalMinutes)
	{
		// Load the grid for the date/time
		HecTime endTime = new HecTime(dateTime);
		// The grid time shift moves the whole read window. For example, with a 60 minute interval
		// and a shift of 30, a step ending at 12:00 reads the grid covering 11:30 to 12:30.
		endTime.add(getGridTimeShift());
		// The window ends at the shifted time and starts intervalMinutes earlier, so each read
		// covers exactly one computation interval.
		HecTime startTime = new HecTime(endTime);
		startTime.subtractMinutes(intervalMinutes);
		GridData thisGridData = retrieveGrid(startTime, endTime);
		if(thisGridData == null)
			return -1;

		// Convert English units (deg F) to deg C
		int dataSystem = HecDataConversion.getUnitSystem(thisGridData.getGridInfo().getDataUnits());
		if(dataSystem == 1)
		{
			HecDataConversion.convertUnits(thisGridData.getData(), thisGridData.getData().length,
				230, 130);
			thisGridData.getGridInfo().setDataUnits("deg C");
		}

		// Apply the grid to each subbasin
		int error = 0;
		for(Iterator it = aList.iterator(); it.hasNext(); )
		{
			// Each list entry is cast to BasinElementGroup and reached through its met subbasin.
			// An entry of any other type throws ClassCastException.
			error = ((GriddedComputation) ((BasinElementGroup) it.next()).getMetModel().getSnow()).applyGrid(thisGridData, dateTime);
			if(error < 0)
			{
				break;
			}
		}

		// Return success
		return error;
	}

	/**
	 * For a given time, set the appropriate grid data to the subbasins
	 *  for each subbasin controller of each basin.
	 *
	 * @param aList List of basins
	 * @param dateTime Time for grid
	 * @param intervalMinutes Interval length in minutes
	 * @return 0 or last result on success, negative error code on failure
	 */
	@Override
	public int computeForElements(List aList, HecTime dateTime, int intervalMinutes)
	{
		// Load the grid for the date/time
		HecTime endTime = new HecTime(dateTime);
		endTime.add(getGridTimeShift());
		HecTime startTime = new HecTime(endTime);
		startTime.subtractMinutes(intervalMinutes);
		GridData thisGridData = retrieveGrid(startTime, endTime);
		if(thisGridData == null)
			return -1;

		// Convert English units (deg F) to deg C
		int dataSystem = HecDataConversion.getUnitSystem(thisGridData.getGridInfo().getDataUnits());
		if(dataSystem == 1)
		{
			HecDataConversion.convertUnits(thisGridData.getData(), thisGridData.getData().length,
				230, 130);
			thisGridData.getGridInfo().setDataUnits("deg C");
		}

		// Apply the grid to each subbasin
		int error = 0;
		BasinModel mgr;
		for(Iterator it = aList.iterator(); it.hasNext(); )
		{
			mgr = (BasinModel) it.next();
			// Each entry is a basin model, and its meteorologic model's snow element is expected
			// to be a GriddedComputation.
			error = ((GriddedComputation) mgr.getMetModel().getSnow()).applyGrid(thisGridData, dateTime);
			if(error < 0)
			{
				break;
			}
		}

		// Return success
		return error;
	}

	/**
	 * Sets the grid cache size and read dates based on the calculation
	 *  windows for the method.
	 * 
	 * @param startDate Model start date
	 * @param endDate Model end date
	 * @param timeWindow Time window for grids
	 */
	@Override
	public void resetTimeWindow(HecTime startDate, HecTime endDate,
		int timeWindow)
	{
		// getTemperatureParameter returns null when the temperature grid name is empty or unknown;
		// this method relies on validate having already rejected that case.
		ParameterGrid parameter = getTemperatureParameter();
		parameter.getCache().setStartTime(startDate);
		parameter.getCache().setEndTime(endDate);
		parameter.getCache().setInterval(timeWindow);
		// Sets the cache to start reading at startDate and end at endDate, using timeWindow as the
		// step. The cache fill is then handed to TaskExecutor.
		parameter.getCache().setTimeReference(2);
		TaskExecutor.execute(java.util.concurrent.Executors.callable(parameter.getCache()));
	}

	private GridData retrieveGrid(HecTime p_startTime, HecTime p_endTime)
	{
		intContainer error = new intContainer();
		GridData gridData;

		// temperatureParameter is cleared whenever the temperature grid name changes, so a null
		// here means the grid must be looked up again; the lookup stores its result back into
		// temperatureParameter.
		if(temperatureParameter == null)
			getTemperatureParameter();

		// If no temperature grid can be resolved, getTemperatureParameter has already reported an
		// error, so this returns null without a second message.
		if(temperatureParameter != null)
		{
			if (getBasinModel().isComputeEnabled())
			{
				// The cached path serves grids prepared by the background task that
				// setRequestWindow starts; the direct path reads each grid on demand.
				gridData = temperatureParameter.getCachedGridData(p_startTime, p_endTime, 1, error);
			}
			else
			{
				gridData = temperatureParameter.getGridData(p_startTime, p_endTime, 1, error);
			}
			// A negative value in the error container means the read failed. Any grid data
			// returned alongside it is discarded, so callers only ever see a complete grid or
			// null.
			if(error.value < 0)
			{
				Object[] args = new Object[2];
				args[0] = p_startTime.toString();
				args[1] = p_endTime.toString();
				ErrorProcessor.notifyError(21473, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				gridData = null;
			}
			return gridData;
		}
		return null;
	}

/**
 *  Gets the GridInfo attribute of the root grid used.
 *
 *@return    The GridInfo value
 */
	@Override
	public GridInfo getGridInfo()
	{
		GridInfo gridInfo = null;
		ParameterGrid parameter = getSnowWaterEquivalentParameter();
		// The grid information comes from the snow water equivalent grid at the shifted run start.
		// That grid is the root grid that defines the cell layout.
		HecTime gridTime = new HecTime(periodStart);
		gridTime.addMinutes(getGridTimeShift());
		if(parameter != null)
		{
			// The grid must be loaded at this time before its GridInfo is read.
			parameter.loadGrid(gridTime);
			gridInfo = parameter.getGridInfo();
		}
		// A missing grid is reported only as a warning, and null is returned to the caller.
		if(gridInfo == null)
		{
			Object[] args = new Object[2];
			args[0] = getSnowWaterEquivalentGridName();
			args[1] = DataSettings.formatTime(gridTime, false);
			ErrorProcessor.notifyError(21482, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return gridInfo;
	}

	private ParameterGrid getColdContentParameter()
	{
		ParameterGrid gridParameter = null;
		String name;
		name = getColdContentGridName();
		if(name != null && name.length() > 0)
			gridParameter = DataManager.getGridManager().getParameterGrid(name, ParameterGridType.COLD_CONTENT);
		// An empty or unknown name reports this grid's own error code and returns null.
		if(gridParameter == null)
		{
			ErrorProcessor.notifyError(21463, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return gridParameter;
	}


	private ParameterGrid getColdContentAtiParameter()
	{
		ParameterGrid gridParameter = null;
		String name;
		name = getColdContentAtiGridName();
		if(name != null && name.length() > 0)
			gridParameter = DataManager.getGridManager().getParameterGrid(name, ParameterGridType.COLD_CONTENT_ATI);
		if(gridParameter == null)
		{
			ErrorProcessor.notifyError(21464, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return gridParameter;
	}


	// Interception grid is optional, so no error is reported when missing
	private ParameterGrid getInterceptionParameter()
	{
		ParameterGrid gridParameter = null;
		String name;
		name = getInterceptionGridName();
		if(name != null && name.length() > 0)
			gridParameter = DataManager.getGridManager().getParameterGrid(name, ParameterGridType.STORAGE_CAPACITY);
		return gridParameter;
	}


	private ParameterGrid getLiquidWaterParameter()
	{
		ParameterGrid gridParameter = null;
		String name;
		name = getLiquidWaterGridName();
		if(name != null && name.length() > 0)
			gridParameter = DataManager.getGridManager().getParameterGrid(name, ParameterGridType.LIQUID_WATER_CONTENT);
		if(gridParameter == null)
		{
			ErrorProcessor.notifyError(21467, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return gridParameter;
	}


	private ParameterGrid getMeltRateAtiParameter()
	{
		ParameterGrid gridParameter = null;
		String name;
		name = getMeltRateAtiGridName();
		if(name != null && name.length() > 0)
			gridParameter = DataManager.getGridManager().getParameterGrid(name, ParameterGridType.MELT_RATE_ATI);
		if(gridParameter == null)
		{
			ErrorProcessor.notifyError(21468, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return gridParameter;
	}


	private ParameterGrid getSnowWaterEquivalentParameter()
	{
		ParameterGrid gridParameter = null;
		String name;
		name = getSnowWaterEquivalentGridName();
		if(name != null && name.length() > 0)
			gridParameter = DataManager.getGridManager().getParameterGrid(name, ParameterGridType.SNOW_WATER_EQUIVALENT);
		if(gridParameter == null)
		{
			ErrorProcessor.notifyError(21469, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return gridParameter;
	}


	/**
	 * Resolves the temperature grid from the current name and caches it in temperatureParameter
	 * for retrieveGrid. An empty or unknown name reports an error and returns null.
	 */
	private ParameterGrid getTemperatureParameter()
	{
		ParameterGrid gridParameter = null;
		String name;
		name = getTemperatureGridName();
		if(name != null && name.length() > 0)
			gridParameter = DataManager.getGridManager().getParameterGrid(name, ParameterGridType.TEMPERATURE);
		if(gridParameter == null)
		{
			ErrorProcessor.notifyError(21470, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		// The lookup result is remembered even when it is null, which clears any stale parameter
		// left from an earlier grid name.
		temperatureParameter = gridParameter;
		return gridParameter;
	}


	public synchronized int getGridTimeShift()
	{
		return gridTimeShift;
	}

	public synchronized void setGridTimeShift(int p_newGridTimeShift)
	{
		// No notification is sent when the shift is unchanged.
		if (gridTimeShift == p_newGridTimeShift)
			return;
		gridTimeShift = p_newGridTimeShift;
		notifyGridTimeShiftChanged(gridTimeShift);
	}

	/**
	 * Text that is not an integer is ignored, and the current shift is kept.
	 */
	public synchronized void setGridTimeShiftText(String p_text)
	{
		try
		{
			setGridTimeShift(Integer.parseInt(p_text));
		}
		catch (NumberFormatException e)
		{
			// Ignore bad entry
			return;
		}
	}


	/**
	 * Adds all the parameter grid indentifiers required to the given
	 * data identifier set.  This is required for controllers/methods
	 * which have grids so DataManager can handle grouping the parameters
	 * into the appropriate sets.  Implementing methods must call
	 * super.addDataReferences(identifiers) to add super's grids too.
	 *
	 * @param identifiers Set to add parameters to
	 */
	@Override
	public void addDataReferences(DataIdentifierSet identifiers)
	{
		// The base class grids are added first. Only grids with a non-empty name are added here.
		super.addDataReferences(identifiers);

		String parameter;

		parameter = getColdContentAtiGridName();
		if(parameter != null && parameter.length() > 0)
			identifiers.add(new DataIdentifier(identifiers,
				parameter, ParameterGridType.COLD_CONTENT_ATI));

		parameter = getColdContentGridName();
		if(parameter != null && parameter.length() > 0)
			identifiers.add(new DataIdentifier(identifiers,
				parameter, ParameterGridType.COLD_CONTENT));

		parameter = getElevationGridName();
		if(parameter != null && parameter.length() > 0)
			identifiers.add(new DataIdentifier(identifiers,
				parameter, ParameterGridType.ELEVATION));

		parameter = getInterceptionGridName();
		if(parameter != null && parameter.length() > 0)
			identifiers.add(new DataIdentifier(identifiers,
				parameter, ParameterGridType.STORAGE_CAPACITY));

		parameter = getLiquidWaterGridName();
		if(parameter != null && parameter.length() > 0)
			identifiers.add(new DataIdentifier(identifiers,
				parameter, ParameterGridType.LIQUID_WATER_CONTENT));

		parameter = getMeltRateAtiGridName();
		if(parameter != null && parameter.length() > 0)
			identifiers.add(new DataIdentifier(identifiers,
				parameter, ParameterGridType.MELT_RATE_ATI));

		parameter = getSnowWaterEquivalentGridName();
		if(parameter != null && parameter.length() > 0)
			identifiers.add(new DataIdentifier(identifiers,
				parameter, ParameterGridType.SNOW_WATER_EQUIVALENT));

		parameter = getTemperatureGridName();
		if(parameter != null && parameter.length() > 0)
			identifiers.add(new DataIdentifier(identifiers,
				parameter, ParameterGridType.TEMPERATURE));
	}


	/**
	 * Renames the parts of this object that use grids to a new
	 *  specified name for the specified type. Called when editing
	 *  grid manager names.
	 *
	 * @param oldName Old name of the grid
	 * @param newName New name to be used
	 * @param gridType Hec-DSS parameter
	 * @return number of items changed (normally 1)
	 */
	@Override
	public int renameParameterGrid(String oldName, String newName, ParameterGridType gridType)
	{
		int count;
		// The count starts from the base class result, so the total includes grids renamed there.
		count = super.renameParameterGrid(oldName, newName, gridType);
		// Only the field matching gridType is checked, so a grid with the same name but of another
		// type is not renamed. Renaming goes through the setter, which rebinds the handle and
		// notifies listeners.
		if(gridType.equals(ParameterGridType.COLD_CONTENT))
		{
			if(DataSettings.getNameComparator().equals(oldName, getColdContentGridName()))
			{
				setColdContentGridName(newName);
				count++;
			}
		}

		else if(gridType.equals(ParameterGridType.COLD_CONTENT_ATI))
		{
			if(DataSettings.getNameComparator().equals(oldName, getColdContentAtiGridName()))
			{
				setColdContentAtiGridName(newName);
				count++;
			}
		}

		else if(gridType.equals(ParameterGridType.ELEVATION))
		{
			if(DataSettings.getNameComparator().equals(oldName, getElevationGridName()))
			{
				setElevationGridName(newName);
				count++;
			}
		}

		else if(gridType.equals(ParameterGridType.STORAGE_CAPACITY))
		{
			if(DataSettings.getNameComparator().equals(oldName, getInterceptionGridName()))
			{
				setInterceptionGridName(newName);
				count++;
			}
		}

		else if(gridType.equals(ParameterGridType.LIQUID_WATER_CONTENT))
		{
			if(DataSettings.getNameComparator().equals(oldName, getLiquidWaterGridName()))
			{
				setLiquidWaterGridName(newName);
				count++;
			}
		}

		else if(gridType.equals(ParameterGridType.MELT_RATE_ATI))
		{
			if(DataSettings.getNameComparator().equals(oldName, getMeltRateAtiGridName()))
			{
				setMeltRateAtiGridName(newName);
				count++;
			}
		}

		else if(gridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT))
		{
			if(DataSettings.getNameComparator().equals(oldName, getSnowWaterEquivalentGridName()))
			{
				setSnowWaterEquivalentGridName(newName);
				count++;
			}
		}

		else if(gridType.equals(ParameterGridType.TEMPERATURE))
		{
			if(DataSettings.getNameComparator().equals(oldName, getTemperatureGridName()))
			{
				setTemperatureGridName(newName);
				count++;
			}
		}

		return count;
	}



	/**
	 *  Writes the parameters used by this method to the specified print stream.
	 *
	 *@param  p_stream  Stream to write to
	 *@return           Always 0
	 */
	@Override
	public synchronized int writeSummary(PrintWriter p_stream)
	{
		p_stream.println();
		p_stream.println("Snow Method Parameters: " + getMethod().toString());

		int gridCount = 0;
		// A zero shift is left out of the output; reading the file back then keeps the default of
		// zero.
		if(gridTimeShift != 0)
			p_stream.println("     Grid Time Shift: " + gridTimeShift);
		if (elevationGridName != null
		&& elevationGridName.length() > 0)
		{
			p_stream.println("     Elevation Grid Name: "
			+ elevationGridName);
			++gridCount;
		}
		if (temperatureGridName != null
			&& temperatureGridName.length() > 0)
		{
			p_stream.println("     Temperature Grid Name: "
			+ temperatureGridName);
			++gridCount;
		}
		// A blank line follows the parameter grid block only when at least one grid name was
		// written. The counter is then reset so the state grid block can be checked the same way.
		if(gridCount > 0)
		{
			p_stream.println();
			gridCount = 0;
		}

		if(useDefaultInitialValues == true)
			p_stream.println("     Use Default Initial Values: Yes");
		else
			p_stream.println("     Use Default Initial Values: No");

		if (coldContentGridName != null
			&& coldContentGridName.length() > 0)
		{
			p_stream.println("     Cold Content Grid Name: "
				+ coldContentGridName);
			++gridCount;
		}
		if (coldContentAtiGridName != null
			&& coldContentAtiGridName.length() > 0)
		{
			p_stream.println("     Cold Content ATI Grid Name: "
				+ coldContentAtiGridName);
			++gridCount;
		}
		if (interceptionGridName != null
			&& interceptionGridName.length() > 0)
		{
			p_stream.println("     Interception Grid Name: "
				+ interceptionGridName);
			++gridCount;
		}
		if (liquidWaterGridName != null
			&& liquidWaterGridName.length() > 0)
		{
			p_stream.println("     Liquid Water Grid Name: "
				+ liquidWaterGridName);
			++gridCount;
		}
		if (meltRateAtiGridName != null
			&& meltRateAtiGridName.length() > 0)
		{
			p_stream.println("     Melt Rate ATI Grid Name: "
				+ meltRateAtiGridName);
			++gridCount;
		}
		if (snowWaterEquivalentGridName != null
			&& snowWaterEquivalentGridName.length() > 0)
		{
			p_stream.println("     Snow Water Equivalent Grid Name: "
				+ snowWaterEquivalentGridName);
			++gridCount;
		}
		if(gridCount > 0)
			p_stream.println();

		parameters.writeReport(p_stream);

		p_stream.println("End:");
		// Writing the parameters clears the modified flag, so the object counts as saved.
		setModified(false);

		return 0;
	}


	/**
	 *  Reads the parameters used by this method from the given records.
	 *
	 *@param  p_input  Parameter records to read
	 */
	@Override
	public void loadList(List p_input)
	{
		int count = p_input.size();
		for(int i = 0; i < count; i++)
		{
			ParameterRecord record = (ParameterRecord) p_input.get(i);
			// Records already handled by another reader are skipped. Records this method handles
			// are marked processed, so commonParameters.read and later readers pass over them.
			if(record.processed)
				continue;

			// Grid parameters
			if(record.key.compareToIgnoreCase("GridTimeShift") == 0)
			{
				// The grid time shift is parsed as whole minutes; a value that does not parse
				// leaves the shift unchanged.
				setGridTimeShiftText(record.value);
				record.processed = true;
			}

			else if(record.key.compareToIgnoreCase("ElevationGridName") == 0)
			{
				setElevationGridName(record.value);
				record.processed = true;
			}

			else if(record.key.compareToIgnoreCase("TemperatureGridName") == 0)
			{
				setTemperatureGridName(record.value);
				record.processed = true;
			}

			// State values
			else if(record.key.compareToIgnoreCase("ColdContentGridName") == 0)
			{
				setColdContentGridName(record.value);
				record.processed = true;
			}

			else if(record.key.compareToIgnoreCase("ColdContentATIGridName") == 0)
			{
				setColdContentAtiGridName(record.value);
				record.processed = true;
			}

			else if(record.key.compareToIgnoreCase("InterceptionGridName") == 0)
			{
				setInterceptionGridName(record.value);
				record.processed = true;
			}

			else if(record.key.compareToIgnoreCase("LiquidWaterGridName") == 0)
			{
				setLiquidWaterGridName(record.value);
				record.processed = true;
			}

			else if(record.key.compareToIgnoreCase("MeltRateATIGridName") == 0)
			{
				setMeltRateAtiGridName(record.value);
				record.processed = true;
			}

			else if(record.key.compareToIgnoreCase("SnowWaterEquivalentGridName") == 0)
			{
				setSnowWaterEquivalentGridName(record.value);
				record.processed = true;
			}

			else if(record.key.compareToIgnoreCase("UseDefaultInitialValues") == 0)
			{
				// Only "yes", in any letter case, turns defaults on. Any other value turns them
				// off.
				if (record.value.compareToIgnoreCase("yes") == 0)
					setUseDefaultInitialValues(true);
				else
					setUseDefaultInitialValues(false);
				record.processed = true;
			}
		}
		// The common parameters are read last and see the same record list, including the records
		// this method has already marked processed.
		parameters.loadProperties(p_input);
	}

	private void markModified()
	{
		setChanged(true);
	}

	private void setModified(boolean modified)
	{
		setChanged(modified);
	}

	private void notifyColdContentAtiChanged()
	{
		// Each change marks the method as modified before any listener is told about it.
		markModified();
		List targetList;
		// The listener list is copied while locked, so listeners are called outside the lock and
		// may add or remove themselves without breaking this loop.
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).coldContentAtiGridChanged(coldContentAtiGridName);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}

	private void notifyColdContentChanged()
	{
		markModified();
		List targetList;
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).coldContentGridChanged(coldContentGridName);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}

	private void notifyElevationChanged()
	{
		markModified();
		List targetList;
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).elevationGridChanged(elevationGridName);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}

	private void notifyInterceptionChanged()
	{
		markModified();
		List targetList;
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).interceptionGridChanged(interceptionGridName);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}

	private void notifyLiquidWaterChanged()
	{
		markModified();
		List targetList;
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).liquidWaterGridChanged(liquidWaterGridName);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}

	private void notifyMeltRateAtiChanged()
	{
		markModified();
		List targetList;
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).meltRateAtiGridChanged(meltRateAtiGridName);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}

	private void notifySnowWaterEquivalentChanged()
	{
		markModified();
		List targetList;
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).snowWaterEquivalentGridChanged(snowWaterEquivalentGridName);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}

	private void notifyTemperatureChanged()
	{
		markModified();
		List targetList;
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).temperatureGridChanged(temperatureGridName);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}

	private void notifyUseDefaultChanged()
	{
		markModified();
		List targetList;
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).useDefaultInitialValuesChanged(useDefaultInitialValues);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}

	private void notifyGridTimeShiftChanged(int newShiftMinutes)
	{
		markModified();
		List targetList;
		// Listeners that do not implement GridListener throw ClassCastException and are skipped,
		// so a shared listener list can hold other kinds of listener.
		synchronized(listeners)
		{
			targetList = new ArrayList(listeners);
		}
		Iterator it = targetList.iterator();
		while(it.hasNext())
		{
			try
			{
				((GridListener) it.next()).gridTimeShiftChanged(newShiftMinutes);
			}
			catch (ClassCastException cce)
			{
				// Ignore wrong group call
			}
		}
	}
}
