package hms.model.met.freqhypstorm;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.RunStatus;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.MissingRecordAction;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridObserver;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.snow.GriddedSnowMethod;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Precipitation method that reads gridded precipitation from a DSS file.
 */
public class GriddedPrecip2 extends MetMethod
{
	protected String dssFileName;

	protected String bPart;

	protected String cPart;

	protected String dPart;

	protected String fPart;

	private String gridName = "";

	private ParameterGrid gridParam = null;

	private GridParamListener paramListener;

	private GriddedData griddedData = new GriddedData();

	private int timeShift;

	private String description;

	private boolean dirty;

	/** Parameters changed since they were last written. */
	private boolean parametersChanged;

	private HRAP sourceHrap = new HRAP();

	private HRAP targetHrap = new HRAP();

	private HecTime startTime;

	private HecTime endTime;

	private int intervalMinutes;

	/**
	 * Null constructor.
	 * 
	 * @param parent The parent object for this precip method.
	 */
	public GriddedPrecip2(MeteorologyManager parent)
	{
		super(parent);
	
		// Zero means the grid is read at each step time with no offset; processStep,
		// processPrecipList and processAreaList all add this many minutes to the step time before
		// fetching.
		timeShift = 0;
	
		dirty = false;
		
		startTime = new HecTime();
		endTime = new HecTime();
		// Integer.MIN_VALUE marks the interval as unset until setWindow supplies one; runInterval
		// uses the field as given.
		intervalMinutes = Integer.MIN_VALUE;
	
		paramListener = null;
	}
	
	
	/**
	 * Basic constructor.
	 *
	 * @param source The object to be copied.
	 * @param parent The parent object to the be associated with the new object.
	 */
	public GriddedPrecip2(GriddedPrecip2 source, MeteorologyManager parent)
	{
		super(source, parent);
	
		gridName = source.gridName;
		timeShift = source.timeShift;
		dirty = false;
		dssFileName = source.dssFileName;
		bPart = source.bPart;
		cPart = source.cPart;
		dPart = source.dPart;
		fPart = source.fPart;
		
		startTime = new HecTime(source.startTime);
		endTime = new HecTime(source.endTime);
		intervalMinutes = source.intervalMinutes;

		// Pathname parts go to griddedData only when no grid name was copied, since a named grid
		// carries its own file and pathname.
		if (	(	gridName == null
				||	gridName.length() < 1
				) 	&&	source.dssFileName != null
				&& source.bPart != null 
				&& source.cPart != null 
				&& source.dPart != null 
				&& source.fPart != null 
		)
		{
			griddedData.setDSSFileName(dssFileName);
			griddedData.setGriddedPathnameParts(bPart, cPart, dPart, fPart);	
		}
		
	
		paramListener = null;
		// The copy gets its own listener on the named grid so that data changes mark it, not the
		// source, as changed.
		if (gridName != null && gridName.length() > 0)
		{
			ParameterGrid param = DataManager.findGrid(gridName, ParameterGridType.PRECIPITATION);
			if (param != null)
				paramListener = new GridParamListener(this, this, param);
		}

	}

	@Override
	public void dispose()
	{
		super.dispose();
		
		// Detaching first stops the grid from calling back into a disposed method.
		if (paramListener != null)
		{
			paramListener.detach();
			paramListener = null;
		}
	}

	/**
	 * Get type of method
	 * @return PrecipMethod.GRIDDED
	 */
	@Override
	public PrecipMethod getType()
	{
		return PrecipMethod.GRIDDED;
	}


	/**
	 * Get the grid name
	 * @return The grid name
	 * Lazily initializes the grid the first time it is called (if necessary).
	 */
	public synchronized String getGridName()
	{
		// An empty name (not null) triggers loadGrid, which builds a grid from the DSS file and
		// pathname parts when cPart is set; a null name is returned as is.
		if (gridName != null && gridName.length() == 0)
		{
			loadGrid();
		}
		
		return gridName;
	}

	/**
	 * Set the basin missing record action from the meteorology manager's setting.
	 *
	 * @param isVelocityGridPresent Not used.
	 */
	public synchronized void applyRunMode(boolean isVelocityGridPresent)
	{
		if (model.isMissingDataToDefault())
			BasinCell.setMissingRecordAction(MissingRecordAction.SET_TO_DEFAULT);
		else
			BasinCell.setMissingRecordAction(MissingRecordAction.STOP_ON_MISSING);
	}
	
