package hms.model.met;

import hec.heclib.grid.HRAP;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ParameterValue;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.Cell;
import hms.model.data.DataContext;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.freqhypstorm.GridAveragePrecip;
import hms.model.met.freqhypstorm.MetMethod;
import hms.model.met.freqhypstorm.PrecipElement;
import hms.model.met.evapotrans.EtContext;
import hms.model.met.evapotrans.EtParams;
import hms.model.met.evapotrans.EvapController;
import hms.model.met.evapotrans.EvapElement;
import hms.model.met.evapotrans.GriddedPenmanEt;
import hms.model.met.evapotrans.GriddedPriestleyEt;
import hms.model.met.evapotrans.MonthlyEvapotrans;
import hms.model.met.evapotrans.NoneEtComputation;
import hms.model.met.evapotrans.PenmanMonteithEt;
import hms.model.met.evapotrans.PriestleyTaylorEt;
import hms.model.met.evapotrans.SpecifiedEt;
import hms.model.met.radiation.Radiation;
import hms.model.met.radiation.RadiationController;
import hms.model.met.radiation.RadiationType;
import hms.model.met.snow.GriddedComputation;
import hms.model.met.snow.GriddedSnowMethod;
import hms.model.met.snow.SnowComputation;
import hms.model.met.snow.SnowElement;
import hms.model.project.OptimizerConfig;
import hms.util.NameUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This object provides a container for the meteorology
 * methods applied to a single subbasin. Each kind of
 * method (precipitation, snow, evapotranspiration, short
 * and long wave radiation) is guarded by its own lock.
 */

public class MetSubbasin implements Comparable {
	/** A human readable name for the subbasin. */
	protected String subbasinName;
	private MeteorologyManager	owner;
	/** The name of the evapotranspiration zone. */
	protected String			etZoneName;
	/** Copy of the parameter snapshot. */
	private ParameterValue	snapshot;
	/** The precipitation element and its listener, used with the precipLock. */
	protected PrecipElement	precipitation;
	private MetMethodListener precipLink;
	private ReentrantLock	precipLock = new ReentrantLock();
	/** The snow element and its listener, used with the snowLock. */
	protected SnowElement	snow;
	private SnowListener	snowLink;
	private ReentrantLock	snowLock = new ReentrantLock();
	/** The evapotranspiration element and its listener, used with the evapLock. */
	protected EvapElement	evapotranspiration;
	private EvapotransListener	evapLink;
	private ReentrantLock		evapLock = new ReentrantLock();
	/** The short wave element and its listener, used with the shortWaveLock. */
	private Radiation			shortWave;
	private RadiationListener	shortWaveLink;
	private ReentrantLock		shortWaveLock = new ReentrantLock();
	/** The long wave element and its listener, used with the longWaveLock. */
	private Radiation			longWave;
	private RadiationListener	longWaveLink;
	private ReentrantLock		longWaveLock = new ReentrantLock();
	private BasinModel	basin;
	private List attachedItems = new ArrayList();
	private HRAP		gridOrigin = new HRAP();
	private HRAP		gridExtent = new HRAP();
	/** The subbasin area the basin gives before each preparation. */
	private ParameterValue	area = new ParameterValue();
	/** The grid cells of a gridded subbasin, given before each time step. */
	private List		gridCells = new ArrayList();
	private int		unitSystem;
	/** Compute (results out of date) and model (unsaved changes) flags. */
	private boolean		computeDirty = true;
	private boolean		modelDirty;
	private boolean		computeSkipped;
	private boolean		qualityEnabled = true;

	/** The listeners notified of changes to this subbasin. */
	protected List	listeners;

	/**
	 * The MetSubbasin constructor initializes all methods to null.
	 */

	public MetSubbasin(String name, MeteorologyManager owner) {
		this.subbasinName = name;
		this.owner = owner;
		this.etZoneName = "";
		this.precipitation = null;
		this.snow = null;
		this.evapotranspiration = null;
		shortWave = null;
		longWave = null;
		this.basin = null;

		this.listeners = new ArrayList();
	}  //  MetSubbasin

	/**
	 * This constructor copies the other subbasin's data to this
	 * subbasin. Note that the precipitation, snow, and
	 * evapotranspiration elements are modified copies of the
	 * method passed in.
	 */
	public MetSubbasin(
		MetSubbasin other,
		MeteorologyManager owner,
		MetMethod metMethod,
		SnowComputation snowMethod,
		EvapController etMethod,
		RadiationController shortWaveMethod,
		RadiationController longWaveMethod,
		DataContext dataContext) 
	{
		super();
		this.subbasinName = other.subbasinName;
		this.owner = owner;
		this.etZoneName = other.etZoneName;
		this.precipitation = null;
		snow = null;
		evapotranspiration = null;
		shortWave = null;
		longWave = null;
		this.basin = null;

		this.listeners = new ArrayList();
// The copies are modified versions of the other data
		if (other.precipitation != null) {
			// A null copy (unknown precipitation kind) leaves precipitation null and creates no
			// listener link, so this subbasin simply has no precipitation method.
			this.precipitation = copyPrecipitation(other.precipitation, metMethod, dataContext);
			if (this.precipitation != null) {
				this.precipLink = new MetMethodListener(this, precipitation);
			}
		} // end if
		if (other.snow != null) {
			// Only the snow copy is re-pointed at this subbasin after creation; the other copies
			// receive this subbasin through their constructors or createElement.
			snow = this.copySnow(other.snow, snowMethod);
			if (snow != null) {
				snow.setSubbasinElement(this);
				this.snowLink = new SnowListener(this, snow);
			}
		} // end if
		if (other.evapotranspiration != null) {
			evapotranspiration = 
			 	this.copyEvapotranspiration(other.evapotranspiration, etMethod);
			if (evapotranspiration != null) {
				this.evapLink = new EvapotransListener(this, evapotranspiration);
			}
		} // end if
		if (other.shortWave != null) {
			shortWave = copyRadiation(other.shortWave, shortWaveMethod);
			if (shortWave != null) {
				this.shortWaveLink = new RadiationListener(this, shortWave);
			}
		}
		if (other.longWave != null) {
			longWave = copyRadiation(other.longWave, longWaveMethod);
			if (longWave != null) {
				this.longWaveLink = new RadiationListener(this, longWave);
			}
		}
	}  //  MetSubbasin

