package hms.model.basin;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HRAP;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.basin.lossrate.GriddedLossSeries;
import hms.model.basin.lossrate.GriddedLossSeriesWithDeficit;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.MissingRecordAction;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.GriddedPrecip2;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.snow.GridSnowMetSet;
import hms.model.met.snow.GriddedSnowController;
import hms.model.met.snow.GriddedSnowPack;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ComponentType;
import hms.util.BasinLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  BasinComputation is the ongoing computation of/for a basin.
 *
 *  Separate the actual elements that do the computation from the
 *    model containing the query information.
 */

public class BasinComputation
{
	private Basin model;
	private boolean needsRebuild;
	private HecTime startTime = new HecTime(), endTime = new HecTime();
	private List queries;
	private GriddedPrecip2 gridModel;
	private MeteorologyManager metModel;
	private HRAP lowerCorner, upperCorner;
	private List elementListeners;
	private int intervalMinutes;
	private HecTime nextComputeTime;
	private DataProcessor snowComputer, lossComputer;


	/**
	 *  Constructor
	 */

	public BasinComputation(Basin model)
	{
		this.model = model;
		needsRebuild = true;
		gridModel = null;
		queries = new ArrayList();
		elementListeners = new ArrayList();
		lowerCorner = new HRAP();
		upperCorner = new HRAP();
	}

	/**
	 *  Constructor
	 *
	 */

	public BasinComputation(BasinComputation originator, Basin model)
	{
		this.model = model;

		needsRebuild = true;

		// The copy shares the originator's grid model and copies its corners and times. Queries,
		// listeners and metModel start empty, and needsRebuild is true, so setMetModel() and a
		// rebuild are needed before computing.
		gridModel = originator.gridModel;

		queries = new ArrayList();

		elementListeners = new ArrayList();

		lowerCorner = new HRAP();
		lowerCorner.x = originator.lowerCorner.x;
		lowerCorner.y = originator.lowerCorner.y;

		upperCorner = new HRAP();
		upperCorner.x = originator.upperCorner.x;
		upperCorner.y = originator.upperCorner.y;

		// The originator's times are null after dispose().
		if (originator.startTime != null)
			startTime = new HecTime(originator.startTime);

		if (originator.endTime != null)
		{
			endTime = new HecTime(originator.endTime);
		}

		return;
	}

	/**
	 *  Return the object to an unusable state
	 *    (i.e. for garbage collection)
	 */

	public void dispose()
	{
		// detach from ALL listeners

		if (elementListeners != null && elementListeners.size() > 0)
		{
			ElementComputeListener
				listener = null;

			synchronized (elementListeners)
			{
				// Iterate over a copy, because each detach() calls removeListener(), which removes
				// from elementListeners while this loop runs. The lock is reentrant, so that
				// nested call does not block.
				ArrayList list = new ArrayList(elementListeners);

				for (Iterator iter = list.iterator(); iter.hasNext(); )
				{
					listener = (ElementComputeListener) iter.next();
					listener.detach();

					listener = null;
				}

				elementListeners.clear();
				list.clear();
			}
		}


		// and clean up our stuff

		queries.clear();
		// After dispose() the queries list is null, so this object must not be used again.
		queries = null;
		startTime = null;
		endTime = null;
		gridModel = null;
		metModel = null;
		lowerCorner = null;
		upperCorner = null;

		return;
	}


	/**
	 *  contains query
	 */

	public boolean appliesTo(String timeInterval)
	{
		// While a rebuild is pending the query set is not known, so assume the interval applies.
		if (isNeedsRebuild())
			return true;

		Iterator iter = getQueries().iterator();

		while (iter.hasNext())
		{
			if ( ( (BasinElementGroup) iter.next()).isUpdateRequired(timeInterval))
				return true;
		}

		return false;
	}


	/**
	 *  Set the meteorology model for the basin computation.
	 */

