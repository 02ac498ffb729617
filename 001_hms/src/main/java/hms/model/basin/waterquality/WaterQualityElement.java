package hms.model.basin.waterquality;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement3;
import hms.model.basin.FlowElement;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * The water quality component of a routing element (reservoir, reach, junction, sink, diversion).
 * The constituents are conservative and fully mixed: the water that leaves the element carries
 * the concentrations of the water that reached it (the element's combined inflow quality). The
 * primary state is that outflow; the secondary state is the water held back (a reservoir's pool),
 * which has the same concentrations. The component reads no gage or table of its own.
 */
public class WaterQualityElement {
	protected BasinElement3 owner;
	private QualityState primaryState;
	private QualityState secondaryState;
	protected int timeStep;

	public WaterQualityElement(BasinElement3 owner) {
		this.owner = owner;
	}

	public WaterQualityElement(WaterQualityElement source, BasinElement3 owner) {
		this.owner = owner;
		this.timeStep = source.timeStep;
	}

	public BasinElement3 getOwner() {
		return owner;
	}

	public void release() {
		owner = null;
	}

	public void dispose() {
		release();
	}

	public void setTimeStep(int minutes) {
		timeStep = minutes;
	}

	/** Concentrations of the water that leaves the element. */
	public QualityState getPrimaryState() {
		if (primaryState == null) {
			primaryState = new QualityState();
			primaryState.initialize();
		}
		return primaryState;
	}

	/** Concentrations of the water the element holds back. */
	public QualityState getSecondaryState() {
		if (secondaryState == null) {
			secondaryState = new QualityState();
			secondaryState.initialize();
		}
		return secondaryState;
	}

	/** The element's combined inflow quality, or null for an element without inflow. */
	protected QualityState getInflowState() {
		if (owner instanceof FlowElement)
			return ((FlowElement) owner).getWaterQuality();
		return null;
	}

	/** Passes the inflow concentrations to the outflow and the held-back water. */
	public int compute() {
		QualityState inflow = getInflowState();
		if (inflow == null)
			return 0;
		getPrimaryState().copyFrom(inflow);
		getSecondaryState().copyFrom(inflow);
		int system = owner == null ? 2 : owner.getUnitSystem();
		getPrimaryState().finish(system);
		getSecondaryState().finish(system);
		return 0;
	}

	/** Readies a compute at the given time; 0 when ready. */
	public int loadParameters(HecTime time, String projectDirectory) {
		return 0;
	}

	/** The component has no parameters of its own. */
	public int getParameterCount() {
		return 0;
	}

	public int countErrors() {
		return 0;
	}

	public boolean hasDataChanged(HecTime time, String version) {
		return false;
	}

	// ------------------------------------------------------------------ basin file

	/** Marks the end record of the component's block processed. */
	public void readProperties(List records) {
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			ParameterRecord record = (ParameterRecord) it.next();
			if (!record.processed && NameUtil.removeBlanks(record.key).equalsIgnoreCase("EndWaterQuality")) {
				record.processed = true;
				return;
			}
		}
	}

	public void applyProperties(List records) {
		readProperties(records);
	}

	/** The component has no settings to write. */
	public void writeDetails(PrintWriter writer) {
	}

	public void print(PrintWriter writer) {
		writeDetails(writer);
	}

	// ------------------------------------------------------------------ data references

	/** The component reads no gage or table, so it adds no reference. */
	public void setDataSource(DataIdentifierSet references) {
	}

	public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
		return 0;
	}

	public int renamePairedData(String oldName, String newName, PairedDataType type) {
		return 0;
	}

	public int countGageUses(String name, TimeSeriesGageType type) {
		return 0;
	}

	public int countPairedDataUses(String name, PairedDataType type) {
		return 0;
	}

	public int countGageSeries(String oldName, String newName, TimeSeriesGageType type) {
		return renameGage(oldName, newName, type);
	}

	public int countGageSeriesByName(String name, TimeSeriesGageType type) {
		return countGageUses(name, type);
	}

	public int countPairedSeries(String oldName, String newName, PairedDataType type) {
		return renamePairedData(oldName, newName, type);
	}

	public int countPairedSeriesByName(String name, PairedDataType type) {
		return countPairedDataUses(name, type);
	}

	public int renameReference(String oldName, String newName, TimeSeriesGageType type) {
		return renameGage(oldName, newName, type);
	}

	public int renameReference(String oldName, String newName, PairedDataType type) {
		return renamePairedData(oldName, newName, type);
	}

	public int countReferences(String name, TimeSeriesGageType type) {
		return countGageUses(name, type);
	}

	public int countReferences(String name, PairedDataType type) {
		return countPairedDataUses(name, type);
	}
}
