/*
 * Controller for the gridded radiation method. It holds the name of a solar-radiation parameter
 * grid, resolves and caches that grid, and at each step reads one grid for the interval ending at
 * the step time and pushes it into every subbasin's GridRadiation2 calculator. A
 * GridParameterListener on the resolved grid calls refreshGrid when the grid changes, which
 * empties the cache so getGridParameter looks the grid up again on next use. setGridName swaps
 * that listener and notifies GridRadiationObserver listeners; parsing and renames go through it.
 */
package hms.model.met.radiation;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.ParameterRecord;
import hms.util.TaskExecutor;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridRadiation extends GriddedRadiationBase {
	public GridRadiation(MeteorologyManager manager, RadiationType type) {
		super(manager,type);
		this.gridName = "";
		this.gridParameter = null;
		gridListener = null;
	}
	
	/**
	 * Attaches a listener of its own to the resolved grid, so the copy hears grid changes apart
	 * from the source.
	 */
	public GridRadiation(GridRadiation source, MeteorologyManager manager) {
		super(source,manager);
		this.gridName = source.gridName;
		ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.SOLAR_RADIATION);
		if (grid != null) {
			gridListener = new GridParameterListener(this,this,grid);	
		}
		this.gridParameter = grid;
	}	
	
	/**
	 * The listener is detached before the base disposal so the grid no longer calls refreshGrid on
	 * this controller.
	 */
	public void dispose() 
	{
		if (gridListener != null) {
			gridListener.detach();
			gridListener = null;
		}
		
		gridParameter = null;
		
		super.dispose();
	}
	
	/**
	 * Sets the grid reader's window and interval and hands the reader to the thread pool, so the
	 * read runs apart from this call. Nothing happens when no grid resolves.
	 */
	public void updateTimeWindow(HecTime start, HecTime end, int minutes) 
	{
		ParameterGrid grid = getGridParameter();
		if (grid != null) {
			grid.getReader().setStartTime(start);
			grid.getReader().setEndTime(end);
			grid.getReader().setInterval(minutes);
			grid.getReader().setMode(2);
			TaskExecutor.submitPooled(grid.getReader());
		}
	}

	public void setStep(int step) 
	{
	}

	public RadiationMethod getMethod() 
	{
		return RadiationMethod.GRID;
	}
	
	/**
	 * A null or empty name reports a note and then, through the valid flag, a second error, adding
	 * 2; a named grid that is missing or has no data adds 1. Example: no name and a base count of
	 * 0 returns 2.
	 */
	public int validateAll(List errors)
	{
		int count = 0;
		boolean valid = true;
		String grid = getGridName();
		
		if (grid == null || grid.length() == 0) {
			valid = false;
			count++;
			Object[] argArray = { getRadiationType().displayString() };
			ErrorProcessor.notifyError(22000,
									   argArray,
									   ErrorLevel.NOTE,
									   ErrorDestination.DISPLAYLIST);
		} else {
			ParameterGrid parameter = getGridParameter();
			if (parameter == null || !parameter.isDataAvailable(false)) {
				count++;
				Object[] argArray = { grid };
				ErrorProcessor.notifyError(22001,
										   argArray,
										   ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
			}
		}
		
		if (!valid) {
			count++;
			ErrorProcessor.notifyError(22002,
									   null,
									   ErrorLevel.ERROR,
									   ErrorDestination.DISPLAYLIST);
		}
		
		return count + super.validateAll(errors);
	}
	
	/**
	 * Reads one grid for the minutes before time and applies it to each subbasin's calculator for
	 * this radiation type; minutes 60 reads the hour ending at time. Each calculator must be a
	 * GridRadiation2, or the cast throws. With no grid data it returns -1 before touching any
	 * subbasin.
	 */
	public int applyToElements(List elements, int grid, HecTime time, int minutes)
	{
		int status = 0;
		HecTime endTime = new HecTime(time);
		HecTime startTime = new HecTime(endTime);
		startTime.subtractMinutes(minutes);
		
		GridData data = fetchGridData(startTime, endTime);
		
		if (data == null) {
			return -1;
		}
		
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			MetSubbasin subbasin = (MetSubbasin) iter.next();
			GridRadiation2 element = null;
			if (isShortWave()) {
				element = (GridRadiation2) subbasin.getShortWaveRadiation();
			}
			else {
				element = (GridRadiation2) subbasin.getLongWaveRadiation();
			}
			element.applyGridData(time,(endTime.value()-startTime.value())* 60, data, getRadiationType());
		}
		return status;
	}	
	
	/**
	 * Same steps, taking the met model from each BasinElementGroup; a null grid is still passed
	 * on, and GridRadiation2.applyGridData then sets every cell to zero without reporting.
	 */
	public int applyToBasins(List elementGroups, int grid, HecTime time, int minutes)
	{
		int status = 0;
		HecTime endTime = new HecTime(time);
		HecTime startTime = new HecTime(endTime);
		startTime.subtractMinutes(minutes);
		
		GridData data = fetchGridData(startTime, endTime);
		
		for (Iterator iter = elementGroups.iterator(); iter.hasNext();) {
			BasinElementGroup group = (BasinElementGroup) iter.next();
			MetSubbasin basin = group.getMetModel();
			GridRadiation2 element = null;
			if (isShortWave()) {
				element = (GridRadiation2) basin.getShortWaveRadiation();
			}
			else {
				element = (GridRadiation2) basin.getLongWaveRadiation();
			}
			element.applyGridData(time, (endTime.value() - startTime.value())* 60, data, getRadiationType());
		}
		return status;
	}

	/**
	 * Same loop over BasinModel objects, taking each model's met model; every basin is visited and
	 * the result is always 0.
	 */
	public int applyUntilFailure(List basins, int grid, HecTime time, int minutes) 
	{
		int result = 0;
		HecTime endTime = new HecTime(time);
		HecTime startTime = new HecTime(endTime);
		startTime.subtractMinutes(minutes);
		
		GridData data = fetchGridData(startTime, endTime);

		for (Iterator iter = basins.iterator(); iter.hasNext();) {
			BasinModel basin = (BasinModel) iter.next();
			MetSubbasin tt = basin.getMetModel();
			GridRadiation2 element = null;
			if (isShortWave()) {
				element = (GridRadiation2) tt.getShortWaveRadiation();
			}
			else {
				element = (GridRadiation2) tt.getLongWaveRadiation();
			}
			element.applyGridData(time, (endTime.value()-startTime.value())*60, data, getRadiationType());
		}
		
		return result;
	}
	
	/**
	 * Returns null when no grid resolves or the read reports a negative status.
	 */
	private GridData fetchGridData(HecTime startTime, HecTime endTime) 
	{
		intContainer status = new intContainer();
		ParameterGrid grid = getGridParameter();
		GridData data = null;
		
		if (grid != null) {
			// With compute enabled the grid comes from getGrid, otherwise from getGridInWindow,
			// for the same window. A negative status reports the window and discards whatever was
			// returned.
			if (getMetModel().isComputeEnabled()) {
				data = grid.getGrid(startTime, endTime, 2, status);
			} else {
				data = grid.getGridInWindow(startTime, endTime, 2, status);
			}
			if (status.value < 0) {
				Object[] argArray = { startTime.toString(), endTime.toString() };
				ErrorProcessor.notifyError(21604,
										   argArray,
										   ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
				data = null;
			}
		}
		
		return data;
	}
	
	/**
	 * Looks the grid up only while nothing is cached. A non-null name that finds no grid reports
	 * an error and leaves the cache null, so the next call looks up and reports again.
	 */
	private ParameterGrid getGridParameter() 
	{
		if (gridParameter == null) {
			ParameterGrid grid = null;
			String name = getGridName();
			if (name != null && name.length() > 0) {
				grid = DataManager.getParameterGridManager().findParameterGrid(name, ParameterGridType.SOLAR_RADIATION);
			}
			
			if (name != null && grid == null) {
				Object[] argArray = { name };
				ErrorProcessor.notifyError(21601,
										   argArray,
										   ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
			}
			gridParameter = grid;
		}
		return gridParameter;
	}
	
	/**
	 * The grid's data was updated, cleared or replaced: the cached grid is looked up again on
	 * next use and the method computes again.
	 */
	synchronized public void refreshGrid()
	{
		gridParameter = null;
		setNeedsRefresh(true);
	}

	synchronized public String getGridName() 
	{
		return gridName;
	}
	
	synchronized public void setGridName(String name) 
	{
		// Returns early only when both names are non-null and equal under the configured name
		// comparator; otherwise the old listener is detached and a new one is attached to the
		// newly resolved grid.
		if (gridName != null && name != null) {
			if (DataSettings.getNameComparator().equals(gridName,name)) {
				return;
			}
		}
		
		gridName = name;
		
		if (gridListener != null) {
			gridListener.detach();
			gridListener = null;
		}
		
		ParameterGrid grid = DataManager.findParameterGrid(gridName, ParameterGridType.SOLAR_RADIATION);
		if (grid != null) {
			gridListener = new GridParameterListener(this,this,grid);
		}
		gridParameter = grid;		
		
		notifyGridChanged(gridName);
	}	
	
	/**
	 * Adds one to the base count when a solar-radiation grid named previousName, under the name
	 * comparator, is this controller's grid; setGridName then attaches to the grid under its new
	 * name.
	 */
	public int onParameterRenamed(String previousName, String newName, ParameterGridType type) 
	{
		int result = super.onParameterRenamed(previousName,newName,type);
		if (type.equals(ParameterGridType.SOLAR_RADIATION)) {
			String grid = getGridName();
			if (DataSettings.getNameComparator().equals(previousName,grid)) {
				setGridName(newName);
				result++;
			}
		}
		return result;
	}	
	
	/**
	 * Reads only records not yet processed. A long-wave grid-name key read by a short-wave
	 * controller goes to the met model's long-wave controller if that is a GridRadiation, and the
	 * short-wave key the other way; otherwise the record stays unprocessed. RadiationGridName sets
	 * this controller whatever its type.
	 */
	public void parseCommands(List commands) 
	{
		int count = commands.size();
		for (int i = 0; i < count; i++) {
			ParameterRecord p = (ParameterRecord) commands.get(i);	
			if (p.processed) {
				continue;
			}
			
			if (p.key.equalsIgnoreCase("Long-WaveRadiationGridName")) {
				if (this.isLongWave()) {
					setGridName(p.value);
					p.processed = true;
				} else {
					RadiationController controller = getMetModel().getLongWaveController();
					if (controller != null && controller instanceof GridRadiation) {
						((GridRadiation) controller).setGridName(p.value);
						p.processed = true;
					}
				}
			} else if (p.key.equalsIgnoreCase("Short-WaveRadiationGridName")) {
				if (this.isShortWave()) {
					setGridName(p.value);
					p.processed = true;
				} else {
					RadiationController controller = getMetModel().getShortWaveController();
					if (controller != null && controller instanceof GridRadiation) {
						((GridRadiation) controller).setGridName(p.value);
						p.processed = true;
					}
				}
			} else if (p.key.equalsIgnoreCase("End")) {
				// The loop does not stop at End, so records after it are still read.
				p.processed = true;
			} else if (p.key.equalsIgnoreCase("Long-WaveMethod")) {
				p.processed = true;
			} else if (p.key.equalsIgnoreCase("EndLong-WaveMethod")) {
				p.processed = true;
			} else if (p.key.equalsIgnoreCase("Short-WaveMethod")) {
				p.processed = true;
			} else if (p.key.equalsIgnoreCase("EndShort-WaveMethod")) {
				p.processed = true;
			} else if (p.key.equalsIgnoreCase("RadiationGridName")) {
				setGridName(p.value);
				p.processed = true;
			}
		}
	}
	
	/**
	 * The grid name is written only when non-empty; writing then clears the refresh flag.
	 */
	public int writeParameters(PrintWriter writer)
	{
		super.writeParameters(writer);
		String grid = getGridName();
		if (grid != null && grid.length() > 0) {
			writer.println("     Radiation Grid Name: " + grid);
		}
		
		writer.println("End:");
		setNeedsRefresh(false);
		
		return 0;
	}
	
	/**
	 * Marks the controller for refresh and validated, then calls onGridChanged on each
	 * GridRadiationObserver. The listener list is copied under its lock so observers may change it
	 * during the callback; other listener types fail the cast and are skipped.
	 */
	private void notifyGridChanged(String name) 
	{
		setNeedsRefresh(true);
		setValidated(true);
		ArrayList queue = null;
		
		synchronized (listeners) {
			queue = new ArrayList(listeners);
		}
		
		for (Iterator iter = queue.iterator(); iter.hasNext();) {
			RadiationObserver observer = (RadiationObserver) iter.next();
			try
			{
				GridRadiationObserver gridObserver = (GridRadiationObserver) observer;
				gridObserver.onGridChanged(name);
			} catch (ClassCastException cce) {
				// nothing to do other than ignore this listener.
			}
		}
	}	
	
	/**
	 * The source must be a GridRadiation2; the copy is named after the subbasin.
	 */
	public Radiation copyFor(Radiation source, MetSubbasin metModel) 
	{
		GridRadiation2 element = new GridRadiation2((GridRadiation2) source, metModel);
		element.setName(metModel.getSubbasinName());
		return element;
	}
	
	public Radiation createCalculator(MetSubbasin metModel) 
	{
		GridRadiation2 element = new GridRadiation2(metModel, getElementCount(), getRadiationType());
		element.setName(metModel.getSubbasinName());
		return element;
	}
	
	private String gridName;
	/**
	 * Cached grid; null when not yet resolved, not found, or cleared by refreshGrid.
	 */
	private ParameterGrid gridParameter;
	/**
	 * Listener on the grid found by the last setGridName or copy; null when no grid was found.
	 */
	private GridParameterListener gridListener;
}
