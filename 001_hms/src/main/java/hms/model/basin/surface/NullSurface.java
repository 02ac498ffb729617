package hms.model.basin.surface;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateModel;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a NULL surface (e.g. no surface-losses).
 * 
 */
public class NullSurface extends SurfaceBase {
	/** Base value; starts at zero. */
	double baseValue;

	/**
	 * Constructs a NULL surface model (default state). Base value is set to zero.
	 */
	public NullSurface(BasinModel context) {
		super(context);

		baseValue = 0.0;
		currentValue = 0.0;
		auxValue = 0.0;
	}

	/**
	 * Constructor for copying with reference to destination context.
	 */
	public NullSurface(NullSurface source, BasinModel context) {
		// Base value is not copied; it keeps its default of zero.
		super(source, context);

		currentValue = 0.0;
		auxValue = 0.0;
	}

	/**
	 * Returns the method for null-surface.
	 */
	@Override
	public SurfaceMethod getMethod() {
		return SurfaceMethod.NONE;
	}

	@Override
	public void initAccumulator() {
		accumulator = new SurfaceAccumulator(this);
	}

	@Override
	public int validate() {
		return 0;
	}

	/**
	 * Sets the values with the same values as another surface.
	 */
	@Override
	public void copyFrom(SurfaceBase aModel) {
		// intentionally blank
	}

	/**
	 * A null surface does not use this feature.
	 */
	@Override
	public void setIndex(int nextIndex) {
		// null surface does not use this feature
	}

	/**
	 * Returns the list of output time-series names, which is always empty.
	 */
	@Override
	public List getOutputs() {
		return new ArrayList();
	}

	/**
	 * Returns the list of input time-series, which is always empty.
	 */
	@Override
	public List getInputs() {
		return new ArrayList();
	}

	/**
	 * A null surface does not use this feature.
	 */
	@Override
	public void setOutputs(List outs) {
		// null surface does not use this feature
	}

	/**
	 * A null surface prints no details.
	 */
	@Override
	public int printDetails(PrintWriter writer) {
		return 0;
	}

	/**
	 * A null surface does not use this feature.
	 */
	@Override
	public int collectOutputs(List outs) {
		// null surface does not use this feature
		return 0;
	}

	/** Prepares the surface for simulation-run/computations. */
	@Override
	public int beginStep(boolean lastPass) {
		currentValue = 0.0;
		return 0;
	}

	/**
	 * Processes one time step. Runs the loss-rate step and computes the increment
	 * from the period value and the loss-rate weight.
	 */
	@Override
	public int computeStep(HecTime atTime, double rate,
			double period, double lpiRate) {
		int result = 0;

		LossRateModel lr = getLossRate();

		// A negative result from the loss-rate step is passed straight back, and increment stays
		// at its value from the previous step.
		result = lr.computeStep(atTime, rate, period);
		if (result < 0) {
			return result;
		}

		// difference between period value and loss-rate weight
		increment = period - lr.getWeight();

		// blend factor might be non-zero
		double k = lr.getBlendFactor();

		if (k > 0.0) {
			// blend the period value with the difference
			double remainder = 1.0 - k;
			// Moves the increment toward the full period value as k grows. For example, period 10,
			// weight 4 and k 0.25 give 0.75*6 + 0.25*10 = 7. A k of 1 gives the full period value.
			increment = remainder * increment + k * period;
		}

		currentValue = 0.0;
		auxValue = 0.0;
		// The lpi rate is only stored, with no conversion.
		storedValue = lpiRate;

		return 0;
	}

	/** Clears the time-step accumulator for collecting loss result components. */
	@Override
	public void resetAccumulated() {
		accumulated = 0.0;
	}

	/** Adds to the time-step accumulator. */
	@Override
	public void addIncrement() {
		// Called once per contribution between resetAccumulated calls; the total is what
		// writeOutput stores.
		accumulated += increment;
	}

	/** Writes the result to an internal storage location for imminent output. */
	@Override
	public void writeOutput(int interval) {
		super.getPerCumSeries().setValue(interval, accumulated);
	}

	/** A null surface has no loss-rate and replies zero. */
	@Override
	public double getRate() {
		return 0.0;
	}

	/**
	 * A null surface has no specification; reports an error and returns an empty
	 * one.
	 */
	@Override
	public ParameterValue getSpec() {
		// Every call reports error 45280, including the call made by getResolvedValue. The empty
		// spec returned is not set, so getResolvedValue then also reports 45260 and throws.
		ParameterValue result = new ParameterValue();

		Object[] substitution = { getContext().getName() };

		ErrorProcessor.notifyError(45280,
				substitution, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

		return result;
	}

	/**
	 * Converts the flow in units appropriate for computing, if necessary.
	 */
	@Override
	public double transformFlow(double rate, double deltaT) {
		return rate;
	}

	/**
	 * Converts the value resulting from computations within the step.
	 * <P>
	 * A null surface ignores this operation.
	 */
	@Override
	public double transformValue(double stored, double rate) {
		return stored;
	}

	/**
	 * Forwards the changed model parameter.
	 */
	@Override
	protected void applyModel(ModelParameter model) {
		super.commitModel(model);
	}

	/**
	 * Returns the list of loss results for a NULL surface.
	 */
	@Override
	public List getLosses() {
		return new ArrayList();
	}

	/**
	 * Returns the list of contained time-series for a NULL surface.
	 */
	@Override
	public List getStates() {
		return new ArrayList();
	}

	/**
	 * Returns the list of flow results.
	 */
	@Override
	public List getFlows() {
		return new ArrayList();
	}

	/**
	 * Returns the fundamental parameter value specification for the given model. A
	 * null surface returns an empty spec.
	 */
	@Override
	public ParameterValue createSpec(ModelParameter model) {
		return new ParameterValue();
	}

	/**
	 * Returns the index into the series for a given value. A null surface does not
	 * use this feature and replies zero.
	 */
	@Override
	public int computeIndex(ModelParameter model, HecDouble value) {
		// Do nothing.
		return 0;
	}
}