	public void setDssFileName(String fileName)
	{
		dssFileName = fileName;
		griddedData.setDSSFileName(dssFileName);					
	}
	
	/**
	 * Get the time shift
	 * @return The time shift
	 */
	public synchronized int getTimeShift()
	{
		return timeShift;
	}

	/**
	 * Set the grid name
	 * @param grid The precip grid name
	 */
	public synchronized void setGridName(String grid)
	{
		// The collator decides equality, so names differing only in ways it ignores count as
		// unchanged and fire no event.
		if (	gridName != null
				&& grid != null
				&& DataSettings.getCollator().compare(gridName, grid) == 0
		)
			return;		// no change

		gridName = grid;

		// Clearing the cached grid makes getGridParam look up the new name on its next call.
		gridParam = null;
		
		if (paramListener != null)
		{
			paramListener.detach();
			paramListener = null;
		}
		
		// The listener moves to the new grid so data change notices follow the current name.
		ParameterGrid param = DataManager.findGrid(gridName, ParameterGridType.PRECIPITATION);
		if (param != null)
			paramListener = new GridParamListener(this, this, param);

		fireGridChanged();
		
	}

	/**
	 * Set pathname. This is a dss pathname, the same as used by the
	 * GriddedData class.
	 * @param pathname A full dss pathname
	 */
	public void setPathname(String pathname)
	{
		DSSPathname pn = new DSSPathname();
		pn.setPathnameParts(pathname);
		// Each part moves down one letter: the pathname's A part is held in bPart, its B part in
		// cPart, its C part in dPart. loadGrid moves them back to A, B and C.
		bPart = pn.aPart();
		cPart = pn.bPart();
		dPart = pn.cPart();
		fPart = pn.fPart();
		// Empty parts become a single space, so validate, which checks for length 0, treats the
		// pathname as given.
		if (bPart.length() == 0)
			bPart = " ";
		if (cPart.length() == 0)
			cPart = " ";
		if (dPart.length() == 0)
			dPart = " ";
		if (fPart.length() == 0)
			fPart = " ";
		griddedData.setGriddedPathnameParts(bPart, cPart, dPart, fPart);
	}
	
	/**
	 * Set the time shift
	 * @param shift The time shift
	 */
	public synchronized void setTimeShift(int shift)
	{
		if (timeShift == shift)
			return;
		
		timeShift = shift;
		
		fireShiftChanged();
	}

	public synchronized void setTimeShiftText(String text)
	{
		try
		{
			// Text that is not a whole number is ignored and the current shift kept.
			setTimeShift(Integer.parseInt(text));
		}
		catch (NumberFormatException exc)
		{
			// no change made
		}
	}

	/*==========================================
		Methods Override by MetMethod
	  =========================================*/

