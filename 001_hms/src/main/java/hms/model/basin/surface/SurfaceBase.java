package hms.model.basin.surface;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelException;
import hms.model.ModelParameter;
import hms.model.ParameterType;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.ModelParams;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRateModel;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.UnitConversion;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract base class for overland flow (surface losses) in a basin element.
 * A surface is numbered one (1), two (2), or unnumbered.
 * <P>
 * We also manage a path name for storing computed time-series results.
 * 
 */
public abstract class SurfaceBase {
	/** The model parameter data for this surface. */
	protected ModelParameter model;

	/** Storage parameter for canopy - owned by basin element. */
	private Canopy canopy;

	/** Storage parameter for model - owned by basin element. */
	private ModelParams basin;

	/** The loss rate for this surface - owned by basin element. */
	private LossRateModel lossRate;

	/** The parent basin element (context). */
	protected BasinModel context;

	/** Identifies this surface: one (1) or two (2). */
	protected int surfaceNumber;

	/** True if any parameter value has been modified. */
	protected boolean modified;

	/** Set true if the spec is active. */
	protected boolean active;

	/** Manual flag for the surface. */
	protected boolean manual;

	/** Computed value at current time-step. */
	protected double currentValue;

	/** Value retained from the last computed step. */
	protected double storedValue;

	/** For undo: saved copy of the current value. */
	protected double savedValue;

	/** Marked copy of the current value, for comparison. */
	protected double markedValue;

	/** Internal storage of (computed) time-series values for overland losses. */
	private ModelTimeSeries perCumSeries;

	/** Internal storage of (accumulated) time-series values for overland losses. */
	private ModelTimeSeries instCumSeries;

	/** Accumulated loss for current time-step. */
	protected double accumulated;

	/** Increment added to the accumulator at each step. */
	protected double increment;

	/** Auxiliary value. */
	protected double auxValue;

	/**
	 * List of listeners for changes in basin composition. Access must be
	 * synchronized.
	 */
	protected List listeners;

	/**
	 * Set true to disable notifying the listeners (for use in initialization and
	 * copying operations).
	 */
	protected boolean muted = false;

	/**
	 * Created only by a subclass's initAccumulator; the accumulator methods below dereference it,
	 * so initAccumulator must run before any of them.
	 */
	SurfaceAccumulator accumulator;

	/**
	 * Constructs a surface model for the given basin element (default state).
	 */
	public SurfaceBase(BasinModel basin) {
		// Surface number zero means unnumbered: path names get no suffix and summaries print a
		// plain "Surface" label.
		context = basin;
		surfaceNumber = 0;
		modified = false;

		listeners = new ArrayList();
	}

	/**
	 * Constructor for copying with reference to destination basin element.
	 */
	public SurfaceBase(SurfaceBase source, BasinModel basin) {
		// Copies number, selection and modified flag only; canopy, basin, loss rate and accumulator
		// stay null until set again on the copy.
		context = basin;
		surfaceNumber = source.surfaceNumber;
		active = source.active;
		modified = source.modified;

		// listener list is not copied
		listeners = new ArrayList();
	}

