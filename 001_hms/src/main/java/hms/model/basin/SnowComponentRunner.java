package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.AppContext;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateModel;
import hms.model.basin.surface.SurfaceBase;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MetSubbasin;
import hms.model.met.evapotrans.EvapElement;
import hms.model.met.radiation.Radiation;
import hms.model.met.snow.SnowBand;
import hms.model.met.snow.SnowElement;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.SnowStateSource;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs a subbasin's snow computation as a list of BasinElement4 objects, one per elevation band of
 * the met model's snow source. refreshElements makes the list match the bands and reapplies the
 * saved DSS path and time window. runStep rebuilds when isUpdateRequired says so, then prepares
 * each element. loadTimeSeries calls prepareStep once, then advances radiation and calls
 * stepElements for each precipitation value, and ends with finishRun. Each step updates snow over
 * all elements, begins the support models, computes every element, then ends the step.
 */
public class SnowComponentRunner {
	BasinModel model;
	/**
	 * When true, the next runStep rebuilds the elements even if nothing changed; refreshElements
	 * sets it back to false.
	 */
	boolean enabled;
	SnowStateSource snowMethod;
	/**
	 * BasinElement4 objects in the same order as the snow source's elevation bands.
	 */
	java.util.List elements = new ArrayList();
	AppContext helper;

	/* Output settings, kept so they can be reapplied 
	 * when the elements are rebuilt */
	private String lastDssPath;
	private String lastDssVersion;
	private HecTime startTime;
	private HecTime endTime;
	/**
	 * Zero means no window has been saved, and refreshElements then skips setTimeWindow.
	 */
	private int timeStepMinutes = 0;


	protected SnowComponentRunner(BasinModel model) {
		this.model = model;
		// Starts enabled so the first runStep builds the band elements.
		this.enabled = true;
		this.snowMethod = null;
		this.helper = new AppContext(model, this);
	}

	public void dispose() {
		int n = this.elements.size();
		// Each element is disposed before the list is cleared, so none keeps resources after
		// release.
		for (int i = 0; i < n; i++) ((BasinElement4) this.elements.get(i)).dispose();
		this.elements.clear();
		if (this.helper != null) {
			this.helper.dispose();
			this.helper = null;
		}
		this.model = null;
		this.snowMethod = null;
	}

	protected boolean isUpdateRequired() {
		// A modified basin or a changed snow method forces a rebuild regardless of the enabled
		// flag.
		if (this.model.isModified() || this.model.getMetModel().getSnow().isChanged()) return true;
		return this.enabled;
	}

	protected void setEnabled(boolean b) { this.enabled = b; }

	protected void refreshElements() {
		SnowStateSource snowSource = (SnowStateSource) this.model.getMetModel().getSnow();
		this.snowMethod = snowSource;
		List snowBands = snowSource.getElevationBands();
		int n = snowBands.size();
		List compList = this.elements;
		// Extra elements are disposed and removed from the end, so the remaining ones keep their
		// bands.
		while (compList.size() > n) {
			int i = compList.size() - 1;
			((BasinElement4) compList.get(i)).dispose();
			compList.remove(i);
		}
		while (compList.size() < n) {
			// New elements take the band at the current list size: 3 elements and 5 bands adds
			// elements for bands 3 and 4.
			SnowBand band = (SnowBand) snowBands.get(compList.size());
			compList.add(new BasinElement4(this.model, band));
		}
		ParameterValue precipSeries = snowSource.getBandSeries();
		for (int i = 0; i < n; i++) {
			Object q = compList.get(i);
			BasinElement4 element = (BasinElement4) q;
			SnowBand band = element.getBand();
			// Methods and index precipitation are set on each element only when
			// attachComputationSet returns false.
			if (!this.model.attachComputationSet()) {
				Canopy canopy = this.model.createBandCanopy(this.model.getSedimentOutSeries());
				SurfaceBase surface = this.model.createBandSurface(this.model.getStageSeriesRaw());
				LossRate loss = this.model.createBandLossRate(this.model.sortChildren());
				LossRateModel lossModel = (LossRateModel) loss;
				element.setMethods(canopy, band.getElevation(), surface, lossModel);
				boolean b = this.model.sortChildren().isSelected();
				element.getLossRate().setSelected(b);
				element.setIndexPrecipitation(precipSeries, band.getIndexPrecipitation());
			}
		}
		// Cleared so the next runStep rebuilds only if the model or snow method changes.
		setEnabled(false);
		// Reapplied because elements added above have no output path or window yet.
		if ((this.lastDssPath != null) && (this.lastDssVersion != null)) setDssPath(this.lastDssPath, this.lastDssVersion);
		if ((this.startTime != null) && (this.endTime != null) && this.timeStepMinutes != 0) setTimeWindow(this.startTime, this.endTime, this.timeStepMinutes);
	}