	/**
	 * Add a subbasin listener.
	 * 
	 * @param listener The new listener.
	 */
	public void addListener(SubbasinListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}  //synchronized listeners
	}  //  addListener

	/**
	 * Remove a subbasin listener.
	 * 
	 * @param listener The listener to be removed.
	 */
	public void removeListener(SubbasinListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}  //synchronized listeners
	}  //  removeListener

	/**
	 * Clean up to prepare for shutdown.
	 */
	public void dispose() {
		if (this.listeners != null) {
			if (this.listeners.size() > 0) {
				synchronized (this.listeners) {
					// Listeners are notified from a snapshot so that a listener removing itself in
					// subbasinDisposed cannot disturb the iteration.
					List copyList = new ArrayList(this.listeners);
					SubbasinListener listItem = null;
					for (Iterator iter = copyList.iterator(); iter.hasNext();) {
						listItem = (SubbasinListener) iter.next();
						listItem.subbasinDisposed();
					}
					this.listeners.clear();
				}  //synchronized listeners
			} // end if listeners
		} // end if listeners
		// The precipitation, ET, snow and radiation elements are released after the listeners are
		// cleared, so no detach notifications reach the listeners that were just told of disposal.
		this.releasePrecipitation();  // unlinks listeners

		releaseEvapotranspiration();
		releaseSnow();
		releaseShortWave();
		releaseLongWave();
		this.basin = null;
	}  //  dispose

	/**
	 * This compareTo compares two subbasins by name. 
	 */
	public int compareTo(Object obj) {
		MetSubbasin other = (MetSubbasin) obj;
		String myString = other.getSubbasinName();
		// Ordering uses the shared collator, so it agrees with equals, which also compares names
		// through the collator.
		return DataSettings.getCollator().compare(getSubbasinName(), myString);
	}  //  compareTo

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the start of the run.
	 */
	final void notifyStart() {

		List copyList = null;

		synchronized (listeners) {
			// The list is copied under its monitor and the callbacks run outside it, so a listener
			// may add or remove listeners during the callback without a
			// ConcurrentModificationException and without holding the monitor.
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).runStarted();
		} // end while
	}  //  notifyStart

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the end of the run.
	 */
	final void notifyStop() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).runStopped();
		} // end while
	}  //  notifyStop

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the addition of
	 * a precipitation method.
	 */
	private void notifyPrecipAttached() {

		List copyList = null;
		synchronized (this.listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).precipAttached();
		} // end while
	}  //  notifyPrecipAttached

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the removal of
	 * a precipitation method.
	 */
	private void notifyPrecipDetached() {

		List copyList = null;
		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).precipDetached();
		} // end while
	}  //  notifyPrecipDetached

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to a reset.
	 */
	final void notifyReset() {

		List copyList = null;
		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).runReset();
		} // end while
	}  //  notifyReset

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the addition of
	 * an evapotranspiration method.
	 */
	private void notifyEvapAttached() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).evapAttached();
		} // end while
	}  //  notifyEvapAttached

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the removal of
	 * an evapotranspiration method.
	 */
	private void notifyEvapDetached() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).evapDetached();
		} // end while
	}  //  notifyEvapDetached

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the addition of
	 * a short wave radiation method.
	 */
	private void notifyShortWaveAttached() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).shortWaveAttached();
		} // end while
	}  //  notifyShortWaveAttached

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the addition of
	 * a long wave radiation method.
	 */
	private void notifyLongWaveAttached() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).longWaveAttached();
		} // end while
	}  //  notifyLongWaveAttached

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the removal of
	 * a short wave radiation method.
	 */
	private void notifyShortWaveDetached() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).shortWaveDetached();
		} // end while
	}  //  notifyShortWaveDetached

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the removal of
	 * a long wave radiation method.
	 */
	private void notifyLongWaveDetached() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).longWaveDetached();
		}
	}  //  notifyLongWaveDetached

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to a refresh.
	 */
	final void notifyRefresh() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).dataRefreshed();
		} // end while
	}  //  notifyRefresh

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the addition of
	 * a snow method.
	 */
	private void notifySnowAttached() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).snowAttached();
		} // end while
	}  //  notifySnowAttached

	/**
	 * This method notifies any listeners attached to this
	 * subbasin object so they can respond to the removal of
	 * a snow method.
	 */
	private void notifySnowDetached() {

		List copyList = null;

		synchronized (listeners) {
			copyList = new ArrayList(listeners);
		}
		for (Iterator iter = copyList.iterator(); iter.hasNext();) {
			((SubbasinListener) iter.next()).snowDetached();
		} // end while
	}  //  notifySnowDetached

	/**
	 * Passes the project to the precipitation method.
	 */
	public void setProject(OptimizerConfig project) {
		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				this.precipitation.setProject(project);
			} // end if
		} finally {
			this.precipLock.unlock();
		}
	}  //  setProject

	/**
	 * Sets the time step of various times series in this subbasin.
	 * 
	 * @param timeStep The run time step.
	 */
	public void setTimeStep(int timeStep) {
		// Each method is handled under its own lock, released before the next is taken, so at most
		// one method lock is held here at a time.
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				evapotranspiration.setInterval(timeStep);
			} // end if
		} finally {
			this.evapLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				// For snow only getCount is called; the time step is not passed to the snow
				// element.
				snow.getCount();
			} // end if
		} finally {
			this.snowLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				shortWave.setInterval(timeStep);
			} // end if
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				longWave.setInterval(timeStep);
			} // end if
		} finally {
			this.longWaveLock.unlock();
		}
	}  //  setTimeStep

	/**
	 * Resets the evapotranspiration, snow and radiation methods of this subbasin.
	 */
	public void reset() {
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				this.evapotranspiration.resetAccumulator();
			} // end if
		} finally {
			this.evapLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				// For snow, reset clears its changed state instead of calling reset.
				snow.clearChanged();
			} // end if
		} finally {
			this.snowLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				shortWave.resetAccumulator();
			} // end if
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				longWave.resetAccumulator();
			} // end if
		} finally {
			this.longWaveLock.unlock();
		}
	} // end reset

	/**
	 * If the subbasin name is changed, all the elements
	 * must be made aware of the new name.
	 */

	public void setSubbasinName(String name) {

		// The name field itself is set before any lock is taken; only the element updates are
		// guarded.
		this.subbasinName = name;
		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				this.precipitation.setName(name);
			} // end if
		} finally {
			this.precipLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				this.evapotranspiration.setName(name);
			} // end if
		} finally {
			this.evapLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				this.snow.setName(name);
			} // end if
		} finally {
			this.snowLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				this.shortWave.setName(name);
			} // end if
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				this.longWave.setName(name);
			} // end if
		} finally {
			this.longWaveLock.unlock();
		}

	}  //  setSubbasinName

	/**
	 * This method sets the name of the ET zone
	 * to which this subbasin belongs.
	 */
	public void setEtZoneName(String name) {

		this.etZoneName = name;

	}  //  setEtZoneName

	/**
	 * This method notifies the subbasin
	 * of the basin to which it belongs.
	 */
	public void setBasin(BasinModel basin) {

		this.basin = basin;

	}  //  setBasin

	/**
	 * This method notifies all methods of this subbasin
	 * whether they should be computed.
	 */
	public void setRunFlag(boolean run) {

		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				this.precipitation.setRunFlag(run);
			} // end if
		} finally {
			this.precipLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				this.snow.setRunFlag(run);
			} // end if
		} finally {
			this.snowLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				this.evapotranspiration.setRunFlag(run);
			} // end if
		} finally {
			this.evapLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				this.shortWave.setRunFlag(run);
			}
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				this.longWave.setRunFlag(run);
			}
		} finally {
			this.longWaveLock.unlock();
		}
	}  //  setRunFlag

	/**
	 * This method notifies all methods of this sub-basin
	 * whether they should be saved.
	 */
	public void setSaveFlag(boolean save) {

		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				this.precipitation.setSaveFlag(save);
			} // end if
		} finally {
			this.precipLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				this.snow.setSaveFlag(save);
			} // end if
		} finally {
			this.snowLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				this.evapotranspiration.setSaveFlag(save);
			} // end if
		} finally {
			this.evapLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				this.shortWave.setSaveFlag(save);
			}
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				this.longWave.setSaveFlag(save);
			}
		} finally {
			this.longWaveLock.unlock();
		}
	}  //  setSaveFlag

	/**
	 * This method notifies all methods of this sub-basin
	 * whether they should reset their computations.
	 */
	public void setResetFlag(boolean reset) {

		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				this.precipitation.setResetFlag(reset);
			} // end if
		} finally {
			this.precipLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				this.snow.setResetFlag(reset);
			} // end if
		} finally {
			this.snowLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				this.evapotranspiration.setResetFlag(reset);
			} // end if
		} finally {
			this.evapLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				this.shortWave.setResetFlag(reset);
			}
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				this.longWave.setResetFlag(reset);
			}
		} finally {
			this.longWaveLock.unlock();
		}
	}  //  setResetFlag

	/**
	 * This method assigns the specified data source name,
	 * together with the lookup name of this subbasin and
	 * the project, to all methods.
	 */

	public void setDataSource(String named, String project) {

		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				// The lookup name is recomputed from the current subbasin name for each method.
				this.precipitation.setSeriesNames(
					named,
					getLookupName(),
					project);
			} // end if
		} finally {
			this.precipLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				this.snow.setDataSource(
					named,
					getLookupName(),
					project);
			} // end if
		} finally {
			this.snowLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				this.evapotranspiration.onTextChange(
					named,
					getLookupName(),
					project);
			} // end if
		} finally {
			this.evapLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				this.shortWave.addDataRecord(
					named,
					getLookupName(),
					project);
			}
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				this.longWave.addDataRecord(
					named,
					getLookupName(),
					project);
			}
		} finally {
			this.longWaveLock.unlock();
		}
	}  //  setDataSource

	/**
	 * This method sets the time window and time step
	 * of all methods.
	 */
	public void setTimeWindow(
		HecTime startTime,
		HecTime endTime,
		int timeStep) {
		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				this.precipitation.setSeriesTimes(
					startTime,
					endTime,
					timeStep);
			} // end if
		} finally {
			this.precipLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				this.snow.setTimeWindow(
					startTime,
					endTime,
					timeStep);
			} // end if
		} finally {
			this.snowLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				this.evapotranspiration.onTimeWindow(
					startTime,
					endTime,
					timeStep);
			} // end if
		} finally {
			this.evapLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				this.shortWave.addTimeSpan(
					startTime,
					endTime,
					timeStep);
			}
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				this.longWave.addTimeSpan(
					startTime,
					endTime,
					timeStep);
			}
		} finally {
			this.longWaveLock.unlock();
		}

	}  //  setTimeWindow

	/**
	 * This method retrieves the parameter snapshot.
	 */
	public synchronized ParameterValue getSnapshot() {
		// Guarded by this object's monitor, which is separate from the five method locks.
		return this.snapshot;
	}  //  getSnapshot

	/**
	 * This method stores a copy of the given parameter snapshot.
	 */
	public synchronized void setSnapshot(ParameterValue snapshot) {
		// A new ParameterValue is built from the argument so later changes to the caller's
		// snapshot do not reach this subbasin.
		this.snapshot = new ParameterValue(snapshot);
		return;
	}  //  setSnapshot

	/**
	 * Prepares the met methods from the given basin information.
	 * 
	 * @param fromBasin The basin information.
	 * @return -1 if there are no components or the length is zero,
	 * a negative value on a method error, otherwise the last result.
	 */
	public int prepareFromBasin(Cell fromBasin) {
		int error = 0;
		List basinComponents = fromBasin.getEntries();
		setAttachedItems(basinComponents);
		// The grid origin, extent and attached items are recorded even when the method then
		// returns -1.
		this.gridOrigin = fromBasin.getOrigin();
		this.gridExtent = fromBasin.getExtent();
		double area = fromBasin.getLength();

		// For example, a cell with no entries, or with entries but a length of 0, returns -1
		// before any method is prepared.
		if ((basinComponents.size() == 0) || (area == 0)) {
			return -1;
		}

		// Methods are prepared in the order short wave, long wave, ET, snow; the first negative
		// result returns at once and the later methods are left unprepared. The finally block
		// still unlocks.
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				error = this.shortWave.applyToBasin(fromBasin);
				if (error < 0) {
					return error;
				}
			}
		} finally {
			this.shortWaveLock.unlock();
		}

		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				error = this.longWave.applyToBasin(fromBasin);
				if (error < 0) {
					return error;
				}
			}
		} finally {
			this.longWaveLock.unlock();
		}

		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				error = this.evapotranspiration.applyToBasin(fromBasin);
				if (error < 0) {
					return error;
				}
			}
		} finally {
			this.evapLock.unlock();
		}

		this.snowLock.lock();
		try {
			if (this.snow != null) {
				// Only a gridded snow method is prepared from the basin; a non-gridded snow method
				// leaves the last result from the earlier methods in place.
				if (this.snow.getMethod().isGridded()) {
					error = ((GriddedSnowMethod) snow).computeForBasin(fromBasin);
				} // end if gridded
			} // end if snow defined
		} finally {
			this.snowLock.unlock();
		}

		// The returned value is the result of the last method that ran, which may be a
		// non-negative value other than zero.
		return (error);

	}  //  prepareFromBasin

	/**
	 * Records the list of basin components found by prepareFromBasin.
	 */
	private void setAttachedItems(List components) {
		this.attachedItems = components;

	}  //  setAttachedItems

	/**
	 * Returns the list of basin components found by prepareFromBasin.
	 */
	public List getAttachedItems() {
		return (this.attachedItems);

	}  //  getAttachedItems

	/**
	 * Use this method to access the name of this subbasin.
	 */

	public String getSubbasinName() {

		return (this.subbasinName);

	}  //  getSubbasinName

	/**
	 * Use this method to access the normalized name used for
	 * looking up time series data.
	 */

	public String getLookupName() {

		// Time series lookups use the normalized form of the name, not the display name.
		return (NameUtil.toLookupName(this.getSubbasinName()));

	}  //  getLookupName()

	/**
	 * Returns the name of the evapotranspiration zone.
	 */
	public String getEtZoneName() {
		return etZoneName;
	}

	public PrecipElement getPrecipitation() {

		return (this.precipitation);

	}  //  getPrecipitation

	/**
	 * Returns the reference to the subbasin snow compution.
	 */
	public SnowElement getSnow() {

		return (this.snow);

	}  //  getSnow

	/**
	 * Returns the reference to the evapotranspiration
	 * element.
	 */
	public EvapElement getEvapotranspiration() {

		return (this.evapotranspiration);

	}  //  getEvapotranspiration

	/**
	 * Returns the reference to the short wave radiation
	 * element.
	 */
	public Radiation getShortWaveRadiation() {

		return this.shortWave;

	}  //  getShortWaveRadiation

	/**
	 * Returns the reference to the long wave radiation
	 * element.
	 */
	public Radiation getLongWaveRadiation() {

		return this.longWave;

	}  //  getLongWaveRadiation

	/**
	 * Use this method to access the basin owner of this station.
	 */

	public BasinModel getBasin() {

		return (this.basin);

	}  //  getBasin

	/**
	 * This method processes the snow method for the
	 * given time.
	 */

	public int processTime(HecTime currentTime, boolean skip) {

		// Returns zero when no snow method is attached.
		int numHave = 0;

		this.snowLock.lock();
		try {
			if (this.snow != null) {
				numHave = this.snow.computeAt(currentTime, skip);
			} // end if
		} finally {
			this.snowLock.unlock();
		}

		return (numHave);

	}  //  processTime

	/**
	 * Has Any Data
	 * <p>
	 * This method is used to determine if any time series data
	 * is defined for this station. This method loops through
	 * the method objects until it finds one containing
	 * data. If none are found, it returns false.
	 * 
	 * @return True if any of the components has data defined.
	 */

	public boolean hasAnyData() {

		boolean hasData = false;

		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				if (this.precipitation.hasAnyData()) {
					// The first component with data returns true; the finally block still releases
					// the lock before returning.
					hasData = true;
					return (hasData);
				} // end if has data
			} // end if series found
		} finally {
			this.precipLock.unlock();
		}

		// Now check the snow component

		this.snowLock.lock();
		try {
			if (this.snow != null) {
				if (this.snow.hasAnyData()) {
					hasData = true;
					return (hasData);
				} // end if has data
			} // end if series found
		} finally {
			this.snowLock.unlock();
		}

		// Now check the evapo transpiration component

		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				if (this.evapotranspiration.hasAnyData()) {
					hasData = true;
					return (hasData);
				} // end if has data
			} // end if series found
		} finally {
			this.evapLock.unlock();
		}

		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				if (this.shortWave.hasAnyData()) {
					hasData = true;
					return (hasData);
				}
			}
		} finally {
			this.shortWaveLock.unlock();
		}

		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				if (this.longWave.hasAnyData()) {
					hasData = true;
					return (hasData);
				}
			}
		} finally {
			this.longWaveLock.unlock();
		}

		return (hasData);

	}  //  hasAnyData

	/**
	 * Has Series Named
	 * <p>
	 * This method is used to determine if a component has
	 * a series with the specified name. This
	 * method loops through the components until it finds one
	 * containing it. If none are found, it returns false.
	 * 
	 * @return True if any of the components has the series.
	 */

	public boolean hasSeriesNamed(String of) {

		boolean hasData = false;

		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				if (this.precipitation.hasSeriesNamed(of)) {
					hasData = true;
					return (hasData);
				} // end if has data
			} // end if series found
		} finally {
			this.precipLock.unlock();
		}

