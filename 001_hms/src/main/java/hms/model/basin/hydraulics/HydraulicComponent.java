/*
 * Base for the hydraulic structures of a basin element: it keeps the latest computed flow, the
 * headwater and optional fixed-head or rating-curve adjustments, records one flow per time step,
 * and writes them out as a time series. A run is expected to call allocateHistory, then storeValue
 * each step once the output is set, then saveSeries, which writes the buffer and drops the
 * history. Subclasses supply the discharge formula through computeDischarge and computeFlow, and
 * call computeOutflow to refine a first estimate. Listeners sit in a synchronized list and are
 * notified from a copy, after the owning reservoir or diversion is told of the change.
 */
package hms.model.basin.hydraulics;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ResourceLoader;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.Diversion;
import hms.model.basin.RatingCurve;
import hms.model.basin.RootSolver;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.UnitConversion;
import hms.model.project.ComponentType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class HydraulicComponent {

	/**
	 * Owning element; dispose clears it, and refreshListeners skips owner notification while it is
	 * null.
	 */
	protected BasinElement3 owner;
	protected boolean active;
	private double output;
	private double headwater;
	/**
	 * Flow estimate passed into the latest computeOutflow call; the rating-curve branch solves
	 * again when its discharge falls below this.
	 */
	private double lastValue;
	/**
	 * Added to the incoming flow before the rating-curve stage lookup, and added to the result in
	 * computeStage.
	 */
	protected double offset;
	protected RatingCurve rating;
	/**
	 * setFixedHead sets this to true exactly when fixedHead holds something other than the
	 * undefined marker.
	 */
	boolean useFixedHead;
	private double fixedHead;
	private ModelTimeSeries series;
	/**
	 * One flow per time step, filled by storeValue; null until allocateHistory and again after
	 * saveSeries.
	 */
	private double[] history;
	/**
	 * Structure number used in names and pathnames; -1 until set. getName always appends it, but
	 * withSuffix adds it only when it is positive.
	 */
	protected int index;
	/**
	 * Created on first use in computeOutflow and reused afterwards.
	 */
	private RootSolver solver = null;
	protected List listeners;

	public HydraulicComponent(BasinElement3 owner) {
		this.owner = owner;
		// A new component starts active only when its owner is a Diversion.
		this.active = (owner instanceof Diversion);
		// -3.4028234663852886E38 marks an undefined value throughout this class; comparisons
		// against it decide whether a value is set.
		this.headwater = -3.4028234663852886E38;
		this.lastValue = -3.4028234663852886E38;
		this.offset = -3.4028234663852886E38;
		this.rating = null;
		this.useFixedHead = false;
		this.fixedHead = -3.4028234663852886E38;
		this.index = -1;
		this.listeners = new ArrayList();
	}

	/**
	 * Copies only the active flag and index; run state, offset, fixed head and rating curve start
	 * undefined and the listener list starts empty, so the other component's listeners are not
	 * carried over.
	 */
	public HydraulicComponent(HydraulicComponent otherComponent,
			BasinElement3 owner) {
		this.owner = owner;
		this.active = otherComponent.active;
		this.headwater = -3.4028234663852886E38;
		this.lastValue = -3.4028234663852886E38;
		this.offset = -3.4028234663852886E38;
		this.rating = null;
		this.useFixedHead = false;
		this.fixedHead = -3.4028234663852886E38;
		this.index = otherComponent.index;
		this.listeners = new ArrayList();
	}

	public void dispose() {
		if (this.listeners != null && this.listeners.size() > 0)
			synchronized (this.listeners) {
				// detach calls removeListener, which edits this list, so the loop runs over a
				// copy; the reentrant lock lets that call proceed on the same thread.
				final List tempList = new ArrayList(this.listeners);
				for (final Iterator it = tempList.iterator(); it.hasNext();) {
					final HydraulicListener hl = (HydraulicListener) it.next();
					hl.detach();
				}

				this.listeners.clear();
			}

		this.owner = null;
		// The rating curve is disposed with this component, so it must not be shared with a
		// component still in use.
		if (this.rating != null) {
			this.rating.dispose();
			this.rating = null;
		}
	}

	public void addListener(HydraulicListener listener) {
		synchronized (this.listeners) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(HydraulicListener listener) {
		synchronized (this.listeners) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * These base hooks do nothing; subclasses override the ones that apply to them.
	 */
	public void resetCounter() {}

	public void reportWarnings() {}

	public int update(HecTime time, double inflow) {
		return 0;
	}

	protected BasinElement3 getOwner() {
		return this.owner;
	}

	protected BasinElement2 getOwnerBasin() {
		if (this.owner instanceof BasinElement2)
			return (BasinElement2) this.owner;
		return null;
	}

	/**
	 * Creates the series on first use, with a flow conversion between M3/S and CFS whose factor
	 * comes from UnitConversion, so every accessor below shares one series object.
	 */
	private ModelTimeSeries getOrCreateSeries() {
		if (this.series == null) {
			final double factor = UnitConversion.getFactor(120, 220);
			this.series = new ModelTimeSeries(DssDataType.INST_VAL, 2,
					new UnitConversion("M3/S", "CFS", factor));
		}
		return this.series;
	}

	public HmsTimeSeries getTimeSeries() {
		return getOrCreateSeries().getSeries();
	}

	/**
	 * Builds a display name from a localized label: spillway, outlet, overtop and pump types
	 * append a space and the index, breach, release and dam-seepage types use the label alone, and
	 * any other type yields an empty string.
	 */
	public String getName() {
		String name = "";
		if (getType().equals(HydraulicType.BROAD_CRESTED_SPILLWAY))
			name = ResourceLoader.getString(
					"PE3_D_Spillway").concat(" " + Integer.toString(this.index));
		else if (getType().equals(HydraulicType.OGEE_SPILLWAY))
			name = ResourceLoader.getString(
					"PE3_D_Spillway").concat(" " + Integer.toString(this.index));
		else if (getType().equals(HydraulicType.RATING_CURVE_SPILLWAY))
			name = ResourceLoader.getString(
					"PE3_D_Spillway").concat(" " + Integer.toString(this.index));
		else if (getType().equals(HydraulicType.ORIFICE))
			name = ResourceLoader.getString(
					"PE3_D_Outlet").concat(" " + Integer.toString(this.index));
		else if (getType().equals(HydraulicType.CULVERT))
			name = ResourceLoader.getString(
					"PE3_D_Outlet").concat(" " + Integer.toString(this.index));
		else if (getType().equals(HydraulicType.LEVEL_DAM))
			name = ResourceLoader.getString(
					"PE3_D_Overtop").concat(" " + Integer.toString(this.index));
		else if (getType().equals(HydraulicType.NON_LEVEL_DAM))
			name = ResourceLoader.getString(
					"PE3_D_Overtop").concat(" " + Integer.toString(this.index));
		else if (getType().equals(HydraulicType.HEAD_DISCHARGE_PUMP))
			name = ResourceLoader.getString(
					"PE3_D_Pump").concat(" " + Integer.toString(this.index));
		else if (getType().equals(HydraulicType.OVERTOP_BREACH))
			name = ResourceLoader.getString("PE3_D_Breach");
		else if (getType().equals(HydraulicType.PIPING_BREACH))
			name = ResourceLoader.getString("PE3_D_Breach");
		else if (getType().equals(HydraulicType.GAGE_RELEASE))
			name = ResourceLoader.getString("PE3_D_Release");
		else if (getType().equals(HydraulicType.TABULAR_DAM_SEEPAGE)) name = ResourceLoader
				.getString("PE3_D_DamSeepage");
		return name;
	}

	/**
	 * Appends a type suffix and then '-index' when index is positive; B part RES1 on an orifice
	 * with index 2 gives RES1-OUTLET-2, while index 0 or -1 gives RES1-OUTLET. Types not listed
	 * get no type suffix.
	 */
	private String withSuffix(String executionPart) {
		String partF = executionPart;

		if (getType().equals(HydraulicType.BROAD_CRESTED_SPILLWAY))
			partF = partF.concat("-SPILL");
		else if (getType().equals(HydraulicType.OGEE_SPILLWAY)) partF = partF
				.concat("-SPILL");
		else if (getType().equals(HydraulicType.RATING_CURVE_SPILLWAY)) partF = partF
				.concat("-SPILL");
		else if (getType().equals(HydraulicType.ORIFICE)) partF = partF
				.concat("-OUTLET");
		else if (getType().equals(HydraulicType.CULVERT)) partF = partF
				.concat("-OUTLET");
		else if (getType().equals(HydraulicType.LEVEL_DAM)) partF = partF
				.concat("-DAMTOP");
		else if (getType().equals(HydraulicType.NON_LEVEL_DAM)) partF = partF
				.concat("-DAMTOP");
		else if (getType().equals(HydraulicType.HEAD_DISCHARGE_PUMP)) partF = partF
				.concat("-PUMP");
		else if (getType().equals(HydraulicType.OVERTOP_BREACH)) partF = partF
				.concat("-BREACH");
		else if (getType().equals(HydraulicType.PIPING_BREACH)) partF = partF
				.concat("-BREACH");
		else if (getType().equals(HydraulicType.GAGE_RELEASE)) partF = partF
				.concat("-RELEASE");
		else if (getType().equals(HydraulicType.TABULAR_DAM_SEEPAGE)) {
			partF = partF.concat("-DAM SEEPAGE");
		}

		if (this.index > 0) {
			partF = partF.concat("-" + Integer.toString(this.index));
		}
		return partF;
	}

	public void allocateHistory(int numSteps) {
		this.history = new double[numSteps];
	}

	/**
	 * Writes the stored flows in the owner's current unit system, then drops the history, so
	 * allocateHistory must run again before storeValue can record another run.
	 */
	public void saveSeries() {
		final ModelTimeSeries ts = getOrCreateSeries();
		ts.setOutputUnits(this.owner.getUnitSystem());
		ts.setValues(getHistory());
		ts.writeBuffer();
		clearHistory();
	}

	private void clearHistory() {
		this.history = null;
	}

	private double[] getHistory() {
		return this.history;
	}

	/**
	 * Skips the value without a word when no history is allocated or step lies outside 0 to
	 * numSteps-1.
	 */
	public void storeValue(int step) {
		try {
			this.history[step] = this.output;
		} catch (NullPointerException ex) {} catch (ArrayIndexOutOfBoundsException ex) {}
	}

	/**
	 * The B part gets the type and index suffix from withSuffix, and the C part comes from
	 * DataSettings.
	 */
	public void writeSeries(String apart, String bpart, String fpart) {
		getOrCreateSeries().setPathnameParts(apart, withSuffix(bpart),
				DataSettings.getCPart(), fpart);
	}

	/** The unit system the structure's flow series reports in. */
	public void setUnits(int units) {
		getOrCreateSeries().setOutputUnits(units);
	}

	public void setTimeWindow(HecTime dss, HecTime due, int numSteps) {
		getOrCreateSeries().setTimes(dss, due, numSteps);
	}

	public synchronized void initialize(int backCapacity) {}

	public HydraulicType getType() {
		return HydraulicType.UNSPECIFIED;
	}

	public synchronized boolean isActive() {
		return this.active;
	}

	public synchronized boolean isInactive() {
		return !this.active;
	}

	/**
	 * Notifies only on an actual change, so setting the same flag twice fires nothing; callbacks
	 * run while this component's monitor is held.
	 */
	public synchronized void setActive(boolean flag) {
		if (this.active == flag) return;
		this.active = flag;
		notifyActiveChanged();
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int value) {
		this.index = value;
	}

	public void applyInput(DataIdentifierSet input) {}

	public boolean isDue(HecTime dss) {
		return false;
	}

	public abstract int validate();

	public abstract double computeFlow(double elevation);

	/**
	 * Goes through setActive, so listeners hear of any change in the active flag.
	 */
	public void copyFrom(HydraulicComponent source) {
		setIndex(source.getIndex());
		if (source.isActive()) setActive(true);
		else {
			setActive(false);
		}
	}

	public abstract void writeSummary(PrintWriter writer);

	public abstract void readProperties(List properties);

	protected abstract double computeDischarge(double headwater);

	public abstract double getInvertElevation();

	/**
	 * Clears the output to 0 and always reports 0.
	 */
	public int reset(boolean global) {
		this.output = 0.0;
		return 0;
	}

	public double getOutput() {
		return this.output;
	}

	protected void setOutput(double value) {
		this.output = value;
	}

	protected double getLastValue() {
		return this.lastValue;
	}

	protected void setLastValue(double value) {
		this.lastValue = value;
	}

	/**
	 * Components match when owner, type and index match; an object that is not a component
	 * compares unequal through the caught cast failure.
	 */
	public boolean equals(Object o) {
		if (o == null) return false;

		try {
			final HydraulicComponent other = (HydraulicComponent) o;
			return (this.owner.equals(other.owner))
					&& (getType().equals(other.getType()))
					&& (getIndex() == other.getIndex());
		} catch (ClassCastException ex) {}
		return false;
	}

	// computeOutflow - routine to compute flow based on stage
	protected void computeOutflow(double stage, doubleContainer outflow) {
		// Record the caller's first estimate and the current stage before either branch replaces
		// outflow.value; with neither a fixed head nor a rating curve the estimate is left as it
		// is.
		setLastValue(outflow.value);
		setHeadwater(stage);

		// if a fixed headwater elevation has been provided, compute discharge at this
		if (this.useFixedHead)
			outflow.value = computeDischarge(this.fixedHead);

		else if (this.rating != null) {
			// otherwise, is a rating curve defined for the component? if so,
			// use it to determine the headwater elevation corresponding to the
			// intermediate discharge computed above
			double intermediateQ = outflow.value + this.offset;
			// The rating curve maps the offset-shifted flow to a stage, which becomes the argument
			// to computeDischarge; an undefined stage reports error 41320 and sets the undefined
			// marker.
			double headwater = this.rating.getStage(intermediateQ, false);
			if (headwater == -3.4028234663852886E38) {
				final Object[] addr = { this.owner.getName() };
				ErrorProcessor.notifyError(41320, addr,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				outflow.value = -3.4028234663852886E38;
				return;
			}

			// if a rating curve is defined, compute discharge based on headwater elevation
			// using a root solver increase robustness of the answer
			outflow.value = computeDischarge(headwater);
			// When the rating-based discharge falls below the first estimate, RootSolver searches
			// between the rating stage and a point 67 percent of the way from the invert up to the
			// stored headwater, with tolerance 1e-5; for headwater 10 and invert 4 that point is
			// 0.67 * 6 + 4 = 8.02.
			if (outflow.value != -3.4028234663852886E38
					&& outflow.value < getLastValue()) {
				final double asub1 = headwater;
				final double bsub1 = 0.67 * (this.headwater - getInvertElevation())
						+ getInvertElevation();
				final FunctionWrapper function = new FunctionWrapper(this);
				final double ERROR_TOLERANCE = 1.0E-05;
				if (this.solver == null) this.solver = new RootSolver();
				headwater = this.solver.solve(function, 0.0, asub1,
						bsub1, ERROR_TOLERANCE);
				outflow.value = computeDischarge(headwater);
			}
		}
	}

	public void setRatingCurve(RatingCurve rating) {
		this.rating = rating;
	}

	/**
	 * Passing the undefined marker switches fixed-head mode off; any other value makes
	 * computeOutflow use it in place of the rating curve.
	 */
	public void setFixedHead(double value) {
		this.fixedHead = value;
		this.useFixedHead = this.fixedHead != -3.4028234663852886E38;
	}

	protected void setHeadwater(double value) {
		this.headwater = value;
	}

	protected double getHeadwater() {
		return this.headwater;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	/**
	 * Requires a rating curve. It looks up the curve's discharge for q; if none exists it reports
	 * error 41321 and returns the undefined marker, otherwise it returns offset plus
	 * computeDischarge(q) minus that value.
	 */
	public double computeStage(double q) {
		double discharge = this.rating.getDischarge(q, false);
		if (discharge == -3.4028234663852886E38) {
			final Object[] addr = { this.owner.getName() };
			ErrorProcessor.notifyError(41321, addr,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -3.4028234663852886E38;
		}

		return this.offset + computeDischarge(q) - discharge;
	}

	public int writeDetails(PrintWriter out) {
		return 0;
	}

	public int readDetails(List list) {
		return 0;
	}

	public int recordPair(String xValues, String yValues, PairedDataType type) {
		return 0;
	}

	public int recordPair(String xValues, PairedDataType type) {
		return 0;
	}

	/**
	 * Tells the owning reservoir's route model or the owning diversion first, then calls refresh
	 * on a snapshot of the listeners, so callbacks may add or remove listeners and run without the
	 * list lock held.
	 */
	protected void refreshListeners() {
		if (this.owner != null) {
			if (this.owner.getComponentType().equals(ComponentType.RESERVOIR)) {
				((ReservoirModel) ((BasinElement2) this.owner)
						.getRouteElement()).componentChanged(this);
			} else if (this.owner.getComponentType().equals(ComponentType.DIVERSION)) {
				((Diversion) this.owner).notifyDivertedChanged();
			}
		}

		List localListeners;
		synchronized (this.listeners) {
			localListeners = new ArrayList(this.listeners);
		}
		final Iterator it = localListeners.iterator();
		while (it.hasNext()) {
			final HydraulicListener hlistener = (HydraulicListener) it.next();
			hlistener.refresh();
		}
	}

	/**
	 * Listeners get refresh first and then onActiveChanged with the new flag, each call made from
	 * its own snapshot.
	 */
	private void notifyActiveChanged() {
		refreshListeners();

		List localListeners;
		synchronized (this.listeners) {
			localListeners = new ArrayList(this.listeners);
		}
		final Iterator it = localListeners.iterator();
		while (it.hasNext()) {
			final HydraulicListener hlistener = (HydraulicListener) it.next();
			hlistener.onActiveChanged(this.active);
		}
	}
}