	public void setMetModel(MeteorologyManager metModel)
	{
		this.metModel = metModel;

		if (metModel != null)
		{
			// gridModel is kept only for gridded precipitation and cleared otherwise.
			if (metModel.getPrecipMethod().equals(PrecipMethod.GRIDDED) == true)
			{
				gridModel = (GriddedPrecip2) metModel.getPrecipController();
			}

			else
			{
				gridModel = null;
			}
		}

		else
			gridModel = null;

		return;
	}

	/**
	 *  Return the meteorology
	 *  model now being used by the basin compute object.
	 */

	private MeteorologyManager getMetModel()
	{
		return metModel;
	}

	/**
	 * Prepare the sub-basins in the component list for computation.
	 * <p/>
	 * If the query set must be rebuilt, or a sub-basin is not yet part of
	 * it, the queries are rebuilt. Otherwise the existing assignments are
	 * checked and applied.
	 */

	public int prepareSubBasins(List components, String dssFileName)
	{
		boolean doBuild = false;

		int basinStatus = 0, basinCount = 0;

		if (isNeedsRebuild() == false)       // it is possible to reuse
		{
			Iterator iter = components.iterator();
			BasinElement3 element;
			BasinModel subModel;

			while (iter.hasNext())
			{
				element = (BasinElement3) iter.next();

				if (element.getComponentType().equals(ComponentType.SUB_BASIN))
				{
					subModel = (BasinModel) element;

					// Rebuild as soon as any sub-basin is missing from the queries or has no
					// initialized computation group.
					if (containsSubBasin(subModel) == false || hasPendingData(subModel) == false)
					{
						doBuild = true;
						break;
					}
				}
			}

		}  // computation must be rebuilt

		else
			doBuild = true;


		if (doBuild == true)       // rebuild the query set
		{
			basinStatus = buildQueries(components, dssFileName);

			// A successful build reports 0. Zero queries also gives 0, and a negative build error
			// is passed through.
			if (basinStatus > 0)     // a positive count means success
				basinStatus = 0;
		}

		else       // check the assignments and apply
		{
			BasinElement3
				element;

			BasinModel
				subBasin;

			int
				j,
				count = components.size();

			for (j = 0; j < count; j++)
			{
				element = (BasinElement3) components.get(j);

				if (element.getComponentType() == ComponentType.SUB_BASIN)
				{
					subBasin = (BasinModel) element;

					if (subBasin.attachComputationSet() == true)
					{
						BasinElementGroup group = subBasin.detachComputationSet();

						basinCount += group.applyLossRates();
					}
				}
			}

			// On the reuse path, -1 signals that at least one group applied loss rates.
			if (basinCount > 0)
				basinStatus = -1;

		}

		return basinStatus;

	}


	/**
	 * return true if the subbasin is a match.
	 */

	private boolean containsSubBasin(BasinModel subBasin)
	{
		boolean
			found = false;

		BasinElementGroup
			query;

		Iterator
			iter;

		iter = getQueries().iterator();

		while (iter.hasNext() == true)
		{
			query = (BasinElementGroup) iter.next();

			if (subBasin.equals(query.getModel()) == true)
			{
				found = true;
				break;
			}

			query = null;
		}

		return found;
	}

	/**
	 * Check the subbasin to see if it has a attached computation.
	 */

	private boolean hasPendingData(BasinModel subBasin)
	{
		boolean pending = false;
		BasinElementGroup group;

		group = subBasin.detachComputationSet();

		if (group != null && group.isInitialized() == true)
		{
			pending = true;
		}

		return pending;
	}

	/**
	 * Build the queries for the sub-basins from the cells in the given file.
	 *
	 * @return a negative value if there is a problem building the query,
	 *         otherwise the number of queries.
	 * @see hms.model.basin.BasinElementGroup
	 * @see Cell
	 */