	@Override
	public synchronized PrecipElement newComponent(MetSubbasin subbasin)
	{
		GridAveragePrecip element = new GridAveragePrecip(getUnitSystem(), subbasin);
		
		if (element == null)
		{
			Object messageArgs[] = new Object[1];
			messageArgs[0] = subbasin.getSubbasinName();
			
			ErrorProcessor.notifyError(
					20125,
					messageArgs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

			return null;
		}

		return element;
	}

	@Override
	public synchronized PrecipElement cloneComponent(PrecipElement component, MetSubbasin subbasin)
	{
		GridAveragePrecip element = new GridAveragePrecip((GridAveragePrecip)component, subbasin);
		
		if (element == null)
		{
			Object messageArgs[] = new Object[1];
			messageArgs[0] = subbasin.getSubbasinName();
			
			ErrorProcessor.notifyError(
					20125,
					messageArgs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

			return null;
		}

		return element;
	}

	/**
	 * Attach this method to every subbasin that has no precipitation component.
	 * 
	 * @param subbasinFixups The basin elements to check
	 * @param coverageName The description to set
	 * @return Always 0
	 */
	public int prepareSources(List subbasinFixups, String coverageName)
	{
		int i;
		int size = subbasinFixups.size();
		BasinElement3 basin;
		MetSubbasin subbasin;
		PrecipElement element;

		for (i = 0; i < size; ++i)
		{
			basin = (BasinElement3)(subbasinFixups.get(i));
			subbasin = model.findElement(basin.getName());
			
			if (subbasin != null)
				element = subbasin.getPrecipitation();
			else
				element = null;

			if (element == null && subbasin != null)
			{
				subbasin.attachPrecipitation(this);
			}
		}

		// Mark things as done.
		dirty = false;

		setDescription(coverageName);
		
		return 0;
	}

	public void setDescription(String coverageName)
	{
		description = coverageName;
	}

	@Override
	public void setWindow(HecTime start, HecTime end, int interval)
	{
		startTime.set(start);
		endTime.set(end);
		intervalMinutes = interval;
	}

	public void resetEmptyCount()
	{
		emptyCount = 0;
	}

	@Override
	public void storeGrid(HecTime startTime, HecTime endTime, int intervalMinutes)
	{
		ParameterGrid param = getGridParam();
		if (param == null)
			return;
		param.getWriteRequest().setStartTime(startTime);
		param.getWriteRequest().setEndTime(endTime);
		param.getWriteRequest().setInterval(intervalMinutes);
		// Write mode 2 is passed through to the grid's write request, which then runs on the task
		// executor.
		param.getWriteRequest().setWriteMode(2);
		TaskExecutor.execute(java.util.concurrent.Executors.callable(param.getWriteRequest()));
	}

	@Override
	public void addSourcesTo(DataIdentifierSet sourceQueue)
	{
		super.addSourcesTo(sourceQueue);
		if (gridName != null && gridName.length() > 0)
			sourceQueue.add(new DataIdentifier(sourceQueue, gridName, ParameterGridType.PRECIPITATION));
	}

	@Override
	public int renameGrid(
			String oldName,
			String newName,
			ParameterGridType gridType)
	{
		int count;
		
		count = super.renameGrid(oldName, newName, gridType);

		// getGridName is called, not the field, so an unnamed method first gets a generated grid
		// and can then match oldName.
		if (	gridType.equals(ParameterGridType.PRECIPITATION)
				&& DataSettings.getCollator().equals(getGridName(), oldName))
		{
			setGridName(newName);
			++count;
		}
		return count;
	}

	/*================================
		Internal methods
	  ===============================*/

	/**
	 * Process a list of BasinElementGroup objects that use the
	 * routing method for a simulation component. The computation
	 * methods are passed in a reference to the grid data to be used
	 * for rainfall data.
	 * 
	 * @param routingList The list of BasinElementGroup and GriddedSnowMethod objects
	 * @param DSSTime The time of the precip grid to be processed
	 * @param intervalMinutes The interval of the computation
	 * @return The status of the computation,
	 *         0 = success,
	 *         -1 = failure,
	 *         -2 = no precip gage/grid data.
	 */
	public int processPrecipList(List routingList, HecTime DSSTime, int intervalMinutes)
	{
		int status;
		GridData gridData;
		// The data window ends at the step time plus the time shift and starts one interval
		// earlier. For a step at 12:00, a 30 minute shift and a 60 minute interval, the fetch
		// covers 11:30 to 12:30.
		HecTime dataTime = new HecTime(DSSTime);

		dataTime.addMinutes(getTimeShift());

		HecTime startTimeLocal = new HecTime(dataTime);
		startTimeLocal.subtractMinutes(intervalMinutes);

		intContainer recordCountContainer = new intContainer();
		gridData = fetchGrid(startTimeLocal, dataTime, recordCountContainer);
		status = recordCountContainer.value;
		
		// Values below -1 come from fetchGrid failing to find a grid; -1 or other non-zero values
		// mean no record for this time.
		if (status < -1)
			// Fetch failed for some reason
			return status;

		if (status != 0)
		{	// No data at all for this time stamp
			// Missing data stops the run unless the missing record action is SET_TO_DEFAULT; then
			// only a note is posted and processing goes on with whatever grid came back.
			if (!BasinCell.getMissingRecordAction().equals(MissingRecordAction.SET_TO_DEFAULT))
			{
				Object[] messageArgs = new Object[2];
				messageArgs[0] = getGridName();
				messageArgs[1] = DataSettings.formatTime(DSSTime, false);
				ErrorProcessor.notifyError(
						20131,
						messageArgs,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				return -1;
			}
			
			Object[] messageArgs = new Object[1];
			messageArgs[0] = DataSettings.formatTime(DSSTime, false);

			ErrorProcessor.notifyError(
					20130,
					messageArgs,
					ErrorLevel.NOTE,
					ErrorDestination.DISPLAYLIST);
			
			status = 0;
		}
		else
			++emptyCount;
			
		BasinElementGroup routingObj;
		GriddedSnowMethod snowObj;
		int size = routingList.size();
		for (int index = 0; index < size; ++index)
		{
			Object basinObject = routingList.get(index);
			if (basinObject instanceof BasinElementGroup)
			{
				routingObj = (BasinElementGroup)basinObject;
				status = routingObj.processGridData(gridData, intervalMinutes, DSSTime);
			}
			else if (basinObject instanceof GriddedSnowMethod)
			{
				snowObj = (GriddedSnowMethod)basinObject;
				status = snowObj.computeForGrid(gridData, intervalMinutes, DSSTime);
			}
			// The first group or snow method to return non-zero ends the loop, so later entries
			// are not processed for this time.
			if (status != 0)
				return status;
		}

		return status;
	}

	public int processAreaList(List computeList, HecTime DSSTime, int intervalMinutes)
	{
		int status;
		GridData gridData;
		HecTime dataTime = new HecTime(DSSTime);

		dataTime.addMinutes(getTimeShift());

		HecTime startTimeLocal = new HecTime(dataTime);
		startTimeLocal.subtractMinutes(intervalMinutes);

		intContainer recordCountContainer = new intContainer();
		gridData = fetchGrid(startTimeLocal, dataTime, recordCountContainer);
		status = recordCountContainer.value;
		
		if (status < -1)
			// Fetch failed for some reason
			return status;

		if (status != 0)
		{	// No data at all for this time stamp
			if (!BasinCell.getMissingRecordAction().equals(MissingRecordAction.SET_TO_DEFAULT))
			{
				Object[] messageArgs = new Object[2];
				messageArgs[0] = getGridName();
				messageArgs[1] = DataSettings.formatTime(DSSTime, false);
				ErrorProcessor.notifyError(
						20131,
						messageArgs,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				return -1;
			}
			
			Object[] messageArgs = new Object[1];
			messageArgs[0] = DataSettings.formatTime(DSSTime, false);

			ErrorProcessor.notifyError(
					20130,
					messageArgs,
					ErrorLevel.NOTE,
					ErrorDestination.DISPLAYLIST);
			
			status = 0;
		}
		else
			++emptyCount;

		BasinModel computeObj;

		Iterator iter = computeList.iterator();
		while (iter.hasNext())
		{
			computeObj = (BasinModel)iter.next();
			// Only a model whose computation set attaches is processed; others keep the status
			// from before.
			if (computeObj.attachComputationSet())
			{
				status = computeObj.detachComputationSet().processGridData(gridData, intervalMinutes, DSSTime);
			}
			if (status != 0)
				return status;
		}
		
		return status;
	}

	/**
	 * Extract the grid info for the current start time
	 * @return The grid info, or null if none was found
	 */
	@Override
	public GridInfo getGridInfo()
	{
		GridInfo gridInfo = null;
		ParameterGrid param = getGridParam();
		if (param != null)
		{
			String pn_A = param.getAPart();
			String pn_B = param.getBPart();
			String pn_C = param.getCPart();
			// D and E parts are left empty so the search returns records for every time window of
			// this grid.
			String pn_D = "";
			String pn_E = ""; 
			String pn_F = param.getFPart();
	
			Vector paths = new Vector();
			HecDataManager dssFileManager = new HecDataManager(param.getDssFileName());
			dssFileManager.searchDSSPaths(pn_A, pn_B, pn_C, pn_D, pn_E, pn_F, paths);
	
			if (paths.size() == 0)
			{
				Object[] messageArgs = new Object[2];
				messageArgs[0] = param.getDisplayName();
				messageArgs[1] = param.getDssFileName();
				ErrorProcessor.notifyError(
						20139,
						messageArgs,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				HecDataManager.close(param.getDssFileName(), true);
				return null;
			}

			HecTime time = new HecTime(startTime);
			time.addMinutes(getTimeShift());
			String dateTimeKey;
			// The key has the form date, colon, hour and minute, matching a D part; the window
			// start is shifted by the time shift first.
			dateTimeKey = time.date(104).concat(":").concat(time.hourMinutes());
	
			//For each path in the dss file, parse the path for the date (D part of pathname), and see
			//if it matches.  If it does, then we need to load this grid.
			DSSPathname comparePathname;
			comparePathname = new DSSPathname();
			
			DSSPathname foundPathname;
			foundPathname = new DSSPathname();
			for (int pathIdx = 0 ; pathIdx < paths.size(); pathIdx++)
			{
				comparePathname.setPathname((String)paths.get(pathIdx));
				if (dateTimeKey.compareToIgnoreCase(comparePathname.dPart()) == 0)
				{
					foundPathname.setPathname((String)paths.get(pathIdx));
					break;
				}
			}

			// If we did not find the record, take the first and use it.
			if ( foundPathname.cPart().length() < 1)
				foundPathname.setPathname((String)paths.get(0));

			HecTime theStartTime = new HecTime();
			// The D and E parts are split at fixed places: characters 0 to 9 are the date and 10
			// to 14 the time. Parts shorter than 14 characters throw.
			theStartTime.set(	foundPathname.dPart().substring(0 , 9),
								foundPathname.dPart().substring(10, 14));

			HecTime theEndTime = new HecTime();
			theEndTime.set(	foundPathname.ePart().substring(0 , 9),
							foundPathname.ePart().substring(10, 14));

			param.setTimeWindow(theStartTime, theEndTime);
			gridInfo = param.getGridInfo();
			// The grid's file is closed once its info is read, so it is not held open; the grid
			// stays, as the run reads it next.
			HecDataManager.close(param.getDssFileName(), true);
		}

		if (gridInfo == null)
		{
			Object[] messageArgs = new Object[1];
			messageArgs[0] = param != null ? param.getDisplayName() : gridName;
			ErrorProcessor.notifyError(
					20138,
					messageArgs,
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
		}

		return gridInfo;
	}

	@Override
	public String getParameterName()
	{
		String parmName = "";
		ParameterGrid param = getGridParam();
		if (param != null)
			parmName = param.getAPart();
		
		return parmName;
	}


	private int emptyCount;
	
	public int getEmptyCount()
	{
		return emptyCount;
	}

	/**
	 * Validate precip and call superclass validate to continue validating subbasins.
	 * @param sourceQueue The queue of data sources for a simulation
	 * @return The number of errors found
	 */
	@Override
	public int validate(List sourceQueue)
	{
		int invalidCount = 0;
		
		// An error is posted only when both the grid name and every pathname part are missing;
		// either one is enough to find a grid.
		if ((gridName == null || gridName.length() == 0)
				&& (bPart == null || bPart.length() == 0)
				&& (cPart == null || cPart.length() == 0)
				&& (dPart == null || dPart.length() == 0)
				&& (fPart == null || fPart.length() == 0))
		{
			ErrorProcessor.notifyError(
							20135,
							null,
							ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
			++invalidCount;
		}
		else
		{
			ParameterGrid param = getGridParam();
			if (param == null)
			{
				++invalidCount;
			}
			else if (!param.isFileValid(false))
			{
				Object[] messageArgs = new Object[1];
				messageArgs[0] = gridName;
				ErrorProcessor.notifyError(
						20137,
						messageArgs,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				++invalidCount;
			}
		}

		invalidCount += super.validate(sourceQueue);

		return invalidCount;
	}

	/**
	 * Compute all the steps in the current time window
	 * @param meteorologyData List of subbasins to be operated on
	 * @param elementName The name of the meteorology model
	 * @return The status of the computation
	 * 0 indicates success, a value less than 0 indicates an error.
	 */
	@Override
	public int execute(List meteorologyData, String elementName)
	{
		int status = 0;
	
		int subbasinCount = meteorologyData.size();
		if (subbasinCount > 0)
		{
			status = runInterval(meteorologyData);
		}

		return status;
	}

	/**
	 * Loop through all the steps in the time window
	 * @param meteorologyData List of subbasins to be operated on
	 * @return The status of the computation
	 * 0 indicates success, a value less than 0 indicates an error.
	 */
	private int runInterval(List meteorologyData)
	{
		int status = 0;
	
		HecTime startTimeLocal = new HecTime(startTime);
		HecTime endTimeLocal = new HecTime(endTime);
	
	
		// Without a defined window, setWindow has not been called and no step can be timed.
		if (!startTimeLocal.isDefined() || !endTimeLocal.isDefined())
		{
			ErrorProcessor.notifyError(
						20127,
						null,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);

			return -2;
		}

		// finishRun closes the grid file before stepping starts, so each fetch opens it again as
		// needed.
		finishRun(meteorologyData);

		int stepCount = 0;
		int timeInterval = intervalMinutes;
		
		intContainer noDataCount = new intContainer();
		
		noDataCount.value = 0;

		HecTime stepTime = new HecTime(startTimeLocal);
		// The first step ends one interval after the window start; steps run while the step end is
		// at or before the window end.
		stepTime.addMinutes(timeInterval);

		while (stepTime.compareTimes(endTimeLocal) <= 0)
		{
			// After the first step, firstStepValue is set to zero unless it holds the marker -1.0.
			if (stepCount > 0 && BasinCell.firstStepValue != -1.0)
			{
				BasinCell.firstStepValue = 0.0;
			}
	
			++stepCount;

			status = processStep(meteorologyData, stepCount, stepTime, timeInterval, noDataCount);

			if (status < 0)
				return -1;

			stepTime.addMinutes(timeInterval);
		}

		// A run in which no step found a record is an error, even if every step went on under
		// SET_TO_DEFAULT.
		if (noDataCount.value == 0)
		{
			Object[] messageArgs = new Object[1];
			messageArgs[0] = dssFileName;
			ErrorProcessor.notifyError(
							20128,
							messageArgs,
							ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);

			return -2;
		}

		checkStates(meteorologyData);
		
		enabled = false;

		return 0;
	}

	public ParameterGrid getGridParam()
	{
		// The cached grid is refetched when the name changed since it was cached.
		if (gridParam == null
				|| gridParam != null && !DataSettings.getCollator().equals(gridParam.getName(), gridName))
		{
			if (gridName == null || gridName.length() == 0)
				loadGrid();
			
			// After loadGrid, the name is still empty when cPart is null or no grid could be made.
			// A null name here throws.
			if (gridName.length() > 0)
			{
				gridParam = DataManager.getGridManager().getGrid(gridName, ParameterGridType.PRECIPITATION);
				if (gridParam == null)
				{
					Object messageArgs[] = new Object[1];
					messageArgs[0] = gridName;
					
					ErrorProcessor.notifyError(
							20136,
							messageArgs,
							ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
				}
			}
			else
			{
				ErrorProcessor.notifyError(
						20135,
						null,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				gridParam = null;
			}
		}
		
		return gridParam;
	}

	private void loadGrid()
	{
		if (cPart != null)
		{
			ParameterGridObserver dataManager = DataManager.getGridManager();
			// A new name is generated for the grid and the model is marked modified and needing
			// save, so the grid built from the DSS parts is kept.
			gridName = dataManager.createGridName(ParameterGridType.PRECIPITATION);
			String basinName = model.name();
			gridParam = dataManager.createGrid(gridName, ParameterGridType.PRECIPITATION);
			if (gridParam != null)
			{
				gridParam.setDescription(basinName);
				gridParam.setDssFileName(dssFileName, true);
				DSSPathname pathname = new DSSPathname();
				// The stored parts move up one letter to undo the shift in setPathname. D and E
				// are single spaces so the grid covers all times.
				pathname.setAPart(bPart);
				pathname.setBPart(cPart);
				pathname.setCPart(dPart);
				pathname.setDPart(" ");
				pathname.setEPart(" ");
				pathname.setFPart(fPart);
				gridParam.setPathname(pathname.getPathname());
				setModified(true);
				setSaveNeeded(true);
			}
		}
	}

	
	/**
	 * Retrieve the gridded data for a time window
	 * @param startTime The start of the window
	 * @param endTime The end of the window
	 * @param counter Receives the status of the fetch
	 * @return The gridded data
	 */
	public GridData fetchGrid(HecTime startTime, HecTime endTime, intContainer counter)
	{
		if (gridParam == null)
			getGridParam();
		
		if (gridParam != null)
		{
			// When gridded compute is enabled the grids come from the grid's producer, started
			// with the compute window; otherwise the window is read as it is asked for.
			if (model.isComputeEnabled())
				return gridParam.getGrid(startTime, endTime, 2, counter);
			
			return gridParam.getGridInWindow(startTime, endTime, 2, counter);
		}
		
		// -2 tells callers that no grid exists, as distinct from -1, a missing record.
		counter.value = -2;
		return null;
	}

	/**
	 * Perform all the calculations for a step
	 * @param meteorologyData List of subbasins to be operated on
	 * @param stepCount The current step number (1,2,3...)
	 * @param DSSTime The time stamp for this step
	 * @param timeInterval The number of minutes in the time interval
	 * @return The status of the computation
	 */
	@Override
	public int computeStep(
			List meteorologyData,
			int stepCount,
			HecTime DSSTime,
			int timeInterval)
	{
		// A fresh counter is used, so found records in single step calls are not counted toward
		// the run.
		intContainer noDataCount = new intContainer();
		
		return processStep(meteorologyData, stepCount, DSSTime, timeInterval, noDataCount);
	}

	private int processStep(
			List meteorologyData,
			int stepCount,
			HecTime DSSTime,
			int timeInterval,
			intContainer noDataCount)
	{
		int status;
		GridData gridData;

		notifyStart(DSSTime);
		int subbasinCount = meteorologyData.size();

		HecTime dataTime = new HecTime(DSSTime);
		dataTime.addMinutes(getTimeShift());

		HecTime startTimeLocal = new HecTime(dataTime);
		startTimeLocal.subtractMinutes(timeInterval);

		intContainer recordCountContainer = new intContainer();
		gridData = fetchGrid(startTimeLocal, dataTime, recordCountContainer);
		status = recordCountContainer.value;
		
		if (status < -1)
			// Fetch failed for some reason
			return status;

		if (status != 0)
		{	// No data at all for this time stamp
			if (!BasinCell.getMissingRecordAction().equals(MissingRecordAction.SET_TO_DEFAULT))
			{
				Object[] messageArgs = new Object[2];
				messageArgs[0] = getGridName();
				messageArgs[1] = DataSettings.formatTime(DSSTime, false);
				ErrorProcessor.notifyError(
						20131,
						messageArgs,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				return -1;
			}
			
			Object[] messageArgs = new Object[1];
			messageArgs[0] = DataSettings.formatTime(DSSTime, false);

			ErrorProcessor.notifyError(
					20130,
					messageArgs,
					ErrorLevel.NOTE,
					ErrorDestination.DISPLAYLIST);
		}
		else
			++noDataCount.value;
			
		for (int subIdx = 0; subIdx < subbasinCount; ++subIdx)
		{
			MetSubbasin subbasinObject = (MetSubbasin)(meteorologyData.get(subIdx));
			GridAveragePrecip gagePrecip;

			gagePrecip = (GridAveragePrecip)subbasinObject.getPrecipitation();
			// Each subbasin's component must be a GridAveragePrecip; any other type throws here.
			status =
				gagePrecip.computeBasinAverage(stepCount, gridData, DSSTime, 1.0);

			if (status != 0)
				return status;
		}

		notifyEnd(DSSTime);
		// Checked after each step, so a user stop ends the run with -1 after the step in progress
		// has finished.
		status = checkNoRun();
		if (status != 0)
			return -1;

		return 0;
	}

	/**
	 * Determine the run status for all subbasins.
	 * @param meteorologyData List of subbasins to be operated on
	 * @return The status of the computation
	 * A return value less than 0 indicates an error occured.
	 */
	@Override
	public int checkStates(List meteorologyData)
	{
		int status = 0;
	
		MetSubbasin subbasin;
		PrecipElement precip;

		Iterator iter = meteorologyData.iterator();
		while (iter.hasNext())
		{
			subbasin = (MetSubbasin)iter.next();
			precip = subbasin.getPrecipitation();
			status = precip.finishCompute();
			if (status < 0)
				return status;
		}

		return status;
	}

	/**
	 * Write method parameters.
	 * @param printWriter The stream to write to.
	 * @return The status of the write (zero for success).
	 */
	@Override
	public synchronized int writeParameters(PrintWriter printWriter)
	{
		int status = 0;
		
		printWriter.println();
		printWriter.println("Precip Method Parameters: ".concat(getType().toString()));
		// getGridName may create the grid when none is named, so writing parameters can add a
		// grid.
		if (getGridName().length() > 0)
			printWriter.println("     Precip Grid Name: ".concat(gridName));
		
		if (timeShift != 0)
			printWriter.println("     Time Shift: ".concat(String.valueOf(timeShift)));

		printWriter.println("End:");

		parametersChanged = false;

		return status;
	}

	/**
	 * Nothing needs validating for this method.
	 * @param sourceQueue The queue of DataSource objects for a simulation.
	 * @return Always 0
	 */
	@Override
	public int validateSources(List sourceQueue)
	{
		return 0;
	}


	/*=====================================
		Internal methods
	  ===================================*/


	public void notifyStart(HecTime time)
	{
		List listeners;
		
		synchronized (observers)
		{
			// Listeners are copied under the lock so they can be called without holding it and may
			// add or remove listeners meanwhile.
			listeners = new ArrayList(observers);
		}
		
		Object listener;
		Iterator iter = listeners.iterator();
		while (iter.hasNext())
		{
			listener = iter.next();
			try
			{
				((PrecipListener2)listener).onStart(time);
			}
			catch (ClassCastException exc)
			{
				// nothing needs to be done
			}
		}
	}
	
	public void notifyEnd(HecTime time)
	{
		List listeners;
		
		synchronized (observers)
		{
			listeners = new ArrayList(observers);
		}
		
		Object listener;
		Iterator iter = listeners.iterator();
		while (iter.hasNext())
		{
			listener = iter.next();
			try
			{
				((PrecipListener2)listener).onEnd(time);
			}
			catch (ClassCastException exc)
			{
				// nothing needs to be done
			}
		}
	}
	
	

	/**
	 * Close the grid dss file, then finish the run in the superclass.
	 */
	@Override
	public void finishRun(List meteorologyData)
	{
		ParameterGrid param = getGridParam();
		if (param != null)
			HecDataManager.close(param.getDssFileName(), true);
		
		super.finishRun(meteorologyData);
	}

	/**
	 * Check if the run was interrupted by the user choosing "No" to the "Continue?"
	 * question.
	 * @return 0 run okay, -1 run was interrupted.
	 * This is used to add the advisory message to the display list so that the
	 * user can understand why the simulation stopped.
	 */
	public int checkNoRun()
	{
		if (RunStatus.isUserInterrupted())
		{
			ErrorProcessor.notifyError(
					20134,
					null,
					ErrorLevel.NOTE,
					ErrorDestination.DISPLAYLIST);
			return -1;
		}
		
		return 0;
	}

	@Override
	public void onNameChanged(String name)
	{
	}

	
	private void fireGridChanged()
	{
		notifyModified();
		
		List listeners;
		
		synchronized (observers)
		{
			listeners = new ArrayList(observers);
		}
		
		Object listener;
		Iterator iter = listeners.iterator();
		while (iter.hasNext())
		{
			listener = iter.next();
			try
			{
				((PrecipListener2)listener).onGridName(gridName);
			}
			catch (ClassCastException exc)
			{
				// nothing needs to be done
			}
		}
	}

	private void fireShiftChanged()
	{
		notifyModified();
		
		List listeners;
		
		synchronized (observers)
		{
			listeners = new ArrayList(observers);
		}
		
		Object listener;
		Iterator iter = listeners.iterator();
		while (iter.hasNext())
		{
			listener = iter.next();
			try
			{
				((PrecipListener2)listener).onShiftChanged(timeShift);
			}
			catch (ClassCastException exc)
			{
				// nothing needs to be done
			}
		}
	}

	/** The method marks itself modified, so the met model computes it again. */
	private void notifyModified()
	{
		setModified(true);
	}

	/** The precipitation grid's data changed: the method computes again. */
	public void setDataChanged(boolean changed)
	{
		setModified(changed);
	}

	/** The parameters must be written again. */
	public void setSaveNeeded(boolean needed)
	{
		parametersChanged = needed;
	}

	@Override
	public boolean isModelDirty()
	{
		return super.isModelDirty() || parametersChanged;
	}

	/* The method's members under the names the meteorologic model calls. */
	@Override
	public PrecipElement createHandler(MetSubbasin subbasin) { return newComponent(subbasin); }
	@Override
	public PrecipElement createHandler(PrecipElement component, MetSubbasin subbasin) { return cloneComponent(component, subbasin); }
	@Override
	public void setLabel(String name) { onNameChanged(name); }
	@Override
	public int compute(List meteorologyData, String elementName) { return execute(meteorologyData, elementName); }
	@Override
	public void setTimeWindow(HecTime startTime, HecTime endTime, int intervalMinutes) { setWindow(startTime, endTime, intervalMinutes); }
	/** The window of a gridded compute, just before its steps read the grids: the producer starts. */
	@Override
	public void computeTimeWindow(HecTime startTime, HecTime endTime, int intervalMinutes) { setWindow(startTime, endTime, intervalMinutes); storeGrid(startTime, endTime, intervalMinutes); }
}