// Now check the snow component

		this.snowLock.lock();
		try {
			if (this.snow != null) {
				if (this.snow.hasSeriesNamed(of)) {
					hasData = true;
					return (hasData);
				} // end if has data
			} // end if series found
		} finally {
			this.snowLock.unlock();
		}

// Now check the evapo transpiration component

		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				if (this.evapotranspiration.hasSeriesNamed(of)) {
					hasData = true;
					return (hasData);
				} // end if has data
			} // end if series found
		} finally {
			this.evapLock.unlock();
		}

		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				if (this.shortWave.hasSeriesNamed(of)) {
					hasData = true;
					return (hasData);
				}
			}
		} finally {
			this.shortWaveLock.unlock();
		}

		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				if (this.longWave.hasSeriesNamed(of)) {
					hasData = true;
					return (hasData);
				}
			}
		} finally {
			this.longWaveLock.unlock();
		}

		return (hasData);

	}  //  hasSeriesNamed

	/**
	 * This method is used to determine if a component has
	 * data defined at the specified date and time. This
	 * method loops through the components until it finds one
	 * containing data. If none are found, it returns false.
	 * 
	 * 
	 * @param at
	 * The date and time at which data is being checked
	 * 
	 * @param of
	 * The internal (metric) identifier of the time series being
	 * tested
	 * 
	 * @return True if any of the components has data defined
	 * at the specified time.
	 */

	public boolean hasDataAt(HecTime at, String of) {

		boolean hasData = false;

		// Without a series matching the name there is no data at any time; with one, the
		// components are checked at the given time.
		hasData = this.hasSeriesNamed(of);
		if (!hasData) {
			return (hasData);
		}

		// Check the selected precipitation component

		this.precipLock.lock();
		try {
			if (this.precipitation != null) {

				// Each component is checked under its own lock; the first one with data at the
				// given time ends the search and the rest are not consulted.
				hasData = this.precipitation.hasDataAt(at);
				if (hasData) {
					return (hasData);
				} // end if has data
			} // end if series found
		} finally {
			this.precipLock.unlock();
		}

		// Now check the snow component

		this.snowLock.lock();
		try {
			if (this.snow != null) {

				hasData = this.snow.hasDataAt(at);
				if (hasData) {
					return (hasData);
				} // end if has data
			} // end if series found
		} finally {
			this.snowLock.unlock();
		}

		// Now check the evapotranspiration component

		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				hasData = this.evapotranspiration.hasDataAt(at);
				if (hasData) {
					return (hasData);
				} // end if has data
			} // end if series found
		} finally {
			this.evapLock.unlock();
		}

		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				hasData = this.shortWave.hasDataAt(at);
				if (hasData) {
					return (hasData);
				}
			}
		} finally {
			this.shortWaveLock.unlock();
		}

		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				hasData = this.longWave.hasDataAt(at);
				if (hasData) {
					return (hasData);
				}
			}
		} finally {
			this.longWaveLock.unlock();
		}

		return (hasData);

	}  //  hasDataAt

	/**
	 * This method returns the precipitation time series,
	 * or null if no precipitation method is attached.
	 */

	public HmsTimeSeries getPrecipSeries() {

		this.precipLock.lock();
		try {
			if (this.precipitation == null) {
				return null;
			}

			return this.precipitation.getIncrementalTimeSeries();
		} finally {
			this.precipLock.unlock();
		}
	}

	public ModelTimeSeries getPrecipInfo() {
		this.precipLock.lock();
		try {
			if (this.precipitation == null) {
				return null;
			}
			return this.precipitation.getIncrementalSeries();
		} finally {
			this.precipLock.unlock();
		}

	}

	public ModelTimeSeries getSnowInfo() {
		this.snowLock.lock();
		try {
			if (this.snow == null) {
				return null;
			}
			return this.snow.getTimeSeries();
		} finally {
			this.snowLock.unlock();
		}
	}

	/**
	 * This method returns the series (or multiple series)
	 * having the requested metric name.
	 */

	public List getSeriesNamed(String name) {

		// The result is always a new list, empty when no method is attached or none has the named
		// series.
		ArrayList series = new ArrayList();

		List collect = null;
		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				// Results are gathered in the order precipitation, short wave, long wave, ET,
				// snow.
				collect = this.precipitation.getTimeSeriesList(name);
				series.addAll(collect);
			}
		} finally {
			this.precipLock.unlock();
		}

		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				collect = this.shortWave.getSeriesList(name);
				series.addAll(collect);
			}
		} finally {
			this.shortWaveLock.unlock();
		}

		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				collect = this.longWave.getSeriesList(name);
				series.addAll(collect);
			}
		} finally {
			this.longWaveLock.unlock();
		}

		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				collect = this.evapotranspiration.getComponentList(name);
				series.addAll(collect);
			}
		} finally {
			this.evapLock.unlock();
		}

		this.snowLock.lock();
		try {
			if (this.snow != null) {
				collect = this.snow.getSeriesList(name);
				series.addAll(collect);
			}
		} finally {
			this.snowLock.unlock();
		}

		return (series);

	}  //  getSeriesNamed

	/**
	 * This method returns all the series found at this station.
	 */

	public List getAllSeries() {

		ArrayList series = new ArrayList();

		List collect = null;
		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				collect = this.precipitation.getTimeSeriesList(null);
				series.addAll(collect);
			}
		} finally {
			this.precipLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				collect = this.shortWave.getSeriesList(null);
				series.addAll(collect);
			}
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (longWave != null) {
				collect = this.longWave.getSeriesList(null);
				series.addAll(collect);
			}
		} finally {
			this.longWaveLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				collect = this.evapotranspiration.getItems();
				series.addAll(collect);
			}
		} finally {
			this.evapLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				collect = snow.getAllSeries();
				series.addAll(collect);
			}
		} finally {
			this.snowLock.unlock();
		}
		return (series);
	}  //  getAllSeries

	/**
	 * This method fills the container with the precipitation
	 * data for the specified time window.
	 */

	public void fillTimeSeries(
		TimeSeriesContainer container,
		HecTime startTime,
		HecTime endTime) {
		this.precipLock.lock();
		try {
			// Unlike the other accessors, this call has no null check on the precipitation
			// element.
			this.precipitation.readSeries(container, startTime, endTime);
		} finally {
			this.precipLock.unlock();
		}
	}  //  fillTimeSeries

	/**
	 * This method releases the current precipitation element and
	 * attaches a new one created by the specified method.
	 */
	public PrecipElement attachPrecipitation(MetMethod method) {
		this.precipLock.lock();
		try {
			// releasePrecipitation takes precipLock again; ReentrantLock lets the same thread
			// re-enter, so the old element is disposed and the new one created under one
			// continuous hold.
			this.releasePrecipitation();
			if (method != null) {
				this.precipitation = method.createElement(this);
				if (this.precipitation != null) {
					// Listeners are told of the attachment before the MetMethodListener link
					// exists, and while precipLock is still held.
					this.notifyPrecipAttached();
					this.precipLink =
						new MetMethodListener(this, this.precipitation);
				} // end if
			} // end if the method is not null
			// Returns null when the method is null or produces no element; the previous element is
			// released in either case.
			return (this.precipitation);
		} finally {
			this.precipLock.unlock();
		}
	}  //  attachPrecipitation

	/**
	 * This method releases the current precipitation element and
	 * attaches a new one created by the specified method from
	 * the source element.
	 */
	public PrecipElement attachPrecipitation(
		MetMethod method,
		PrecipElement source) {
		this.precipLock.lock();
		try {
			this.releasePrecipitation();
			if (method != null) {
				this.precipitation = method.createElement(source, this);
				if (this.precipitation != null) {
					this.notifyPrecipAttached();
					this.precipLink =
						new MetMethodListener(this, this.precipitation);
				} // end if
			} // end if the method is not null
			return precipitation;
		} finally {
			this.precipLock.unlock();
		}
	}  //  attachPrecipitation

	/**
	 * This method releases the current snow element and
	 * attaches a new one created by the specified method.
	 */
	public SnowElement attachSnow(SnowComputation method) {
		this.snowLock.lock();
		try {
			// The previous snow element is disposed before the new one is created, so a null
			// method leaves the subbasin with no snow method.
			this.releaseSnow();

			if (method != null) {
				this.snow = method.createElement(this);
				if (this.snow != null) {
					this.notifySnowAttached();
					this.snowLink = new SnowListener(this, this.snow);
				} // end if snow element is non-null
			} // end if the method is not null
			return (this.snow);
		} finally {
			this.snowLock.unlock();
		}
	}  //  attachSnow

	/**
	 * This method releases the current snow element and
	 * attaches a new one created by the specified method from
	 * the source element.
	 */
	public SnowElement attachSnow(SnowComputation method, SnowElement source) {
		this.snowLock.lock();
		try {
			this.releaseSnow();

			if (method != null) {
				this.snow = method.copyElement(source, this);
				if (this.snow != null) {
					this.notifySnowAttached();
					this.snowLink = new SnowListener(this, this.snow);
				} // end if snow element is non-null
			} // end if the method is not null
			return (this.snow);
		} finally {
			this.snowLock.unlock();
		}
	}  //  attachSnow

	/**
	 * This method releases the current evapotranspiration
	 * element and attaches a new one created by the
	 * specified controller.
	 */

	public EvapElement attachEvapotranspiration(EvapController controller) {

		this.evapLock.lock();
		try {
			// As with precipitation, a null controller still releases the current ET element.
			this.releaseEvapotranspiration();

			if (controller != null) {

				this.evapotranspiration = controller.createElement(this);

				if (this.evapotranspiration != null) {

					this.notifyEvapAttached();
					this.evapLink =
						new EvapotransListener(this, this.evapotranspiration);

				} // end if the method is non-null
			} // end if controller is not null
			return (this.evapotranspiration);
		} finally {
			this.evapLock.unlock();
		}

	}  //  attachEvapotranspiration

	/**
	 * This method releases the current evapotranspiration
	 * element and attaches a new one created by the
	 * specified controller from the given element.
	 */

	public EvapElement attachEvapotranspiration(
		EvapController method,
		EvapElement element) {

		this.evapLock.lock();
		try {
			this.releaseEvapotranspiration();

			if (method != null) {

				this.evapotranspiration = method.createElement(element, this);
				if (this.evapotranspiration != null) {
					this.notifyEvapAttached();
					this.evapLink =
						new EvapotransListener(this, this.evapotranspiration);
				} // end if the method is non-null
			} // end if controller is not null
			return (this.evapotranspiration);
		} finally {
			this.evapLock.unlock();
		}

	}  //  attachEvapotranspiration

	/**
	 * This method attaches a radiation element created by the
	 * specified controller as short or long wave radiation,
	 * depending on the controller's type.
	 */
	public Radiation attachRadiation(RadiationController method) {
		if (method != null) {
			// Only the short wave or long wave type is handled; any other type falls through and
			// returns null without touching either element.
			if (method.getRadiationType().equals(RadiationType.SHORT_WAVE)) {
				this.shortWaveLock.lock();
				try {
					// The current element and its link are disposed before the replacement is
					// created.
					this.releaseShortWave();
					this.shortWave = method.createCalculator(this);
					if (this.shortWave != null) {
						this.notifyShortWaveAttached();
						this.shortWaveLink =
							new RadiationListener(this, this.shortWave);
					}
					return (this.shortWave);
				} finally {
					this.shortWaveLock.unlock();
				}
			}
			if (method.getRadiationType().equals(RadiationType.LONG_WAVE)) {
				this.longWaveLock.lock();
				try {
					// The current element and its link are disposed before the replacement is
					// created.
					this.releaseLongWave();
					this.longWave = method.createCalculator(this);
					if (this.longWave != null) {
						this.notifyLongWaveAttached();
						this.longWaveLink =
							new RadiationListener(this, this.longWave);
					}
					return (this.longWave);
				} finally {
					this.longWaveLock.unlock();
				}
			}
		}
		return null;
	}  //  attachRadiation

	/**
	 * This method releases the current short or long wave
	 * radiation element, depending on the controller's type,
	 * and attaches a new one created by the controller from
	 * the given element.
	 */
	public Radiation attachRadiation(
		RadiationController model,
		Radiation element) {
		if (model != null) {
			if (model.getRadiationType().equals(RadiationType.SHORT_WAVE)) {
				this.shortWaveLock.lock();
				try {
					// As in the single-argument overload, this one disposes the current element
					// and its link before creating the replacement.
					this.releaseShortWave();
					this.shortWave = model.copyFor(element, this);
					if (this.shortWave != null) {
						this.notifyShortWaveAttached();
						this.shortWaveLink =
							new RadiationListener(this, this.shortWave);
					}
					return (this.shortWave);
				} finally {
					this.shortWaveLock.unlock();
				}
			}
			if (model.getRadiationType().equals(RadiationType.LONG_WAVE)) {
				this.longWaveLock.lock();
				try {
					this.releaseLongWave();
					this.longWave = model.copyFor(element, this);
					if (this.longWave != null) {
						this.notifyLongWaveAttached();
						this.longWaveLink =
							new RadiationListener(this, this.longWave);
					}
					return (this.longWave);
				} finally {
					this.longWaveLock.unlock();
				}
			}
		}
		return null;
	}  //  attachRadiation

	/**
	 * This method removes the precipitation method
	 * for this station and notifies any listeners
	 * of that fact.
	 */

	public void releasePrecipitation() {
		this.precipLock.lock();
		try {
			// The link is disposed before the element so no listener callback fires against an
			// element that is being disposed.
			if (this.precipLink != null) {
				this.precipLink.detach();
				this.precipLink = null;
			}
			if (this.precipitation != null) {
				this.precipitation.dispose();
				this.precipitation = null;
				// The field is nulled before listeners are notified, so a listener calling
				// getPrecipitation sees no element.
				this.notifyPrecipDetached();
			} // end if
		} finally {
			this.precipLock.unlock();
		}
	}  //  releasePrecipitation

	/**
	 * This method removes the evapotranspiration method
	 * for this station and notifies any listeners
	 * of that fact.
	 */

	public void releaseEvapotranspiration() {
		this.evapLock.lock();
		try {
			if (this.evapLink != null) {
				this.evapLink.detach();
				this.evapLink = null;
			}
			if (this.evapotranspiration != null) {
				this.evapotranspiration.dispose();
				this.evapotranspiration = null;
				this.notifyEvapDetached();
			} // end if
		} finally {
			this.evapLock.unlock();
		}
	}  //  releaseEvapotranspiration

	/**
	 * This method removes the short wave radiation model
	 * for this station and notifies any listeners
	 * of that fact.
	 */
	public void releaseShortWave() {
		this.shortWaveLock.lock();
		try {
			if (this.shortWaveLink != null) {
				this.shortWaveLink.detach();
				this.shortWaveLink = null;
			}
			if (this.shortWave != null) {
				this.shortWave.dispose();
				this.shortWave = null;
				this.notifyShortWaveDetached();
			}
		} finally {
			this.shortWaveLock.unlock();
		}
	}  //  releaseShortWave

	/**
	 * This method removes the long wave radiation model
	 * for this station and notifies any listeners
	 * of that fact.
	 */

	public void releaseLongWave() {
		this.longWaveLock.lock();
		try {
			if (this.longWaveLink != null) {
				this.longWaveLink.detach();
				this.longWaveLink = null;
			}
			if (this.longWave != null) {
				this.longWave.dispose();
				this.longWave = null;
				this.notifyLongWaveDetached();
			}
		} finally {
			this.longWaveLock.unlock();
		}
	}  //  releaseLongWave

	/**
	 * This method removes the snow melt method
	 * for this station and notifies any listeners
	 * of that fact.
	 */

	public void releaseSnow() {
		this.snowLock.lock();
		try {
			if (this.snowLink != null) {
				this.snowLink.detach();
				this.snowLink = null;
			}
			if (this.snow != null) {
				this.snow.dispose();
				this.snow = null;
				this.notifySnowDetached();
			} // end if
		} finally {
			this.snowLock.unlock();
		}
	}  //  releaseSnow

	public MeteorologyManager getOwner() {

		return (this.owner);

	}  //  getOwner

	/**
	 * Returns true if any attached method is gridded.
	 */
	public boolean isGridded2() {
		// Every method is inspected even after one is found gridded, so all five locks are taken
		// in turn.
		boolean isGridded = false;
		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				// The gridded precipitation method's element (GriddedPrecip averages gages).
				if (this.precipitation instanceof GridAveragePrecip) {
					isGridded = true;
				}
			}
		} finally {
			this.precipLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				// For ET only a GriddedPriestleyEt counts as gridded here; for radiation the
				// method's isGridded flag decides.
				if (this.evapotranspiration instanceof GriddedPriestleyEt) {
					isGridded = true;
				}
			}
		} finally {
			this.evapLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				if (this.snow instanceof GriddedComputation) {
					isGridded = true;
				}
			}
		} finally {
			this.snowLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				if (this.shortWave.getMethod().isGridded()) {
					isGridded = true;
				}
			}
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				if (this.longWave.getMethod().isGridded()) {
					isGridded = true;
				}
			}
		} finally {
			this.longWaveLock.unlock();
		}
		return (isGridded);

	}  //  isGridded2

	/**
	 * This method prints the data and structure of the
	 * station to the specified printWriter.
	 * (e.g., precip, snow, evap).
	 * 
	 * @param writer
	 * The writer to which text is being written.
	 * @return
	 * Zero on success, otherwise the first nonzero result
	 * of a component.
	 */

	public int writeReport(PrintWriter writer) {
		int error = 0;

		// The header is written before any component, so a failing component leaves a partial
		// report with no "End:" line.
		writer.println();
		writer.println("Subbasin: " + subbasinName);

		this.precipLock.lock();
		try {
			if (precipitation != null) {
				error = this.precipitation.writeReport(writer);
			}
		} finally {
			this.precipLock.unlock();
		}
		// A precipitation error is returned before the ET zone name is written.
		if (error != 0) {
			return error;
		}
		if (etZoneName != null) {
			// An empty zone name, as set by the first constructor, prints no zone line.
			if (etZoneName.length() > 0) {
				writer.println("     ET Zone Name: " + etZoneName);
			}
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				error = this.snow.writeReport(writer);
				if (error != 0) {
					return error;
				}
			}
		} finally {
			this.snowLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				error = this.evapotranspiration.writeReport(writer);
				if (error != 0) {
					return error;
				}
			}
		} finally {
			this.evapLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				error = this.shortWave.writeReport(writer);
				if (error != 0) {
					return error;
				}
			}
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				error = this.longWave.writeReport(writer);
				if (error != 0) {
					return error;
				}
			}
		} finally {
			this.longWaveLock.unlock();
		}

		// "End:" is written only when every attached component reported zero.
		writer.println("End:");
		return 0;

	}  //  writeReport

	/**
	 * This method renames a gage of the given kind in all components
	 * and returns how many references were changed.
	 */

	public int renameGage(
		String thePart,
		String thisKind,
		TimeSeriesGageType window) {

		// Counts are summed across components, for example 2 missing in precipitation and 1 in
		// snow gives 3. The getters are read without taking the element locks.
		int numMissing = 0;

		if (this.getPrecipitation() != null) {
			numMissing += this.getPrecipitation().checkGageSeries(thePart, thisKind, window);
		} // end if precipitation
		if (this.getEvapotranspiration() != null) {
			numMissing += 
				this.getEvapotranspiration().renameGage(thePart, thisKind, window);
		} // end if ET
		if (this.getSnow() != null) {
			numMissing += this.getSnow().renameGage(thePart, thisKind, window);
		} // end if snow

		if (this.getLongWaveRadiation() != null) {
			numMissing += 
				this.getLongWaveRadiation().loadSeries(thePart, thisKind, window);
		} // end if long wave
		if (this.getShortWaveRadiation() != null) {
			numMissing += 
				this.getShortWaveRadiation().loadSeries(thePart, thisKind, window);
		} // end if short wave

		return (numMissing);

	}  //  renameGage

	/**
	 * This method removes the references to a deleted gage of the
	 * given kind from all components and returns how many were removed.
	 */

	public int removeGage(String thePart, TimeSeriesGageType window) {

		int numMissing = 0;

		if (this.getPrecipitation() != null) {
			numMissing += this.getPrecipitation().checkGage(thePart, window);
		} // end if precipitation
		if (this.getEvapotranspiration() != null) {
			numMissing += this.getEvapotranspiration().removeGage(thePart, window);
		} // end if ET
		if (this.getSnow() != null) {
			numMissing += this.getSnow().validateGage(thePart, window);
		} // end if snow
		if (this.getLongWaveRadiation() != null) {
			numMissing += this.getLongWaveRadiation().loadSeriesByName(thePart, window);
		} // end if long wave
		if (this.getShortWaveRadiation() != null) {
			numMissing += this.getShortWaveRadiation().loadSeriesByName(thePart, window);
		} // end if short wave

		return (numMissing);

	}  //  removeGage

	/**
	 * This method sets the interval of all methods
	 * of this sub-basin.
	 */
	public void setInterval(int interval) {
		this.precipLock.lock();
		try {
			if (this.precipitation != null) {
				this.precipitation.setInterval(interval);
			} // end if
		} finally {
			this.precipLock.unlock();
		}
		this.snowLock.lock();
		try {
			if (this.snow != null) {
				this.snow.setInterval(interval);
			} // end if
		} finally {
			this.snowLock.unlock();
		}
		this.evapLock.lock();
		try {
			if (this.evapotranspiration != null) {
				this.evapotranspiration.setInterval(interval);
			} // end if
		} finally {
			this.evapLock.unlock();
		}
		this.shortWaveLock.lock();
		try {
			if (this.shortWave != null) {
				this.shortWave.setInterval(interval);
			}
		} finally {
			this.shortWaveLock.unlock();
		}
		this.longWaveLock.lock();
		try {
			if (this.longWave != null) {
				this.longWave.setInterval(interval);
			}
		} finally {
			this.longWaveLock.unlock();
		}
	}  //  setInterval

	/**
	 * Two subbasins are equal if their names match.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		try {
			MetSubbasin nb = (MetSubbasin) other;
			// Names are compared with the collator, matching compareTo.
			if (!DataSettings.getCollator().equals(this.subbasinName, nb.getSubbasinName())) {
				return false;
			}
			return true;
		} catch (ClassCastException e) {
			// A non-subbasin falls back to Object identity, which is always false for a distinct
			// object.
			return super.equals(other);
		}
	}  //  equals

	/**
	 * Names equal under the collator share a collation key, so equal subbasins hash alike.
	 */
	@Override
	public int hashCode() {
		return DataSettings.getCollator().getCollationKey(this.subbasinName).hashCode();
	}  //  hashCode

	/**
	 * Creates a copy of the precipitation element for this subbasin.
	 */
	protected PrecipElement copyPrecipitation(
		PrecipElement source,
		MetMethod method,
		DataContext dataContext) {
		PrecipElement precip = null;
		// The method of the copy's model makes the copy of its own kind of element; a null
		// method leaves the copy without precipitation.
		if (method != null) {
			precip = method.createElement(source, this);
		}

		return precip;
	} // end of copyPrecipitation

	/**
	 * Creates a copy of the snow element for this subbasin.
	 */
	protected SnowElement copySnow(SnowElement source, SnowComputation method) {
		SnowElement snow = null;
		// A null source or null method yields null, leaving the copy without a snow method.
		if (source != null && method != null) {
			snow = method.copyElement(source, this);
		}
		return snow;
	} // end of copySnow

	/**
	 * Creates a copy of the ET element for this subbasin.
	 */
	private EvapElement copyEvapotranspiration(
		EvapElement sourceElement,
		EvapController method) {
		EvapElement element = null;
		if (sourceElement != null && method != null) {
			// The element's method decides the concrete class; an unlisted method throws
			// IllegalArgumentException, which ends the copying constructor.
			switch (sourceElement.getMethod()) {
				case GRIDDED_PENMAN_MONTEITH : {
					// Only the two gridded ET methods take the controller, cast to EtParams or
					// EtContext; the others copy from the source element alone.
					element =
						new GriddedPenmanEt(
							(GriddedPenmanEt) sourceElement,
							this,
							(EtParams) method);
					break;
				}
				case GRIDDED_PRIESTLEY_TAYLOR : {
					element =
						new GriddedPriestleyEt(
							(GriddedPriestleyEt) sourceElement,
							this,
							(EtContext) method);
					break;
				}
				case MONTHLY_EVAP : {
					element =
						new MonthlyEvapotrans(
							(MonthlyEvapotrans) sourceElement,
							this);
					break;
				}
				case NONE_EVAPOTRANS : {
					element = new NoneEtComputation((NoneEtComputation) sourceElement, this);
					break;
				}
				case PENMAN_MONTEITH : {
					element = new PenmanMonteithEt((PenmanMonteithEt) sourceElement, this);
					break;
				}
				case PRIESTLEY_TAYLOR : {
					element =
						new PriestleyTaylorEt(
							(PriestleyTaylorEt) sourceElement,
							this);
					break;
				}
				case SPECIFIED_ET : {
					element = new SpecifiedEt((SpecifiedEt) sourceElement, this);
					break;
				}
				default : {
					throw new IllegalArgumentException("Evapotranspiration method: " + sourceElement.getMethod());
				}
			}
		}
		return element;
	}

	/**
	 * Creates a copy of the radiation element for this subbasin.
	 */
	private Radiation copyRadiation(
		Radiation sourceElement,
		RadiationController method) {
		Radiation element = null;
		// A null source or null controller yields null.
		if (sourceElement != null && method != null) {
			element = method.copyFor(sourceElement, this);
		}
		return element;
	}  //  copyRadiation

	/**
	 * Gets the grid origin for the gridded projection.
	 */
	public HRAP getGridOrigin() {
		return this.gridOrigin;
	}  //  getGridOrigin

	/**
	 * Gets the grid extent for the gridded projection.
	 */
	public HRAP getGridExtent() {
		return this.gridExtent;
	}  //  getGridExtent

	/**
	 * Set the start index for the component.
	 * @param startIndex
	 */
	public void setStartIndex(int startIndex) {
		// precipitation
		if (this.getPrecipitation() != null)
			this.getPrecipitation().setTimeStepCount(startIndex);
		
		// long and short wave radiation
		if (this.getLongWaveRadiation() != null)
			this.getLongWaveRadiation().syncSeriesTime(startIndex);
		if (this.getShortWaveRadiation() != null)
			this.getShortWaveRadiation().syncSeriesTime(startIndex);

		// evapotranspiration
		if (this.getEvapotranspiration() != null)
			this.getEvapotranspiration().allocate(startIndex);
	}  //  setStartIndex

	/**
	 * Only the precipitation component has a lead index.
	 * @param leadIndex
	 */
	public void setLeadIndex(int leadIndex) {
		// Only precipitation receives the lead index.
		if (this.getPrecipitation() != null)
			this.getPrecipitation().buildCumulative(leadIndex);
	}  //  setLeadIndex

	/**
	 * Set the end index for the component.
	 * @param endIndex
	 */
	public void setEndIndex(int endIndex) {
		// precipitation - does not have an end index
		
		// long and short wave radiation
		if (this.getLongWaveRadiation() != null)
			this.getLongWaveRadiation().setSeriesValue(endIndex);
		if (this.getShortWaveRadiation() != null)
			this.getShortWaveRadiation().setSeriesValue(endIndex);

		// evapotranspiration
		if (this.getEvapotranspiration() != null)
			this.getEvapotranspiration().setRunState(endIndex);
	}  //  setEndIndex

	/**
	 * Starts to read the given time series data.
	 */
	public void startRun() {
		// precipitation
		if (this.getPrecipitation() != null)
			this.getPrecipitation().createWeights();
		
		// long and short wave radiation
		if (this.getLongWaveRadiation() != null)
			this.getLongWaveRadiation().initAccumulator();
		if (this.getShortWaveRadiation() != null)
			this.getShortWaveRadiation().initAccumulator();

		// evapotranspiration
		if (this.getEvapotranspiration() != null)
			this.getEvapotranspiration().createAccumulator();
	}  //  startRun

	/**
	 * Stops to read the given time series data in the run.
	 */
	public void stopRun() {
		// precipitation
		if (this.getPrecipitation() != null)
			this.getPrecipitation().resetWeights();
		
		// long and short wave radiation
		if (this.getLongWaveRadiation() != null)
			this.getLongWaveRadiation().resetAccumulator();
		if (this.getShortWaveRadiation() != null)
			this.getShortWaveRadiation().resetAccumulator();

		// evapotranspiration
		if (this.getEvapotranspiration() != null)
			this.getEvapotranspiration().resetAccumulator();
	}  //  stopRun

	/**
	 * Applies the given config.
	 * @param config
	 */
	public void applyConfig(BasinElement config) {
		// precipitation
		if (this.getPrecipitation() != null)
			this.getPrecipitation().addBasinWeight(config);
		
		// long and short wave radiation
		if (this.getLongWaveRadiation() != null)
			this.getLongWaveRadiation().accumulate(config);
		if (this.getShortWaveRadiation() != null)
			this.getShortWaveRadiation().accumulate(config);

		// evapotranspiration
		if (this.getEvapotranspiration() != null)
			this.getEvapotranspiration().accumulate(config);
	}  //  applyConfig

	/**
	 * Sets the step size.
	 * @param stepSize
	 */
	public void setStepSize(int stepSize) {
		// precipitation
		if (this.getPrecipitation() != null)
			this.getPrecipitation().applyWeightedAverage(stepSize);
		
		// long and short wave radiation
		if (this.getLongWaveRadiation() != null)
			this.getLongWaveRadiation().recordAverage(stepSize);
		if (this.getShortWaveRadiation() != null)
			this.getShortWaveRadiation().recordAverage(stepSize);

		// evapotranspiration
		if (this.getEvapotranspiration() != null)
			this.getEvapotranspiration().onAccumulatorEvent(stepSize);
	}  //  setStepSize

	/**
	 * Restores the config.
	 * @param config
	 */
	public void restoreConfig(BasinElement config) {
		// precipitation
		if (this.getPrecipitation() != null)
			this.getPrecipitation().addWeightedBasin(config);
		
		// long and short wave radiation
		if (this.getLongWaveRadiation() != null)
			this.getLongWaveRadiation().accumulateWeighted(config);
		if (this.getShortWaveRadiation() != null)
			this.getShortWaveRadiation().accumulateWeighted(config);

		// evapotranspiration
		if (this.getEvapotranspiration() != null)
			this.getEvapotranspiration().accumulateWeighted(config);
	}  //  restoreConfig

	/**
	 * Finishes the run.
	 */
	public void finishRun() {
		// precipitation
		if (this.getPrecipitation() != null)
			this.getPrecipitation().finishWeights();
		
		// long and short wave radiation
		if (this.getLongWaveRadiation() != null)
			this.getLongWaveRadiation().finishAccumulator();
		if (this.getShortWaveRadiation() != null)
			this.getShortWaveRadiation().finishAccumulator();

		// evapotranspiration
		if (this.getEvapotranspiration() != null)
			this.getEvapotranspiration().flushAccumulator();
	}  //  finishRun

	/*
	 * The names under which the meteorologic model and the basin model call this subbasin.
	 */
	/** The types of the series this subbasin's methods compute, as basin outputs list them. */
	public List getOutputTypes() {
		List types = new ArrayList();
		Iterator it = getAllSeries().iterator();
		while (it.hasNext()) {
			Object item = ((HmsTimeSeries) it.next()).getTypeItem();
			if (item != null && !types.contains(item)) {
				types.add(item);
			}
		}
		return types;
	}

	/** The subbasin area, which gridded methods divide cell totals by. */
	public ParameterValue getArea() {
		return area;
	}

	public void setArea(ParameterValue area) {
		this.area = area;
	}

	/** The grid cells of the subbasin for the current step. */
	public List getBasinCells() {
		return gridCells;
	}

	public void setGridCells(List cells) {
		this.gridCells = cells;
	}

	/**
	 * Takes a grid cell of the subbasin as the run starts: the gridded methods average over the
	 * cells the subbasin holds, each cell once.
	 */
	public void loadCell(BasinCell cell) {
		if (!gridCells.contains(cell)) {
			gridCells.add(cell);
		}
	}

	/**
	 * Keeps a cell whose state the basin computed for the step among the subbasin's cells, so
	 * the next averages cover it, and adds its precipitation to the step's average.
	 */
	public void storeCell(BasinCell cell) {
		loadCell(cell);
		if (getPrecipitation() != null)
			getPrecipitation().addWeightedCell(cell);
	}

	/** The subbasin's water quality switch, which the basin turns off when a canopy commits. */
	public MetSubbasin getQualityModel() {
		return this;
	}

	public void setEnabled(boolean enabled) {
		qualityEnabled = enabled;
	}

	public boolean isEnabled() {
		return qualityEnabled;
	}

	/** The unit system new elements of this subbasin take. */
	public int getUnitSystem() {
		return unitSystem;
	}

	/** The elements of the subbasin take the unit system as their rank. */
	public void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
		MetComponent[] elements = { precipitation, snow, evapotranspiration, shortWave, longWave };
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] != null) {
				elements[i].setRank(unitSystem);
			}
		}
	}

	/**
	 * Prepares the subbasin for a run: the skip flag of an earlier run is cleared and the
	 * methods are reset.
	 */
	public void initialize() {
		computeSkipped = false;
		reset();
	}

	/** The long wave method of the subbasin. */
	public MetComponent getLongWaveMethod() {
		return getLongWaveRadiation();
	}

	/**
	 * True when the subbasin's results are out of date; the gage named is one whose data the
	 * compute is checked for, and a dirty subbasin computes whatever gage changed.
	 */
	public boolean isComputeDirty(String gageName) {
		return computeDirty;
	}

	public void setComputeDirty(boolean dirty) {
		computeDirty = dirty;
	}

	/** True when the subbasin must compute for a run starting at the given time. */
	public boolean needsCompute(HecTime startTime, String directoryName) {
		return computeDirty;
	}

	public boolean isModelDirty() {
		return modelDirty;
	}

	public void setModelDirty(boolean dirty) {
		modelDirty = dirty;
	}

	/** True when the run found this subbasin current and does not compute it again. */
	public boolean isComputeSkipped() {
		return computeSkipped;
	}

	public void setComputeSkipped(boolean skipped) {
		computeSkipped = skipped;
	}

	public String getName() { return getSubbasinName(); }
	public void rename(String name) { setSubbasinName(name); }
	public void release() { dispose(); }
	public PrecipElement getPrecipElement() { return getPrecipitation(); }
	public SnowElement getSnowElement() { return getSnow(); }
	public EvapElement getEvapElement() { return getEvapotranspiration(); }
	public Radiation getShortWaveElement() { return getShortWaveRadiation(); }
	public Radiation getLongWaveElement() { return getLongWaveRadiation(); }
	public void detachPrecipitation() { releasePrecipitation(); }
	public void detachSnow() { releaseSnow(); }
	public void detachEvapotranspiration() { releaseEvapotranspiration(); }
	public void detachShortWave() { releaseShortWave(); }
	public void detachLongWave() { releaseLongWave(); }
	public int setCell(Cell fromBasin) { return prepareFromBasin(fromBasin); }
	public HRAP getMinHrap() { return getGridOrigin(); }
	public HRAP getMaxHrap() { return getGridExtent(); }
	public boolean isGridded() { return isGridded2(); }
	public void setRunSettings(OptimizerConfig project) { setProject(project); }
	public void setComputeStep(int timeStep) { setTimeStep(timeStep); }
	/** The precipitation element the given method made for this subbasin. */
	public PrecipElement getMethodFor(Object method) { return getPrecipitation(); }
	/** Run options set by name from the basin runner's templates. */
	private final java.util.Map options = new java.util.HashMap();
	public void setOption(String name, String value) { options.put(name, value); }
}//  MetSubbasin
