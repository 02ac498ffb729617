package hms.model.basin.waterquality;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinModel;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.data.DataIdentifierSet;
import hms.model.data.TimeSeriesGageType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the water quality methods of a subbasin: each writes the concentration series of the
 * subbasin's runoff for a run. The subbasin (BasinModel) drives a method through compute, the
 * paths and time window, and the gage members below; a method fills in writeAllSeries and the
 * parameters it reads from the basin file.
 */
public abstract class WaterQualityBase {
	private BasinModel owner;
	private final List listeners = new ArrayList();
	protected String dssFileName = "";
	protected String bPart = "";
	protected String fPart = "";
	protected HecTime startTime;
	protected HecTime endTime;
	protected int interval;
	protected int unitSystem = 2;
	protected int timeStep;
	private boolean computed;

	protected WaterQualityBase(BasinModel owner) {
		this.owner = owner;
	}

	public abstract SubbasinQualityMethod getQualityMethod();

	/** Takes the settings of another method of the same kind. */
	public abstract void copyFrom(WaterQualityBase source);

	/** Writes the concentration series of the run; 0, or the first non-zero status. */
	public abstract int writeAllSeries();

	/** Reads the method's records up to the end of its block. */
	public abstract void loadParameters(List parameters);

	/** The concentration series the method lists as results; none unless the method adds them. */
	public List getOutputSeries() {
		return new ArrayList();
	}

	public BasinModel getOwner() {
		return owner;
	}

	public void release() {
		synchronized (listeners) {
			listeners.clear();
		}
		owner = null;
	}

	// ------------------------------------------------------------------ listeners

	public void addListener(SedimentRouting listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(SedimentRouting listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** A copy of the listeners, so a listener may remove itself while being told. */
	public Collection getListeners() {
		synchronized (listeners) {
			return new ArrayList(listeners);
		}
	}

	/** Tells the subbasin and every listener that the method changed. */
	protected void fireChanged() {
		computed = false;
		if (owner != null)
			owner.setModified(true);
		for (java.util.Iterator it = getListeners().iterator(); it.hasNext(); )
			((SedimentRouting) it.next()).qualityChanged(this);
	}

	// ------------------------------------------------------------------ run set-up

	public void setTimeStep(int timeStep) {
		this.timeStep = timeStep;
	}

	public void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
	}

	public void setDssPaths(String fileName, String bPart, String fPart) {
		this.dssFileName = fileName;
		this.bPart = bPart;
		this.fPart = fPart;
	}

	public void setOutputPaths(String fileName, String location, String fPart) {
		setDssPaths(fileName, location, fPart);
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
		this.startTime = new HecTime(startTime);
		this.endTime = new HecTime(endTime);
		this.interval = interval;
		computed = false;
	}

	/** Number of errors in the method's parameters, each reported. */
	public int validate() {
		return 0;
	}

	/** True when the named data changed after the given time. */
	public boolean hasDataBefore(HecTime startTime, String otherName) {
		return false;
	}

	public boolean needsCompute(HecTime time, String name) {
		return !computed || hasDataBefore(time, name);
	}

	public int compute() {
		int status = writeAllSeries();
		computed = status == 0;
		return status;
	}

	public void printSummary(PrintWriter writer) {
		writer.println();
		writer.println("     Water Quality: " + getQualityMethod().toString());
		writer.println("     End Water Quality:");
	}

	// ------------------------------------------------------------------ gages

	public void addTimeSeries(DataIdentifierSet references) {
	}

	/** Renames the method's references to a gage; returns how many there were. */
	public int setSeriesName(String oldName, String newName, TimeSeriesGageType type) {
		return 0;
	}

	/** Clears the method's references to a gage; returns how many there were. */
	public int clearSeriesName(String name, TimeSeriesGageType type) {
		return 0;
	}

	public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
		return setSeriesName(oldName, newName, type);
	}

	public int removeGage(String name, TimeSeriesGageType type) {
		return clearSeriesName(name, type);
	}
}