	/**
	 * Scans parameter records for the first ElevationBand...EndBand block, skipping records
	 * already marked processed. Records before the first ElevationBand are ignored, and a second
	 * ElevationBand before EndBand restarts the block. At EndBand the whole block, both markers
	 * included, goes to the element whose band name matches under the collator. For
	 * [ElevationBand=Low, X, EndBand, ElevationBand=High, ...] only the Low element gets
	 * [ElevationBand, X, EndBand]. Always returns 0.
	 */
	protected int assignBands(List params) {
		int n = params.size();
		String bandName = "";
		java.util.List bandParams = null;
		for (int i = 0; i < n; i++) {
			ParameterRecord param = (ParameterRecord) params.get(i);
			if (param.processed) continue;
			if (param.key.compareToIgnoreCase("ElevationBand") == 0) {
				bandName = param.value;
				int bandCapacity = 20;
				bandParams = new ArrayList(bandCapacity);
				bandParams.add(param);
				continue;
			}
			if (bandParams == null) continue;
			if (param.key.compareToIgnoreCase("EndBand") == 0) {
				bandParams.add(param);
				Iterator it = this.elements.iterator();
				while (it.hasNext()) {
					Object q = it.next();
					BasinElement4 element = (BasinElement4) q;
					// Only the first element with a matching name gets the block; with no match,
					// the block is dropped.
					if (DataSettings.getCollator().equals(element.getBandName(), bandName)) {
						element.setParameters(bandParams);
						break;
					}
				}
				// only the first band block is handled
				return 0;
			}
			bandParams.add(param);
		}
		return 0;
	}

	/**
	 * Returns the first negative prepare status, otherwise the last element's status, and 0 when
	 * there are no bands.
	 */
	public int runStep(boolean showProgress) {
		if (isUpdateRequired()) refreshElements();
		int inflows = 0;
		Iterator it = this.elements.iterator();
		while (it.hasNext()) {
			Object q = it.next();
			BasinElement4 element = (BasinElement4)q;
			inflows = element.prepare(showProgress);
			if (inflows < 0) return inflows;
			
		}
		return inflows;
	}

	public void writeReport(PrintWriter out) {
		Iterator it = this.elements.iterator();
		while (it.hasNext()) {
			Object q = it.next();
			BasinElement4 element = (BasinElement4) q;
			element.writeReport(out);
		}
	}

	// Accessor methods for computation support objects
	private MetSubbasin getMetContext() { return this.model.getMetModel(); }

	private Radiation getPrimaryRadiation() { return getMetContext().getShortWaveRadiation(); }

	private Radiation getSecondaryRadiation() { return getMetContext().getLongWaveRadiation(); }

	private EvapElement getEtModel() { return getMetContext().getEvapotranspiration(); }

