package hms.model.basin.canopy;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.ParameterValue;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.LossRateModel;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.evapotrans.EvapElement;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the canopy methods of a subbasin. The canopy intercepts precipitation up to its storage
 * capacity; what does not fit falls through to the surface. Water in the canopy evaporates at the
 * potential evapotranspiration rate (times the crop coefficient), and the part of the potential
 * rate that the canopy does not use is passed on to the soil. Depths are held in millimetres and
 * rates in millimetres per hour.
 */
public abstract class Canopy {
	/** Two storages within this tolerance (mm) count as converged. */
	private static final double TOLERANCE = 0.0001;

	public BasinModel basin;

	/** 0 for a single canopy, 1 or 2 for the planes of a two-plane subbasin. */
	protected int index;
	protected boolean selected = true;
	protected boolean enabled = true;
	protected boolean precipitating;
	protected int unitSystem = ParameterValue.SI;
	protected LossRateModel lossRate;
	protected EvapElement evapotranspiration;

	/** Current canopy storage (mm) and its saved and marked copies. */
	protected double storage;
	private double savedStorage;
	private double markedStorage;
	/** Throughfall (mm) and canopy evaporation rate of the last step, and the unused potential (mm). */
	protected double releaseRate;
	protected double evaporationRate;
	protected double secondaryRate;
	/** Step results and their sums over the interval. */
	private double stepRelease;
	private double stepEvaporation;
	private double accumulatedRelease;
	private double accumulatedEvaporation;
	/** Per-cell storages of a gridded or banded subbasin. */
	protected double[] cellStorage;
	private int cellIndex;
	private int cellCount;
	private int stepCount;
	private boolean computed;
	/** Set once a run prepares this canopy: its storage then goes on from one compute to the next. */
	private boolean prepared;

	private ModelTimeSeries storageSeries;
	private ModelTimeSeries excessSeries;
	private ModelTimeSeries etSeries;

	protected Canopy(BasinModel basin) {
		this.basin = basin;
		if (basin != null)
			unitSystem = basin.getUnitSystem();
	}

	protected Canopy(Canopy source, BasinModel basin) {
		this(basin);
		index = source.index;
		selected = source.selected;
		enabled = source.enabled;
		unitSystem = source.unitSystem;
	}

	public abstract CanopyMethod getMethod();

	/** Storage capacity in millimetres. */
	protected abstract double getCapacity();

	/** Storage at the start of a run in millimetres. */
	protected abstract double getStartStorage();

	/** Factor on the potential evapotranspiration. */
	protected double getCropFactor() {
		return 1.0;
	}

	/** The parameters of this method. */
	public abstract List getParameterItems();

	/** Number of parameter errors, each reported. */
	public abstract int validate();

	/** Takes the parameter values of another canopy of the same method. */
	public abstract void copyFrom(Canopy source);

	public abstract int setParameterValue(ModelParameter param, HecDouble value);

	public abstract ParameterValue getParameterValue(ModelParameter param);

	/** Writes the parameters to the basin file. */
	protected abstract void writeParameters(PrintWriter writer);

	/** Reads one parameter record; true if it was one of this method's. */
	protected abstract boolean readParameter(ParameterRecord record);

	public void release() {
		lossRate = null;
		evapotranspiration = null;
		basin = null;
	}

	public BasinModel getBasin() {
		return basin;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPrecipitating(boolean precipitating) {
		this.precipitating = precipitating;
	}

	public void setLossRate(LossRateModel lossRate) {
		this.lossRate = lossRate;
	}

	public void setEvapotranspiration(EvapElement evapotranspiration) {
		this.evapotranspiration = evapotranspiration;
	}

	/** The parameters are converted to the given unit system; the three output series report in it. */
	public void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
		for (Iterator itr = getParameterItems().iterator(); itr.hasNext(); )
			((ModelParameter) itr.next()).getParameterValue().convertUnits(unitSystem);
		getStorageSeries().setOutputUnits(unitSystem);
		getExcessSeries().setOutputUnits(unitSystem);
		getEtSeries().setOutputUnits(unitSystem);
	}

	/** The canopy value the surface uses first: the storage capacity. */
	public double getCanopyValue() {
		return getCapacity();
	}

	/** Storage capacity (mm). */
	public double getPrimaryValue() {
		return getCapacity();
	}

	/** Start storage (mm). */
	public double getSecondaryValue() {
		return getStartStorage();
	}