	private int buildQueries(List components, String dssFileName)
	{
		getQueries().clear();

		// Start the bounds inverted so the first group's corners replace them. If no query is
		// built, the corners keep their previous values.
		float
			lowX = Float.MAX_VALUE,
			lowY = Float.MAX_VALUE,
			highX = - Float.MAX_VALUE,
			highY = - Float.MAX_VALUE;

		List
			cells;

		BasinLoader
			bldr;

		bldr = new BasinLoader();

		cells = bldr.loadCells(dssFileName);

		if (cells == null)
		{
			ErrorProcessor.notifyError(40044, new Object[]{dssFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return - 1;
		}

		int
			i,
			j,
			count,
			buildCount;

		buildCount = cells.size();

		count = components.size();

		BasinElement3
			element;

		for (i = 0; i < count; i++)
		{
			element = (BasinElement3) components.get(i);

			if (element.getComponentType() == ComponentType.SUB_BASIN && ((BasinModel) element).attachComputationSet())
			{
				BasinElementGroup group = ((BasinModel) element).detachComputationSet();

				Cell
					cell;

				int
					idx = - 1;

				for (j = 0; j < buildCount; j++)
				{
					cell = (Cell) cells.get(j);

					if (DataSettings.getNameComparator().compare(group.getName(), cell.getName()) == 0)       // match found
					{
						idx = 0;
						idx = group.initialize(cell);
						break;
					}

					cell = null;
				}

				// idx stays -1 when no cell name matches. Returning here leaves needsRebuild set,
				// and groups already added stay in the list until the next rebuild clears it.
				if (idx < 0)       // there was a problem initializing the query
				{
					ErrorProcessor.notifyError(40441, new Object[]{group.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return idx;
				}

				else
				{
					getQueries().add(group);

					HRAP
						loCorner,
						hiCorner;

					loCorner = group.getHrapOrigin();
					hiCorner = group.getHrapExtent();

					// expand the bounding HRAP corners
					float ox, oy, ex, ey;

					ox = loCorner.x;
					oy = loCorner.y;
					if (ox < lowX)
						lowX = ox;

					if (oy < lowY)
						lowY = oy;

					ex = hiCorner.x;
					ey = hiCorner.y;
					if (ex > highX)
						highX = ex;

					if (ey > highY)
						highY = ey;
				}

			}
			else if (element.getComponentType() == ComponentType.SUB_BASIN && (getMetModel().getSnowMethod().isGridded() || getMetModel().getEvapMethod().isGridded()))
			{
				BasinModel
					subBasin = (BasinModel) element;

				Cell
					cell;

				for (int x = 0; x < buildCount; x++)
				{
					cell = (Cell) cells.get(x);

					if (DataSettings.getNameComparator().compare(subBasin.getName(), cell.getName()) == 0)
					{
						subBasin.prepareFromBasin(cell);
						break;
					}

					cell = null;
				}


			}
		}

		if (getQueries().size() > 0)
		{
			lowerCorner.x = lowX;
			lowerCorner.y = lowY;

			upperCorner.x = highX;
			upperCorner.y = highY;

			// The missing-record action is static on BasinCell, so it applies to every cell.
			BasinCell.setMissingRecordAction( (metModel.isMissingDataToDefault() == true) ? (MissingRecordAction.USE_DEFAULT) : (MissingRecordAction.NO_DEFAULT));

		}

		setNeedsRebuild(false);
		return getQueries().size();
	}

	/**
	 *  Return the size of the built-up query set.
	 *
	 *  @return the size of the query set (0 for no queries)
	 */

	public int getQueryCount()
	{
		return getQueries().size();
	}


	/**
	 *  Dirty this object to need to rebuild the query set
	 */

	protected void setNeedsRebuild(boolean rebuild)
	{
		needsRebuild = rebuild;
		return;
	}


	/**
	 *  Indicate that the computation may be reused
	 *    depending upon whether or not the queries are the same.
	 */

	private boolean isNeedsRebuild()
	{
		return needsRebuild;
	}


	/**
	 *  Set the computation start and end times.
	 */

	public void setTimeWindow(HecTime start, HecTime end)
	{
		startTime.set(start);
		endTime.set(end);

		return;
	}


	/**
	 *  Set the pass on every query.
	 */

	public void setPass(int pass)
	{
		Iterator
			iter = getQueries().iterator();

		while (iter.hasNext() == true)
		{
			((BasinElementGroup) iter.next()).setTimeStep(pass);
		}

		return;
	}


	/**
	 *  Set the computation interval in minutes.
	 */

	public void setIntervalMinutes(int minutes)
	{
		intervalMinutes = minutes;
		return;
	}

	/*
	 *  The basin and the project reach the members above under the names below.
	 */

	public void release()
	{
		dispose();
	}

	public void setTimeInterval(int minutes)
	{
		setIntervalMinutes(minutes);
	}

	/** The computation items the gridded compute adds: its queries. */
	public int countComputeItems()
	{
		return getQueryCount();
	}


	/**
	 *  Calculate the number of computational intervals
	 *    between the start and end times.
	 */

	public int getTimeSteps()
	{
		int steps = 0;

		if (startTime.isDefined() == true && endTime.isDefined() == true)
		{
			int interval = DataManager.getTimeInterval();

			HecTime time = new HecTime(endTime);
			time.subtract(startTime);

			// Integer division drops any partial interval.
			steps = time.value() / interval;
		}

		return steps;
	}

	public void removeSubBasin(BasinModel si)
	{
		getQueries().remove(si.detachComputationSet());
	}

	/**
	 * Compute the basin over the time window.
	 *
	 * @param timeInterval is the interval between computations
	 * @return the compute status; 0 on success, otherwise an error or cancel status.
	 * @see Cell
	 * @see BasinElementGroup
	 *
	 */

	public int compute(boolean writeOutput, String timeInterval)
	{
		int
			status = 0,
			step = 0,
			time_steps,
			timeInc;

		BasinElementGroup
			query;

		Iterator
			iter;

		// With no output requested and no query holding input for this interval, nothing is
		// computed and success is reported.
		if (writeOutput == true || appliesTo(timeInterval) == true)
		{
			if (startTime.isDefined() == true && endTime.isDefined() == true)
			{
				time_steps = DataManager.getNumberOfIntervals();

				List
					list;

				// initialize the queries

				list = getQueries();

				iter = list.iterator();

				while (iter.hasNext() == true)
				{
					query = (BasinElementGroup) iter.next();

					if (writeOutput == true || query.isUpdateRequired(timeInterval) == true)
					{
						if ( (status = query.beginRun(time_steps)) != 0)
							return status;
					}

					query = null;
				}


				MeteorologyManager
					mm;

				mm = getMetModel();

				if (mm.getShortWaveMethod().isGridded() == true)
					mm.getShortWaveController().reset();

				if (mm.getLongWaveMethod().isGridded() == true)
					mm.getLongWaveController().reset();

				if (mm.getSnowMethod().isGridded() == true)
				{
					GriddedSnowController gsc;

					gsc = (GriddedSnowController) mm.getSnowController();
					gsc.getCount();
				}

				DataManager.getParameterGridManager().initialize();


				// now iterate through all of the time steps

				step = 0;

				timeInc = DataManager.getTimeInterval();

				GriddedPrecip2
					gp;

				gp = (GriddedPrecip2) mm.getPrecipController();
				gp.resetEmptyCount();

				GridInfo
					g;


				// Compute the meteorology once before we process the basins.
				//
				mm.computeIfEnabled(startTime, endTime, timeInc);

				g = mm.getGridInfo();

				if (g == null)
				{
					ErrorProcessor.notifyError
						(
							40447,
							null,
							ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST
						);

					return - 1;
				}

				// Uses the corners set by buildQueries, so the queries must be built before
				// compute.
				writeGridOutput(getMetModel().getGridName(), g);

				HecTime
					calcTime = new HecTime(startTime);

				// Steps are stamped at the end of each interval, and the end time is included. For
				// example, start 00:00, end 02:00 and 30 minutes gives steps 1 to 4 at 00:30,
				// 01:00, 01:30 and 02:00.
				calcTime.addMinutes(timeInc);

				// align the next output time on the interval increment.

				alignNextTime(calcTime);

				while (calcTime.compareTimes(endTime) <= 0)
				{
					if (step > 0)
					{
						// Cleared before every step except the first. A value of -1 is left as it
						// is.
						if (BasinCell.stepAccumulation != -1)
							BasinCell.stepAccumulation = 0;

					}

					step++;

					// Only a negative status stops the run, and it is always reported as -1.
					if ( (status = computeStep(step, calcTime, timeInc, timeInterval)) < 0)
						return - 1;

					calcTime.addMinutes(timeInc);

					// Let other threads run between steps.
					Thread.yield();
				}

				if (gp.getEmptyCount() == 0)
				{
					ErrorProcessor.notifyError
						(
							40443,
							new Object[]
								{
									gp.getGridParam().getPathPartA(),
									gp.getGridParam().getPathPartB(),
									gp.getGridParam().getPathPartC(),
									gp.getGridParam().getPathPartD(),
									gp.getGridParam().getPathPartE()
								},

							ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST
						);

					return - 2;

				}

				else
				{
					// reset the queries

					list = getQueries();

					iter = list.iterator();

					while (iter.hasNext() == true)
					{
						query = ( (BasinElementGroup) iter.next());

						if (query.isUpdateRequired(timeInterval) == true)
						{
							query.prepareRun();
						}

						query = null;
					}

					list = null;
					iter = null;
				}

				mm.setComputeDirty(false);   // computation provided

				return 0;
			}

			else
			{
				ErrorProcessor.notifyError
					(
						40442,
						null,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST
					);

				return - 2;
			}

		}

		else
		{
			return 0;      // just indicate success
		}

	}

	private int computeStep(int step, HecTime calcTime, int timeInc, String timeInterval)
	{
		int
			status;

		notifyBeginCompute(calcTime);

		// Compute the meteorology for this interval for all the sub-basins that require it.
		//
		status = getMetModel().computeStepAll
			(
				queriesFor(timeInterval), step, calcTime, timeInc
			);

		if (status < 0)
		{
			return status;
		}

		// Do the basin calculations
		//
		BasinElementGroup
			query;

		Iterator iter;

		iter = getQueries().iterator();

		while (iter.hasNext() == true)
		{
			query = (BasinElementGroup) iter.next();

			if (query.isUpdateRequired(timeInterval) == true)
			{
				if ( (status = query.accumulateStep(step, calcTime, timeInc)) != 0)
					return status;
			}

			query = null;
		}

		// Now update the loss rate accrual for gridded methods.
		//
		if (DataManager.getModel().isGridOutputEnabled() == true)
			updateLoss(calcTime, timeInc, getModel().getUnitSystem());

		notifyEndCompute(calcTime);

		// See if our parent wants us to blow up...
		//
		if (checkAbort() != 0)
		{
			return - 1;
		}
		return 0;
	}

	/**
	 *  Return the basin model being computed.
	 */

	private Basin getModel()
	{
		return model;
	}


	/**
	 *  Create a smaller collection which only includes sub-basins
	 *    (i.e. BasinElementGroups) that have available inputs.
	 *
	 *  @return a temporary list of BasinElementGroups containing the inputs.
	 */

	private List queriesFor(String timeInterval)
	{
		Iterator iter;
		BasinElementGroup element;
		List temporary;

		temporary = new ArrayList();

		iter = getQueries().iterator();

		while (iter.hasNext() == true)
		{
			element = (BasinElementGroup) iter.next();

			if (element.isUpdateRequired(timeInterval) == true)
			{
				temporary.add(element);
			}
		}

		return temporary;
	}


	/**
	 *  Remove the element listener from the observers.
	 */

	public void removeListener(ElementComputeListener listener)
	{
		synchronized (elementListeners)
		{
			elementListeners.remove(listener);
		}

		return;
	}


	/**
	 *  Return the queries for the basin.
	 */

	private List getQueries()
	{
		return queries;
	}


	/**
	 *  Notification of beginning of computation.
	 */

	private void notifyBeginCompute(HecTime time)
	{
		List
			temporary;

		synchronized (elementListeners)
		{
			// Take a snapshot under the lock and notify outside it, so a listener can detach
			// during its callback without disturbing the iteration or being called while the lock
			// is held.
			temporary = new ArrayList(elementListeners);
		}

		ElementComputeListener
			listener;

		Iterator
			iter;

		iter = temporary.iterator();

		while (iter.hasNext() == true)
		{
			listener = (ElementComputeListener) iter.next();

			listener.beginCompute(time);

		}

		return;
	}


	/**
	 *  Notification of ending of computation.
	 */

	private void notifyEndCompute(HecTime time)
	{
		List
			temporary;

		synchronized (elementListeners)
		{
			temporary = new ArrayList(elementListeners);
		}

		ElementComputeListener
			listener;

		Iterator
			iter;

		iter = temporary.iterator();

		while (iter.hasNext() == true)
		{
			listener = (ElementComputeListener) iter.next();

			listener.endCompute(time);
		}

		return;
	}

	private int checkAbort()
	{
		if (ModelComponent.isAbortRequested() == true)
		{
			ErrorProcessor.notifyError(40446, null, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			return - 1;
		}

		return 0;
	}


	/**
	 *  export snow, loss, and other information
	 */

	public void writeOutput(
		String dssFileName, String mwFileName, String timeInterval)
	{
		if (DataManager.getModel().isGridOutputEnabled() == true)
		{
			String gridName = getMetModel().getGridName();

			getSnowComputer().setName(gridName);

			getLossComputer().setName(gridName);

			getSnowComputer().processRecord(dssFileName, mwFileName, timeInterval);

			getLossComputer().processRecord(dssFileName, mwFileName, timeInterval);
		}

		return;
	}


	/**
	 * export snow, loss, and other information as grids
	 *
	 * @param gridName is the grid name of the output
	 * @param info     is the GridInfo
	 */

	private void writeGridOutput(String gridName, GridInfo info)
	{
		if (DataManager.getModel().isGridOutputEnabled() == true)
		{
			// create our own grid info, limited to the extent of the queries

			GridInfo dsi = null;


			if (info instanceof AlbersInfo)
			{
				// setCellInfo is applied to this new object, not to the given info.
				AlbersInfo albersInfo = new AlbersInfo( (AlbersInfo) info);
				dsi = albersInfo;
			}

			else
			if (info instanceof HrapInfo)
			{
				HrapInfo hrapInfo = new HrapInfo( (HrapInfo) info);
				dsi = hrapInfo;
			}

			else
			{
				// Only Albers and HRAP grids are supported.
				throw new IllegalArgumentException("Programmer Error: Unknown GridInfo type");
			}

			// Width and height count both corner cells. For example, x from 10 to 14 gives 5
			// columns. The int casts truncate fractional corners.
			dsi.setCellInfo
				(
					(int) lowerCorner.x,

					(int) lowerCorner.y,

					(int) (upperCorner.x - lowerCorner.x + 1.0F),

					(int) (upperCorner.y - lowerCorner.y + 1.0F),

					info.getCellSize()
				);

			DataProcessor dp;

			dp = getSnowComputer();

			dp.processGrid(gridName, dsi);


			dp = getLossComputer();

			dp.processGrid(gridName, dsi);

		}

		return;
	}


	/**
	 *  Return the computation interval in minutes.
	 */

	private int getIntervalMinutes()
	{
		return intervalMinutes;
	}


	/**
	 *  Set the next computation time to the first interval
	 *    boundary at or after the given time.
	 */

	private void alignNextTime(HecTime time)
	{
		int interval = getIntervalMinutes();

		// With a non-positive interval nextComputeTime is never set. isDue() then always returns
		// false, so it is never read.
		if (interval > 0)
		{
			// first, build a minutes part from the computation date
			// (that is why we cannot use the passed-in parameter
			//      as our template

			HecTime timeIter = new HecTime(time.date(), "0000");

			// Next, add the interval time while the earliest time to
			//      compute is greater than the current time step.

			while (timeIter.lessThan(time) == true)
			{
				timeIter.addMinutes(interval);
			}

			// since the time iterator is now set correctly,
			//    now it becomes the earliest time from which
			//    computation may begin.

			nextComputeTime = timeIter;
		}

		return;
	}


	/**
	 *  Advance the next computation time by the interval.
	 */

	private void advanceNextTime()
	{
		int interval = getIntervalMinutes();

		getNextComputeTime().addMinutes(interval);

		return;
	}


	/**
	 *  Return the next computation date.
	 */

	private HecTime getNextComputeTime()
	{
		return nextComputeTime;
	}


	/**
	 *  Check to see if the desired time instance reaches the next time
	 *    to write.
	 *
	 *  @return true if it is a time to do the operation,
	 *          false if it is not.
	 */

	private boolean isDue(HecTime time)
	{
		boolean flag = false;

		int interval = getIntervalMinutes();

		if (interval > 0)
		{
			if (time.greaterThanEqualTo(getNextComputeTime()) == true)
			{
				flag = true;
			}
		}

		return flag;
	}


	/**
	 *  Accumulate the loss totals and, when due, process
	 *    the snow and loss output.
	 *
	 *  @param time is the time now in computation
	 *  @param interval is the meteorology interval in minutes
	 */

	private void updateLoss(HecTime time, int interval, int unitSystem)
	{
		// createLossComputer always returns a GriddedLossSeries or subclass, so this cast holds.
		GriddedLossSeries series = (GriddedLossSeries) getLossComputer();
		series.accumulateTotals();

		if (isDue(time) == true)
		{
			// The processed period is the meteorology interval ending at the current time. For
			// example, time 02:00 with interval 15 covers 01:45 to 02:00.
			HecTime time1 = new HecTime(time);
			time1.subtractMinutes(interval);

			getSnowComputer().process(time1, time, unitSystem);

			// then the deficit/loss now...

			series.process(time1, time, unitSystem);
			// Advance only after processing, so the next output falls one output interval later.
			advanceNextTime();
		}

		return;
	}


	/**
	 *  Return the current snow computation instance.
	 *
	 *  @return the data processor.
	 */

	private DataProcessor getSnowComputer()
	{
		// The processor is created once, from the snow method current at first use. Later met
		// model changes are not picked up.
		if (snowComputer == null)
			snowComputer = createSnowComputer(getMetModel().getSnowMethod());

		return snowComputer;
	}

	/**
	 *  Create the appropriate data processor based on
	 *    the snow method of the met model
	 *
	 *  @param method is the snow method (i.e. temp/index, or energy budget, or none)
	 */

	private DataProcessor createSnowComputer(SnowMethod method)
	{
		DataProcessor dp = null;

		if (method.equals(SnowMethod.GRIDDED_ENERGY_BUDGET) == true)
		{
			dp = new GridSnowMetSet(getQueries());
		}

		else
		if (method.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX) == true)
		{
			dp = new GriddedSnowPack(getQueries());
		}

		else
		{
			dp = new NoOpBasinListener(getQueries());
		}

		return dp;
	}

	/**
	 *  Return the current loss computation instance.
	 *
	 *  @return the data processor.
	 */

	private DataProcessor getLossComputer()
	{
		if (lossComputer == null)
			lossComputer = createLossComputer();

		return lossComputer;
	}

	/**
	 *  Create the appropriate data processor based on
	 *    the loss rate methods of the basins with queries.
	 */

	private DataProcessor createLossComputer()
	{
		GriddedLossSeries series = null;

		Iterator
			iter;

		BasinElementGroup
			bec;

		iter = getQueries().iterator();

		List
			queriedBasins;

		queriedBasins = new ArrayList(getQueries().size());

		while (iter.hasNext() == true)
		{
			bec = (BasinElementGroup) iter.next();

			queriedBasins.add(bec.getName());
		}


		// One sub-basin using either deficit method makes the whole query set use the deficit
		// series.
		if (getModel().hasSubBasinWithLossRate(queriedBasins, LossRateMethod.GRIDDED_DEFICIT_CONSTANT) == true)
		{
			series = new GriddedLossSeriesWithDeficit(getQueries());
		}

		else
		if (getModel().hasSubBasinWithLossRate(queriedBasins, LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT) == true)
		{
			series = new GriddedLossSeriesWithDeficit(getQueries());
		}

		else
		{
			series = new GriddedLossSeries(getQueries());
		}

		return series;
	}
}