	/**
	 * Precipitation is filled for the window and converted to SI, one value per compute step, and
	 * prepareStep gets that value count. The step time starts one interval after the simulation
	 * start, so with a 60-minute interval, step 1 is computed at start plus 60 minutes and step 2
	 * at start plus 120.
	 */
	protected int loadTimeSeries(HecTime forecastStart, HecTime forecastEnd) {
		TimeSeriesContainer precipEntry = new TimeSeriesContainer();
		MetSubbasin context = this.model.getMetModel();
		context.fillTimeSeries(precipEntry, forecastStart, forecastEnd);
		HecDataConversion.convertUnits(precipEntry, HecDataConversion.SI);
		int valueCount = precipEntry.numberValues;
		double[] timeValues = precipEntry.values;
		int result = prepareStep(valueCount);
		if (result < 0) return result;
		int simInterval = DataManager.getTimeInterval();
		HecTime runTime = new HecTime(DataManager.getSimulationStart());
		HecTime currentTime = new HecTime(runTime);
		currentTime.addMinutes(simInterval);
		Radiation shortWave = getPrimaryRadiation();
		Radiation longWave = getSecondaryRadiation();
		EvapElement et = getEtModel();
		int step = 0;
		for (int i = 0; i < valueCount; i++) {
			step++;
			shortWave.advanceAndCompute(step, currentTime, simInterval);
			longWave.advanceAndCompute(step, currentTime, simInterval);
			double currentValue = timeValues[i];
			result = stepElements(step, currentTime, simInterval, currentValue);
			// A failed step returns at once, without finishRun or the radiation and ET finish
			// calls below.
			if (result < 0) return result;
			runTime.addMinutes(simInterval);
			currentTime.addMinutes(simInterval);
			Thread.yield();
			// Cancellation is checked after each step and returns -2, also skipping the finish
			// calls.
			if (this.model.isCanceled()) return -2;
		}
		finishRun();
		// The snow changed flag is cleared only after a complete run, so a canceled or failed run
		// still forces a rebuild next time.
		this.model.getMetModel().getSnow().setChanged(false);
		et.finishCompute();
		shortWave.finish();
		longWave.finish();
		return result;
	}

	private int advanceClock(int index, HecTime time, int dt) {
		// The snow source steps the whole element list before any element computes on its own.
		return getMetContext().getSnow().computeStep(this.elements, index, time, dt);
	}

	/**
	 * One step in a fixed order: the snow source's step, beginStep on the support models, each
	 * element's computeStep followed by computeElement on every model, then endStep. The first
	 * negative status stops the step, skipping the remaining elements and endStep.
	 */
	protected int stepElements(int index, HecTime time, int dt, double precipin) {
		int status = 0;
		status = advanceClock(index, time, dt);
		if (status < 0) return status;
		releaseModels();
		Iterator it = this.elements.iterator();
		while (it.hasNext()) {
			Object q = it.next();
			BasinElement4 element = (BasinElement4) q;
			status = element.computeStep(index, time, dt, precipin);
			if (status < 0) return status;
			detachElement(element);
			Thread.yield();
		}
		endStep(index);
		return status;
	}

	/**
	 * Starts radiation and ET, initializes each element, then validates the snow model. A negative
	 * validation result returns before any support model is initialized. After that, each model is
	 * initialized, gets an accumulator and begins its step, every element is registered with the
	 * four basin models (not ET), and all five end initialization.
	 */
	protected int prepareStep(int index) {
		int result = 0;
		Radiation longWave = getSecondaryRadiation();
		longWave.startStep(index);
		Radiation shortWave = getPrimaryRadiation();
		shortWave.startStep(index);
		EvapElement et = getEtModel();
		et.initialize(index);
		applyStep(index);
		Canopy rawStorage = null;
		SnowElement snowCoord = null;
		SurfaceBase lookupMode = null;
		LossRate rate = null;
		rawStorage = this.model.getSedimentOutSeries();
		snowCoord = this.model.getSnowModel();
		lookupMode = this.model.getStageSeriesRaw();
		rate = this.model.sortChildren();
		result = snowCoord.validate();
		if (result < 0) return result;
		rawStorage.initialize(index);
		snowCoord.initialize(index);
		lookupMode.initialize(index);
		rate.initialize(index);
		et.createAccumulator();
		rawStorage.createAccumulator();
		snowCoord.createAccumulator();
		lookupMode.createAccumulator();
		rate.createAccumulator();
		et.beginStep();
		rawStorage.beginStep();
		snowCoord.beginStep();
		// The stage series model is reset instead of begun, matching releaseModels and its
		// per-step use.
		lookupMode.resetStep();
		rate.beginStep();
		int i = 0;
		int elementCount = this.elements.size();
		while (i < elementCount) {
			BasinElement4 o = (BasinElement4) this.elements.get(i++);
			rawStorage.initializeElement(o);
			snowCoord.initializeElement(o);
			lookupMode.initializeElement(o);
			rate.initializeElement(o);
		}
		et.endInitialization();
		rawStorage.endInitialization();
		snowCoord.endInitialization();
		lookupMode.endInitialization();
		rate.endInitialization();
		return result;
	}

