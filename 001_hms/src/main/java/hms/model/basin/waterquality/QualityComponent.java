package hms.model.basin.waterquality;

import hec.heclib.util.HecTime;

import hms.model.basin.Source;
import hms.model.basin.SourceQualityMethod;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the water quality methods of a source: each writes the concentration series of the
 * source's inflow for a run. The source drives a method through compute, write and the data
 * members below; a method fills in writeSeries and the records it reads from the basin file.
 */
public abstract class QualityComponent {
	protected Source owner;
	protected final List listeners = new ArrayList();
	protected String dssFileName = "";
	protected String bPart = "";
	protected String fPart = "";
	protected HecTime startTime;
	protected HecTime endTime;
	protected int interval;

	public QualityComponent(Source owner) {
		this.owner = owner;
	}

	public QualityComponent(QualityComponent source, Source owner) {
		this.owner = owner;
	}

	public abstract SourceQualityMethod getMethod();

	/** Writes the concentration series of the run; 0, or the first non-zero status. */
	public abstract int writeSeries();

	/** Reads the method's records up to the end of its block. */
	public abstract void applyProperties(List records);

	public Source getSource() {
		return owner;
	}

	public SourceQualityMethod getMethodType() {
		return getMethod();
	}

	public SourceQualityMethod getQualityMethod() {
		return getMethod();
	}

	public void dispose() {
		synchronized (listeners) {
			listeners.clear();
		}
		owner = null;
	}

	public void addListener(Object listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(Object listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** The source is modified and must be computed again. */
	protected void fireSettingsChanged() {
		if (owner != null)
			owner.setModified(true);
	}

	/** Takes the settings of another method of the same kind. */
	public void copySettings(QualityComponent source) {
	}

	public void copyFrom(QualityComponent source) {
		copySettings(source);
	}

	public void setInterval(int minutes) {
		interval = minutes;
	}

	public int validate() {
		return 0;
	}

	public void setDssIdentity(String fileName, String bPart, String fPart) {
		this.dssFileName = fileName;
		this.bPart = bPart;
		this.fPart = fPart;
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
		this.startTime = new HecTime(startTime);
		this.endTime = new HecTime(endTime);
		this.interval = interval;
	}

	public void setTimeStep(int minutes) {
		setInterval(minutes);
	}

	public void onWindowChanged(HecTime startTime, HecTime endTime, int interval) {
		setTimeWindow(startTime, endTime, interval);
	}

	/** The source's location was renamed from oldName to newName. */
	public void onReferenceChanged(String oldName, String basinName, String newName) {
		if (bPart == null || bPart.length() == 0 || bPart.equalsIgnoreCase(oldName))
			setDssIdentity(dssFileName, newName, fPart);
	}

	public void loadProperties(List records) {
		applyProperties(records);
	}

	public int compute() {
		return writeSeries();
	}

	/** The method line; a method adds its own records. */
	public void printSettings(PrintWriter writer) {
		writer.println("     Water Quality: " + getMethod().toString());
	}

	public void write(PrintWriter writer) {
		printSettings(writer);
	}

	/** True when the named data changed after the given time. */
	public boolean isBeforeData(HecTime time, String name) {
		return false;
	}

	public boolean isTimeInRange(HecTime time, String name) {
		return isBeforeData(time, name);
	}

	public void addDataSources(DataIdentifierSet references) {
	}

	public void applyData(DataIdentifierSet references) {
		addDataSources(references);
	}

	/** Renames the method's references to a gage; returns how many there were. */
	public int renameSeries(String oldName, String newName, TimeSeriesGageType type) {
		return 0;
	}

	/** Clears the method's references to a gage; returns how many there were. */
	public int clearSeries(String name, TimeSeriesGageType type) {
		return 0;
	}

	public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
		return renameSeries(oldName, newName, type);
	}

	public int removeGage(String name, TimeSeriesGageType type) {
		return clearSeries(name, type);
	}

	/** A water quality method reads no paired data. */
	public int renamePairedData(String oldName, String newName, PairedDataType type) {
		return 0;
	}

	public int removePairedData(String name, PairedDataType type) {
		return 0;
	}
}