	/**
	 * Used to help the garbage collector identify objects for removal.
	 */
	public void release() {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				// Iterates a snapshot, so a listener that removes itself during release does not
				// disturb the loop.
				Iterator iter = new ArrayList(listeners).iterator();
				while (iter.hasNext()) {
					SurfaceListener listener = (SurfaceListener) iter.next();
					listener.release();
				}

				// Emptied after every listener has been released, so a second release call finds
				// an empty list and does nothing.
				listeners.clear();
			}
		}

		// Dropping these references makes any later call that needs the context or loss rate throw
		// NullPointerException.
		context = null;
		lossRate = null;
	}

	/**
	 * Returns the method for this spec.
	 */
	public SurfaceMethod getMethod() {
		return SurfaceMethod.UNSPECIFIED;
	}

	/**
	 * Must assign the accumulator field; every accumulator method here depends on it.
	 */
	abstract public void initAccumulator();

	public void resetAccumulator() {
		accumulator.resetSums();
	}

	public void accumulate(BasinElement elt) {
		accumulator.accumulate(elt);
	}

	public void flushAccumulator() {
		accumulator.flush();
	}

	public void accumulateWeighted(BasinElement elt) {
		accumulator.accumulateWeighted(elt);
	}

	public void writeAccumulated(int index) {
		accumulator.writeResult(index);
	}

	/**
	 * Adds a listener to be notified if the basin element changes in content.
	 */
	public void addListener(SurfaceListener aListener) {
		synchronized (listeners) {
			listeners.add(aListener);
		}
	}

	/**
	 * Removes a listener so that it will no longer be notified if the basin
	 * element changes in content.
	 */
	public void removeListener(SurfaceListener aListener) {
		synchronized (listeners) {
			listeners.remove(aListener);
		}
	}

	/**
	 * Sets and retains the canopy parameter (used to resolve the basin loss-rate
	 * value).
	 */
	public void setCanopy(Canopy parameter) {
		canopy = parameter;
	}

	private Canopy getCanopy() {
		return canopy;
	}

	/**
	 * Sets and retains the sub-basin model (used to resolve the tank capacity).
	 */
	public void setBasin(ModelParams parameter) {
		basin = parameter;
	}

	private ModelParams getBasin() {
		return basin;
	}

	/**
	 * Sets and retains the loss-rate corresponding to the surface.
	 */
	public void setLossRate(LossRateModel parameter) {
		lossRate = parameter;
	}

	protected LossRateModel getLossRate() {
		return lossRate;
	}

	/**
	 * Returns the effective value for the surface loss-rate when it is constant.
	 * The order of precedence is the canopy value, if positive, ELSE the
	 * sub-basin (basin) value, if tank capacity is positive and the value is
	 * positive, ELSE the value from the surface specification. Reports an error
	 * and throws if none is available.
	 */
	public double getResolvedValue() {
		// Canopy and basin must both have been set before this is called; a null canopy throws at
		// once, and a null basin throws when the canopy value is not positive.
		double result, resolvedValue;
		Canopy canopy = null;
		ModelParams basin = null;

		resolvedValue = 0.0;
		result = 0.0;
		canopy = getCanopy();
		resolvedValue = canopy.getCanopyValue();

		// A canopy value of exactly zero falls through to the basin check rather than being used.
		if (resolvedValue > 0) {
			result = resolvedValue;
		} else {
			basin = getBasin();

			// The water the snow pack releases in the step counts only while it is positive.
			if (basin.getFirstValue() > 0.0) {
				resolvedValue = basin.getFirstValue();

				if (resolvedValue > 0.0) {
					return resolvedValue;
				}
			}

			// else, canopy or basin are not enabled. Use basin loss-rate if available
			ParameterValue theSpec = getSpec();

			// Reached when neither canopy nor basin gives a positive value; with no spec set there
			// is no value to return.
			if (theSpec.isSet()) {
				result = theSpec.getValueObject().value();
			} else {
				Object[] substitution = { getContext().getName() };

				ErrorProcessor.notifyError(45260,
						substitution, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				// The error is shown in the display list first, then thrown, so callers must
				// handle ModelException.
				throw new ModelException(45260);
			}
		}

		return result;
	}

	/**
	 * Sets the surface parameter to the given value; see locateIndex.
	 */
	public int findIndex(HecDouble value) {
		return locateIndex(getModel(), value);
	}

	/**
	 * Returns the specification for this surface.
	 */
	public ParameterValue getSpec() {
		// Returns a new ParameterValue on each call, so changes to the result do not reach the
		// model.
		return new ParameterValue(getModel().getParameterValue());
	}

	/**
	 * Returns the surface parameter.
	 */
	synchronized protected ModelParameter getModel() {
		return model;
	}

	/**
	 * Sets the active flag for the surface.
	 */
	public void setActive(boolean state) {
		active = state;
	}

	/**
	 * Sets the muted flag (e.g. to supress notification of listeners).
	 */
	protected void setMuted(boolean state) {
		muted = state;
	}

	/**
	 * Called when basin data changes. Does nothing by default.
	 */
	public void onDataChanged(DataIdentifierSet which) {
	}

	/**
	 * Returns the list of output time-series.
	 */
	abstract public List getOutputs();

	/**
	 * Returns the list of input time-series.
	 */
	abstract public List getInputs();

	/** Prepares the surface for simulation-run/computations. */
	abstract public int beginStep(boolean lastPass);

	/**
	 * Converts the flow in units appropriate for computing, if necessary.
	 */
	abstract public double transformFlow(double rate, double deltaT);

	/** Converts the value resulting from computations within the step. */
	abstract public double transformValue(double stored, double rate);

	/**
	 * Processes one time step.
	 */
	abstract public int computeStep(HecTime atTime, double rate,
			double period, double lpiRate);

	/** Clears the time-step accumulator for collecting loss result components. */
	abstract public void resetAccumulated();

	/** Adds to the time-step accumulator. */
	abstract public void addIncrement();

	/** Writes the result to an internal storage location for imminent output. */
	abstract public void writeOutput(int interval);

	/**
	 * Returns the surface series (PerCum), creating it on first use.
	 */
	public ModelTimeSeries getPerCumSeries() {
		// Created lazily so that surfaces never recorded allocate no series; every access should
		// go through this getter.
		if (perCumSeries == null) {
			// values are held in MM and converted to IN with this factor
			double factor = UnitConversion.getFactor(101, 201);

			// Values are held in millimetres, and the factor converts them to inches on output.
			perCumSeries = new ModelTimeSeries(DssDataType.PER_CUM,
					2, new UnitConversion("MM", "IN", factor));
		}

		return perCumSeries;
	}

	/**
	 * Returns the accumulated series (InstCum), creating it on first use.
	 */
	public ModelTimeSeries getInstCumSeries() {
		if (instCumSeries == null) {
			// values are held in MM and converted to IN with this factor
			double factor = UnitConversion.getFactor(101, 201);

			instCumSeries = new ModelTimeSeries(DssDataType.INST_CUM,
					2, new UnitConversion("MM", "IN", factor));
		}

		return instCumSeries;
	}

	/** Sets the path names for surface time-series. */
	public void recordSeries(String aPart, String bPart, String fPart) {
		// Surfaces 1 and 2 get "-1" or "-2" appended to the B part, so paired surfaces on one
		// element write to separate paths.
		String usablePart = bPart;

		if (this.surfaceNumber == 1) {
			usablePart = usablePart.concat("-1");
		} else if (this.surfaceNumber == 2) {
			usablePart = usablePart.concat("-2");
		}

		getPerCumSeries().setPathnameParts(aPart, usablePart,
				DataSettings.getPerCumType(), fPart);
		getInstCumSeries().setPathnameParts(aPart, usablePart,
				DataSettings.getInstCumType(), fPart);
	}

	/** Sets the time-interval for recording the surface time-series. */
	public void recordInterval(HecTime start, HecTime end, int duration) {
		getPerCumSeries().setTimes(start, end, duration);
		getInstCumSeries().setTimes(start, end, duration);
	}

	/** Removes the surface values from local time-series storage. */
	public void clearSeries() {
		getPerCumSeries().invalidate();
		getInstCumSeries().invalidate();
	}

	/**
	 * Flushes the per-cum series and, if cumulative output is enabled, writes the
	 * running totals as the inst-cum series.
	 */
	public void finalizeSeries() {
		// Needs a live context; calling this after release throws.
		// The element's unit system, which the series are written in.
		int duration = context.getUnitSystem();

		getPerCumSeries().flushBuffer(duration);

		if (DataManager.getSettings().isCumulative()) {
			ModelTimeSeries perCumSeries = getPerCumSeries();
			ModelTimeSeries instCumSeries = getInstCumSeries();
			double accum = 0.0;

			instCumSeries.setUnitSystem(perCumSeries.getUnitSystem());
			instCumSeries.setOutputUnits(duration);

			// create with one extra value to allow initialization
			double[] perCumValues = perCumSeries.getValues();
			double[] instCumValues = new double[perCumValues.length + 1];
			instCumValues[0] = 0.0;

			// Each per-cum value enters the total, which is stored one slot later.
			// For example, per-cum values {1, 2, 3} give inst-cum {0, 1, 3, 6}.
			for (int i = 0; i < perCumValues.length; i++) {
				// skip undefined values
				if (perCumValues[i] != -3.4028234663852886E38) {
					accum += perCumValues[i];
				}

				instCumValues[i + 1] = accum;
			}

			instCumSeries.setValues(instCumValues);
			instCumSeries.writeBuffer();
			// Both series are invalidated after writing, and the per-cum series is invalidated
			// even when cumulative output is off.
			instCumSeries.invalidate();
		}

		getPerCumSeries().invalidate();
	}

	/** Prepare series for current simulation interval. */
	public void updateSeries(int duration) {
		int units = getContext().getUnitSystem();
		getPerCumSeries().setOutputUnits(units);
	}

	/** Copies current value to saved area. */
	public void saveValue() {
		savedValue = currentValue;
	}

	/** Restores current value from saved area. */
	public void restoreValue() {
		currentValue = savedValue;
	}

	/** Marks current value. */
	public void markValue() {
		markedValue = currentValue;
	}

	/** Tests for equality to marked value. */
	public boolean isMarkEqual() {
		boolean result = false;

		// Values within an absolute tolerance of 0.001 count as equal. For example, 1.0004 and 1.0
		// match, but 1.002 and 1.0 do not.
		if (Math.abs(markedValue - currentValue) < 0.001) {
			result = true;
		}

		return result;
	}

	/** Outputs the text summary for this object. */
	synchronized public void printSummary(PrintWriter writer) {
		writer.println();

		if (surfaceNumber == 1) {
			writer.println("     Surface 1: " + getMethod().toString());
		} else if (surfaceNumber == 2) {
			writer.println("     Surface 2: " + getMethod().toString());
		} else {
			writer.println("     Surface: " + getMethod().toString());
		}
	}

	/**
	 * Restores state from the given outputs.
	 */
	abstract public void setOutputs(List outs);

	/**
	 * Stores state in the given outputs.
	 */
	abstract public int collectOutputs(List outs);

	/**
	 * Outputs formatted details to the given text writer.
	 */
	public int printDetails(PrintWriter writer) {
		if (surfaceNumber == 1) {
			writer.println("  Surface 1: " + getMethod().toString());
		} else if (surfaceNumber == 2) {
			writer.println("  Surface 2: " + getMethod().toString());
		} else {
			writer.println("  Surface: " + getMethod().toString());
		}

		return 0;
	}

	/** Sets the surface position. */
	public void setSurfaceNumber(int number) {
		surfaceNumber = number;
	}

	/** Returns true if local data has been modified. */
	public boolean isModified() {
		return modified;
	}

	/** Sets the modified flag. */
	public void setModified(boolean value) {
		// An unchanged flag returns early, so the context is told only about real transitions.
		if (modified == value) {
			return;
		}

		modified = value;
		context.notifySurfaceReady();
	}

	/** Returns the surface loss for current step. */
	public double getAccumulated() {
		return accumulated;
	}

	/** Returns the current loss-rate. */
	abstract public double getRate();

	/** Return the current value (could be other than rate). */
	public double getCurrentValue() {
		return currentValue;
	}

	abstract public int validate();

	/**
	 * Sets the values with the same values as another surface.
	 */
	abstract public void copyFrom(SurfaceBase anObject);

	/**
	 * Sets the index into the series location where values are written.
	 */
	abstract public void setIndex(int nextIndex);

	public void setManual(boolean value) {
		manual = value;
	}

	/**
	 * Sets the model parameter to the given value. Returns zero if the value is
	 * unchanged, otherwise the result of setting the value.
	 */
	protected int locateIndex(ModelParameter theModel, HecDouble newValue) {
		int result;
		HecDouble oldValue = theModel.getParameterValue()
				.getHecDouble();
		int precision = oldValue.precision();

		// quick return if conditions hold
		if (precision == newValue.precision() && oldValue.equals(newValue)) {
			return 0;
		}

		result = 0;
		// The return value of setValue is passed back to the caller unchanged, but applyModel runs
		// whatever that value is.
		result = theModel.setHecValue(newValue);

		// check if an error to report, then update model
		applyModel(theModel);

		return result;
	}

	/**
	 * Sets the model parameter to the given string value. Returns zero on success
	 * or when the value is unchanged, and -3 if the number format is wrong.
	 */
	protected int applyString(ModelParameter theModel, String newValue) {
		// quick return if conditions hold
		try {
			// setValue returning false means no change, so there is nothing to apply.
			if (!theModel.setValueFromString(newValue)) {
				return 0;
			}
		} catch (NumberFormatException exception) {
			// A string that does not parse as a number is reported as -3, and the model is left
			// unapplied.
			return -3;
		}

		// check if an error to report, then update model
		applyModel(theModel);

		return 0;
	}

	/**
	 * Applies a changed model parameter.
	 */
	abstract protected void applyModel(ModelParameter theModel);

	/**
	 * Forwards a model change to the basin element and notifies listeners.
	 */
	protected void commitModel(ModelParameter model) {
		// If notification is disabled, do nothing.
		if (muted) {
			// While muted, neither the context nor any listener hears about the change, which
			// keeps initialization and copying quiet.
			return;
		}

		context.notifyModelChanged(model);

		notifyListeners();
	}

	/**
	 * Notifies listeners of basin element that a model property has changed.
	 */
	protected void notifyListeners() {
		if (muted) {
			return;
		}

		// The context is told first; then a snapshot of the listeners is taken under lock and
		// notified outside the lock, so a listener can add or remove listeners without deadlock or
		// concurrent modification.
		context.notifySurfaceChanged();

		// notify my listeners as well
		Iterator iter;

		synchronized (listeners) {
			iter = new ArrayList(listeners).iterator();
		}

		while (iter.hasNext()) {
			SurfaceListener l = (SurfaceListener) iter.next();
			l.notifyChanged();
		}
	}

	/**
	 * Whether data the subbasin reads changed after the start time.
	 */
	public boolean validate(HecTime start, String dataType) {
		boolean result = context.isTimeInRange(start, dataType);
		return result;
	}

	/**
	 * Connects an input series to a gage. Does nothing here and returns zero.
	 */
	public int resolveGage(String fPart, String bPart, TimeSeriesGageType gage) {
		return 0;
	}

	/**
	 * Connects an input series to a gage. Does nothing here and returns zero.
	 */
	public int resolveGage(String seriesId, TimeSeriesGageType source) {
		return 0;
	}

	public BasinModel getContext() {
		return context;
	}

	/**
	 * Returns the index into the series for a given value.
	 */
	abstract public int computeIndex(ModelParameter model, HecDouble value);

	/**
	 * Returns the fundamental parameter value specification for the given model.
	 */
	abstract public ParameterValue createSpec(ModelParameter model);

	/** Returns the list of flow results, or an empty list if none. */
	abstract public List getFlows();

	/** Returns the list of loss results, or an empty list if none. */
	abstract public List getLosses();

	/** Returns the flow results if the given method is this surface's method. */
	public List getOutputsFor(ComputationMethod method) {
		List result = new ArrayList();

		if (getMethod().equals(method)) {
			result.addAll(getFlows());
		}

		return result;
	}

	/**
	 * Returns a DataSeries for the specification of the given model.
	 */
	public DataSeries createResult(ModelParameter model) {
		ParameterValue spec = createSpec(model);
		return new DataSeries(spec);
	}

	/** Returns the list of state series. */
	abstract public List getStates();

	/** Creates a model parameter with default limits for the given type. */
	protected ModelParameter createModel(ParameterType ambiguous) {
		// Defaults are 0.01 to 100.0 with precision 3 and no dimension.
		return new ModelParameter(ambiguous, new ParameterValue(0.01, 100.0, 3,
				DimensionType.UNDEFINED_DIMENSION, "", ""));
	}

	/*
	 * The subbasin (BasinModel) and its steppers reach the members above under the names below.
	 */

	/** True once a state was read, so the next run starts from it rather than the parameters. */
	private boolean stateRead;

	/** True once the series of this run were written. */
	private boolean computed;

	public boolean isSelected() {
		return active;
	}

	public void setSelected(boolean state) {
		setActive(state);
	}

	/** The parameters are converted to the given unit system; the excess series report in it. */
	public void setUnitSystem(int unitSystem) {
		for (Iterator itr = getParameterItems().iterator(); itr.hasNext(); )
			((ModelParameter) itr.next()).getParameterValue().convertUnits(unitSystem);
		getPerCumSeries().setOutputUnits(unitSystem);
		getInstCumSeries().setOutputUnits(unitSystem);
	}

	public void setOutputPaths(String dssFile, String location, String fPart) {
		recordSeries(dssFile, location, fPart);
	}

	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		recordInterval(start, end, interval);
	}

	/** Sets the storage from the parameters, or from the state read last. */
	public int prepareRun(boolean abandon) {
		computed = false;
		return beginStep(stateRead);
	}

	public boolean needsCompute(HecTime time, String name) {
		return !computed;
	}

	public void resetStates() {
		stateRead = false;
		computed = false;
		clearSeries();
	}

	public int writeState(PrintWriter writer) {
		return printDetails(writer);
	}

	public int readState(List records) {
		int result = collectOutputs(records);
		stateRead = true;
		return result;
	}

	public List getOutputSeries() {
		return getOutputs();
	}

	public List getOutputTypes() {
		return getInputs();
	}

	/** The excess series (PerCum). */
	public ModelTimeSeries getExcessSeries() {
		return getPerCumSeries();
	}

	/** The cumulative excess series (InstCum). */
	public ModelTimeSeries getCumulativeExcessSeries() {
		return getInstCumSeries();
	}

	public ModelTimeSeries getModelSeries() {
		return getPerCumSeries();
	}

	public List getMethodItems() {
		List result = new ArrayList();
		result.add(getMethod());
		return result;
	}

	public List getComputationItems(ComputationMethod method) {
		return getOutputsFor(method);
	}

	public List getParameterItems() {
		return getFlows();
	}

	public List getParameterTypes() {
		List result = new ArrayList();
		for (Iterator iter = getFlows().iterator(); iter.hasNext(); )
			result.add(((ModelParameter) iter.next()).getType());
		return result;
	}

	public ParameterValue getParameterValue(ModelParameter parameter) {
		return createSpec(parameter);
	}

	public DataSeries getParameterSeries(ModelParameter parameter) {
		return createResult(parameter);
	}

	public int setParameterValue(ModelParameter parameter, HecDouble value) {
		return computeIndex(parameter, value);
	}

	public void collectReferences(DataIdentifierSet references) {
	}

	public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
		return resolveGage(oldName, newName, type);
	}

	public int removeGage(String name, TimeSeriesGageType type) {
		return resolveGage(name, type);
	}

	// --- elevation bands and grid cells

	/*
	 * With snow computed by elevation bands, each band's own copy of this surface steps the
	 * band's melt and rain; the subbasin's excess, storage and evaporation are the bands' weighted
	 * by their part of the subbasin.
	 */
	private double bandWeightSum;
	private double bandStorage;

	/** Prepares the excess series for the run's values, in the element's unit system. */
	public void initialize(int index) {
		setIndex(index);
		updateSeries(index);
	}

	public void createAccumulator() {
		initAccumulator();
		bandWeightSum = 0.0;
	}

	public void endInitialization() {
		resetAccumulator();
	}

	/** Starts a step over the cells. */
	public void resetStep() {
		resetAccumulated();
		resetAccumulator();
	}

	/** The cell's result enters the step's sums. */
	public void accumulateCell(BasinCell cell) {
		addIncrement();
	}

	/** The water of the cell's step (its precipitation) enters the step's sums, weighted by its area. */
	public void addCell(BasinCell cell) {
		accumulator.accumulate(cell.getValue(), cell.getArea());
	}

	/** Elevation bands: the band's part of the subbasin enters the sum of the parts. */
	public void initializeElement(hms.model.basin.BasinElement4 element) {
		bandWeightSum += element.getWeight();
	}

	/** The band just computed adds its part of its surface's excess, evaporation and storage. */
	public void computeElement(hms.model.basin.BasinElement4 element) {
		double part = bandWeightSum > 0.0 ? element.getWeight() / bandWeightSum : 0.0;
		SurfaceBase band = element.getSurface();
		increment = part * band.getAccumulated();
		auxValue = part * band.getRate();
		addIncrement();
		bandStorage += part * band.getCurrentValue();
	}

	/** Writes the step's sums over the bands. */
	public void endStep(int step) {
		currentValue = bandStorage;
		bandStorage = 0.0;
		writeOutput(step);
	}

	public void finishRun() {
		finalizeSeries();
		computed = true;
	}
}