	protected void setDssPath(String fullDssPath, String version) {
		int i = 0;
		int elementCount = this.elements.size();
		while (i < elementCount) {
			BasinElement4 element = (BasinElement4) this.elements.get(i++);
			element.setDssPath(fullDssPath, this.model.getName(), version);
		}
		// Saved so refreshElements can apply the path to elements created later.
		this.lastDssPath = fullDssPath;
		this.lastDssVersion = version;
	}

	protected void setTimeWindow(HecTime startTime, HecTime endTime, int tsInterval) {
		int i = 0;
		int elementCount = this.elements.size();
		while (i < elementCount) {
			BasinElement4 element = (BasinElement4) this.elements.get(i++);
			element.setTimeWindow(startTime, endTime, tsInterval);
		}
		// Copies are kept, so later changes to the caller's times do not move the saved window.
		this.startTime = new HecTime(startTime);
		this.endTime = new HecTime(endTime);
		this.timeStepMinutes = tsInterval;
	}

	protected void applyStep(int stepNumber) {
		int i = 0;
		int elementCount = this.elements.size();
		while (i < elementCount) {
			BasinElement4 element = (BasinElement4) this.elements.get(i++);
			element.initialize(stepNumber);
		}
	}

	protected void finishRun() {
		int i = 0;
		int elementCount = this.elements.size();
		while (i < elementCount) {
			BasinElement4 element = (BasinElement4) this.elements.get(i++);
			element.finishRun();
		}
		// The supporting models finish after every element, in the same order used elsewhere.
		getEtModel().finishRun();
		model.getSedimentOutSeries().finishRun();
		model.getSnowModel().finishRun();
		model.getStageSeriesRaw().finishRun();
		model.sortChildren().finishRun();
	}

	private void releaseModels() {
		// A NullPointerException from the ET call is swallowed, so the other four models still
		// begin their step.
		try { this.getEtModel().beginStep(); } catch (NullPointerException ex) { /* no-op */ }
		model.getSedimentOutSeries().beginStep();
		model.getSnowModel().beginStep();
		model.getStageSeriesRaw().resetStep();
		model.sortChildren().beginStep();
	}

	private void detachElement(BasinElement4 element) {
		// Same handling for ET as in releaseModels, so one missing ET result does not stop the
		// element's other models.
		try { getEtModel().computeElement(element); } catch (NullPointerException ex) { /* no-op */ }
		model.getSedimentOutSeries().computeElement(element);
		model.getSnowModel().computeElement(element);
		model.getStageSeriesRaw().computeElement(element);
		model.sortChildren().computeElement(element);
	}

	private void endStep(int stepNumber) {
		try { getEtModel().endStep(stepNumber); } catch (NullPointerException ex) { /* no-op */ }
		model.getSedimentOutSeries().endStep(stepNumber);
		model.getSnowModel().endStep(stepNumber);
		model.getStageSeriesRaw().endStep(stepNumber);
		model.sortChildren().endStep(stepNumber);
	}

	protected List collectOutflows() {
		List result = new ArrayList();
		int i = 0;
		int elementCount = this.elements.size();
		while (i < elementCount) {
			BasinElement4 element = (BasinElement4) this.elements.get(i++);
			result.addAll(element.getOutflows());
		}
		return result;
	}

	protected List collectInflows() {
		List result = new ArrayList();
		int i = 0;
		int elementCount = this.elements.size();
		while (i < elementCount) {
			BasinElement4 element = (BasinElement4) this.elements.get(i++);
			result.addAll(element.getInflows());
		}
		return result;
	}