	/** Number of parameters without a valid value. */
	public int getCount() {
		int missing = 0;
		for (Iterator itr = getParameterItems().iterator(); itr.hasNext(); ) {
			ModelParameter param = (ModelParameter) itr.next();
			if (!param.getParameterValue().isSpecified())
				missing++;
		}
		return missing;
	}

	/** A gridded canopy needs its cell values from a gridded loss method of the subbasin. */
	public boolean needsParentData(LossRateMethod method) {
		return false;
	}

	public void invalidate() {
		computed = false;
	}

	// ------------------------------------------------------------------ run set-up

	/** A run starts from the storage its start state held (abandon is set when one was read), else from the parameters. */
	public int prepareRun(boolean abandon) {
		computed = false;
		prepared = true;
		if (!abandon)
			storage = getStartStorage();
		return validate() > 0 ? -1 : 0;
	}

	public boolean needsCompute(HecTime time, String name) {
		return !computed;
	}

	public void resetStates() {
		storage = getStartStorage();
		savedStorage = storage;
		markedStorage = storage;
		computed = false;
	}

	/** Storage series pathnames: DSS file, location (B part) and F part. */
	public void setOutputPaths(String dssFile, String location, String fPart) {
		String bPart = location;
		if (index == 1)
			bPart = bPart.concat("-1");
		else if (index == 2)
			bPart = bPart.concat("-2");
		getStorageSeries().setPathnameParts(dssFile, bPart, DataSettings.getCanopyStorage(), fPart);
		getExcessSeries().setPathnameParts(dssFile, bPart, DataSettings.getCanopyOverflow(), fPart);
		getEtSeries().setPathnameParts(dssFile, bPart, DataSettings.getCanopyEt(), fPart);
	}

	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		getStorageSeries().setTimes(start, end, interval);
		getExcessSeries().setTimes(start, end, interval);
		getEtSeries().setTimes(start, end, interval);
	}

	public void initializeSeries(int steps) {
		stepCount = steps;
		getStorageSeries().setNumberOfValues(steps);
		getExcessSeries().setNumberOfValues(steps);
		getEtSeries().setNumberOfValues(steps);
		if (!prepared)
			storage = getStartStorage();
		// Slot 0 of the storage series holds the starting storage, as the surface's does.
		getStorageSeries().setValue(0, storage);
	}

	public void finalizeSeries() {
		getStorageSeries().writeBuffer();
		getExcessSeries().writeBuffer();
		getEtSeries().writeBuffer();
		computed = true;
	}

	public void clearSeries() {
		getStorageSeries().invalidate();
		getExcessSeries().invalidate();
		getEtSeries().invalidate();
	}

	// ------------------------------------------------------------------ stepping

	/**
	 * Potential evapotranspiration depth (mm) for the interval: the evapotranspiration element's
	 * rate for the interval times the crop coefficient.
	 */
	public double computeTimeStep(int interval, HecTime time, int minutes) {
		double potential = 0.0;
		if (evapotranspiration != null) {
			double value = evapotranspiration.getValue();
			if (value > 0.0 && value != evapotranspiration.getMissingValue())
				potential = value;
		}
		return potential * getCropFactor();
	}

	/**
	 * One step of the interception balance over dt hours, given the precipitation and the
	 * potential evapotranspiration of the step as depths (mm), as the stepper hands them on:
	 * S' = S + P; throughfall = max(0, S' - capacity); the canopy then loses min(S', E) to
	 * evaporation when it is not raining. The throughfall and the potential evapotranspiration
	 * the canopy does not use are handed on as depths of the step (mm), as the surface takes them.
	 */
	public int computeStep(double dt, double precipitation, double potential) {
		if (dt <= 0.0)
			return -1;
		double capacity = enabled ? Math.max(getCapacity(), 0.0) : 0.0;
		double volume = storage + Math.max(precipitation, 0.0);
		double throughfall = Math.max(volume - capacity, 0.0);
		volume -= throughfall;
		double evaporation = 0.0;
		if (!precipitating && potential > 0.0)
			evaporation = Math.min(volume, potential);
		volume -= evaporation;
		storage = volume;
		stepRelease = throughfall;
		stepEvaporation = evaporation;
		releaseRate = throughfall;
		evaporationRate = evaporation / dt;
		secondaryRate = Math.max(potential, 0.0) - evaporation;
		return 0;
	}

	/** Throughfall of the last step (mm). */
	public double getReleaseRate() {
		return releaseRate;
	}

	/** Potential evapotranspiration of the last step left for the soil (mm). */
	public double getSecondaryRate() {
		return secondaryRate;
	}

	/**
	 * Longest step (hours) before the canopy dries out at the potential rate; the given step when
	 * it does not.
	 */
	public double limitStep(double step, double potentialRate) {
		if (potentialRate > 0.0 && storage > 0.0 && !precipitating) {
			double toEmpty = storage / potentialRate;
			if (toEmpty > 0.0 && toEmpty < step)
				return toEmpty;
		}
		return step;
	}

	/** Longest step (hours) before precipitation fills the canopy; the given step when it does not. */
	public double limitStepForPrecipitation(double step, double precipitationRate) {
		double room = Math.max(getCapacity(), 0.0) - storage;
		if (precipitationRate > 0.0 && room > 0.0) {
			double toFill = room / precipitationRate;
			if (toFill < step)
				return toFill;
		}
		return step;
	}

	public void saveState() {
		savedStorage = storage;
	}

	public void restoreState() {
		storage = savedStorage;
	}

	public void markState() {
		markedStorage = storage;
	}

	public boolean isConverged() {
		return Math.abs(storage - markedStorage) < TOLERANCE;
	}

	public void resetAccumulated() {
		accumulatedRelease = 0.0;
		accumulatedEvaporation = 0.0;
	}

	public void addIncrement() {
		accumulatedRelease += stepRelease;
		accumulatedEvaporation += stepEvaporation;
	}

	/** Writes the storage, throughfall and canopy evaporation of the interval. */
	public void writeOutput(int interval) {
		if (interval < 0 || (stepCount > 0 && interval > stepCount))
			return;
		getStorageSeries().setValue(interval, storage);
		getExcessSeries().setValue(interval, accumulatedRelease);
		getEtSeries().setValue(interval, accumulatedEvaporation);
	}

	/** Computes one interval of a subbasin that has no stepper: the whole interval in one step. */
	public int computeInterval(int interval, HecTime time, int minutes) {
		double hours = minutes / 60.0;
		double potential = computeTimeStep(interval, time, minutes);
		double precipitation = 0.0;
		if (basin != null && basin.getMetModel() != null)
			precipitation = Math.max(basin.getMetModel().getPrecipitation().getPrecipAt(time, minutes), 0.0);
		setPrecipitating(precipitation > 0.0);
		resetAccumulated();
		int status = computeStep(hours, precipitation, potential);
		if (status < 0)
			return status;
		addIncrement();
		writeOutput(interval);
		return 0;
	}

	// ------------------------------------------------------------------ cells and bands

	/** Allocates one storage per cell, each starting at the start storage. */
	public void allocate(int cells) {
		cellCount = cells;
		cellStorage = new double[Math.max(cells, 0)];
		java.util.Arrays.fill(cellStorage, getStartStorage());
		cellIndex = 0;
	}

	/** Elevation bands: prepares the series for the run's values, as a stepper's block does. */
	public void initialize(int steps) {
		initializeSeries(steps);
	}

	public void resetState() {
		storage = getStartStorage();
		if (cellStorage != null)
			java.util.Arrays.fill(cellStorage, storage);
	}

	/** Starts a pass over the cells. */
	public void resetStep() {
		cellIndex = 0;
		resetAccumulated();
	}

	/** Starts a step over the bands: their storages and releases are summed anew. */
	public void beginStep() {
		resetAccumulated();
		storage = 0.0;
	}

	/** Makes the next cell's storage current. */
	public void accumulateCell(BasinCell cell) {
		if (cellStorage != null && cellIndex < cellStorage.length)
			storage = cellStorage[cellIndex];
	}

	/** Keeps the current storage as the cell's storage and moves to the next cell. */
	public void addCell(BasinCell cell) {
		if (cellStorage != null && cellIndex < cellStorage.length)
			cellStorage[cellIndex] = storage;
		cellIndex++;
	}

	/*
	 * Elevation bands: each band's own copy of this canopy steps the band's precipitation; the
	 * subbasin's storage, throughfall and evaporation are the bands' weighted by their part of
	 * the subbasin.
	 */
	private double bandWeightSum;

	public void initializeElement(hms.model.basin.BasinElement4 element) {
		bandWeightSum += element.getWeight();
	}

	/** The band just computed adds its part of its canopy's storage, throughfall and evaporation. */
	public void computeElement(hms.model.basin.BasinElement4 element) {
		double part = bandWeightSum > 0.0 ? element.getWeight() / bandWeightSum : 0.0;
		Canopy band = element.getCanopy();
		storage += part * band.storage;
		stepRelease = part * band.accumulatedRelease;
		stepEvaporation = part * band.accumulatedEvaporation;
		addIncrement();
	}

	public void finishStep() {
		cellIndex = 0;
	}

	/** Writes the cell-average storage for the step. */
	public void storeStep(int step) {
		if (cellStorage != null && cellStorage.length > 0) {
			double sum = 0.0;
			for (int i = 0; i < cellStorage.length; i++)
				sum += cellStorage[i];
			storage = sum / cellStorage.length;
		}
		writeOutput(step);
	}

	public void endStep(int step) {
		writeOutput(step);
	}

	public void createAccumulator() {
		resetAccumulated();
		bandWeightSum = 0.0;
	}

	public void endInitialization() {
	}

	public void finalizeCanopy() {
		finishStep();
	}

	public void finishRun() {
		finalizeSeries();
	}

	// ------------------------------------------------------------------ state files

	/** The method's record, as printSummary heads it, then where the storage stands. */
	public int writeState(PrintWriter writer) {
		writer.println("     Canopy" + (index == 0 ? "" : " " + index) + ": " + getMethod().toString());
		writer.println("     Canopy Storage: " + storage);
		return 0;
	}

	public int readState(List records) {
		for (Iterator itr = records.iterator(); itr.hasNext(); ) {
			ParameterRecord record = (ParameterRecord) itr.next();
			if (record.processed)
				continue;
			if (NameUtil.removeBlanks(record.key).equalsIgnoreCase("CanopyStorage")) {
				try {
					storage = Double.parseDouble(record.value.trim());
				} catch (NumberFormatException e) {
					return -1;
				}
				record.processed = true;
				return 0;
			} else if (readParameter(record)) {
				record.processed = true;
			}
		}
		return 0;
	}

	public void printSummary(PrintWriter writer) {
		writer.println();
		if (index == 0)
			writer.println("     Canopy: " + getMethod().toString());
		else
			writer.println("     Canopy " + index + ": " + getMethod().toString());
		writeParameters(writer);
	}

	// ------------------------------------------------------------------ data references

	public void collectReferences(DataIdentifierSet references) {
	}

	public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
		return 0;
	}

	public int removeGage(String name, TimeSeriesGageType type) {
		return 0;
	}

	// ------------------------------------------------------------------ results and parameters

	public List getOutputSeries() {
		List list = new ArrayList(3);
		list.add(typed(getStorageSeries(), TimeSeriesTypeEnum.CANOPY_STORAGE));
		list.add(typed(getExcessSeries(), TimeSeriesTypeEnum.CANOPY_EXCESS));
		list.add(typed(getEtSeries(), TimeSeriesTypeEnum.CANOPY_ET));
		return list;
	}

	public List getOutputTypes() {
		List list = new ArrayList(3);
		list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CANOPY_STORAGE));
		list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CANOPY_EXCESS));
		list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CANOPY_ET));
		return list;
	}

	public List getMethodItems() {
		List list = new ArrayList(1);
		list.add(getMethod());
		return list;
	}

	public List getComputationItems(ComputationMethod method) {
		if (getMethod().equals(method))
			return getParameterItems();
		return new ArrayList();
	}

	public List getParameterTypes() {
		List list = new ArrayList();
		for (Iterator itr = getParameterItems().iterator(); itr.hasNext(); )
			list.add(((ModelParameter) itr.next()).getType());
		return list;
	}

	public DataSeries getParameterSeries(ModelParameter param) {
		return new DataSeries(getParameterValue(param));
	}

	private static Object typed(ModelTimeSeries series, TimeSeriesTypeEnum type) {
		hms.model.data.HmsTimeSeries ts = series.getSeries();
		ts.setTypeItem(TimeSeriesTypeItem.fromType(type));
		return ts;
	}

	/** A series computed in millimetres and written in the canopy's unit system. */
	private ModelTimeSeries createSeries(DssDataType type) {
		double factor = UnitConversion.getConversionFactor(101, 201);
		ModelTimeSeries series = new ModelTimeSeries(type, 2, new UnitConversion("MM", "IN", factor));
		series.setOutputUnits(unitSystem);
		return series;
	}

	protected ModelTimeSeries getStorageSeries() {
		if (storageSeries == null)
			storageSeries = createSeries(DssDataType.INST_VAL);
		return storageSeries;
	}

	protected ModelTimeSeries getExcessSeries() {
		if (excessSeries == null)
			excessSeries = createSeries(DssDataType.PER_CUM);
		return excessSeries;
	}

	protected ModelTimeSeries getEtSeries() {
		if (etSeries == null)
			etSeries = createSeries(DssDataType.PER_CUM);
		return etSeries;
	}
}