	/**
	 * Only the first element whose index matches the parameter's index receives the value; with no
	 * match, the status is 0.
	 */
	protected int addElementValue(ModelParameter param, HecDouble value) {
		int status = 0;
		int o = param.getIndex();
		int i = 0;
		int elementCount = this.elements.size();
		while (i < elementCount) {
			BasinElement4 element = (BasinElement4) this.elements.get(i++);
			if (element.getIndex() == o) {
				status += element.addValue(param, value);
				break;
			}
		}
		return status;
	}

	public ParameterValue getElementResult(ModelParameter param) {
		// An empty ParameterValue is returned when no element's index matches.
		ParameterValue result = new ParameterValue();
		int o = param.getIndex();
		int i = 0;
		int elementCount = this.elements.size();
		while (i < elementCount) {
			BasinElement4 element = (BasinElement4) this.elements.get(i++);
			if (element.getIndex() == o) {
				result = element.getResult(param);
				break;
			}
		}
		return result;
	}

	/** The parameters of each band's loss method. */
	public List getParameterItems() {
		List result = new ArrayList();
		int elementCount = this.elements.size();
		for (int i = 0; i < elementCount; i++) {
			LossRate loss = ((BasinElement4) this.elements.get(i)).getLossRate();
			if (loss != null)
				result.addAll(loss.getParameterItems());
		}
		return result;
	}

	/** The parameter types of each band's loss method. */
	public List getParameterTypes() {
		List result = new ArrayList();
		int elementCount = this.elements.size();
		for (int i = 0; i < elementCount; i++) {
			LossRate loss = ((BasinElement4) this.elements.get(i)).getLossRate();
			if (loss != null)
				result.addAll(loss.getParameterTypes());
		}
		return result;
	}

	public List collectByMethod(ComputationMethod method) {
		List result = new ArrayList();
		// Outflows are returned only when the given method equals the current snow method; any
		// other method gets an empty list.
		if (this.getSnowMethod().equals(method)) {
			int i = 0;
			int elementCount = this.elements.size();
			while (i < elementCount) {
				BasinElement4 element = (BasinElement4) this.elements.get(i++);
				result.addAll(element.getOutflows());
			}
		}
		return result;
	}

	private SnowMethod getSnowMethod() {
		return this.model.getMetModel().getSnow().getMethod();
	}

	protected SnowStateSource getSnowModel() { return this.snowMethod; }

	/*
	 * The subbasin holds the runner as its elevation band set and reaches it under the names
	 * below.
	 */

	public void release() { dispose(); }

	/**
	 * The subbasin's entry point for a whole run; see loadTimeSeries for the statuses.
	 */
	public int compute(HecTime start, HecTime end) { return loadTimeSeries(start, end); }

	public SnowStateSource getSnowElement() { return getSnowModel(); }

	public boolean isOutOfDate() { return isUpdateRequired(); }

	public void rebuild() { refreshElements(); }

	public int prepareRun(boolean showProgress) { return runStep(showProgress); }

	public int readState(List params) { return assignBands(params); }

	public void setOutputPaths(String fullDssPath, String version) { setDssPath(fullDssPath, version); }

	public void writeState(PrintWriter out) { writeReport(out); }

	/** The runner steps the bands at the subbasin's compute step. */
	public void setComputeStep(int minutes) { this.timeStepMinutes = minutes; }

	/** Ends the run of the bands and their supporting models, so the next starts afresh. */
	public void resetStates() { finishRun(); }

	/**
	 * Runs one step on its own, with the same order and statuses as inside a full run.
	 */
	public int computeInterval(int index, HecTime time, int dt, double precipin) { return stepElements(index, time, dt, precipin); }

	public int setParameterValue(ModelParameter param, HecDouble value) { return addElementValue(param, value); }

	public ParameterValue getParameterValue(ModelParameter param) { return getElementResult(param); }

	public List getComputationItems(ComputationMethod method) { return collectByMethod(method); }
}
