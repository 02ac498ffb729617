package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;

import java.io.PrintWriter;

/**
 * An optimization parameter of a trial: the searched parameter (value, bounds and sensitivity of
 * OptimizerParameter2) with its place in the optimizer, its initial value, the optimized value a
 * search finds, and whether it is locked.
 */
public abstract class AbstractOptimizerParameter extends OptimizerParameter2
{
	/** Digits the values start with; the parameter's own precision replaces it once known. */
	private static final int START_PRECISION = 3;

	private final int index;
	protected ParameterValue initialValue = new ParameterValue();
	protected ParameterValue optimizedValue = new ParameterValue();
	protected boolean locked;

	protected AbstractOptimizerParameter(int index)
	{
		super(START_PRECISION);
		this.index = index;
	}

	protected AbstractOptimizerParameter(AbstractOptimizerParameter rhs)
	{
		super(rhs);
		index = rhs.index;
		initialValue = new ParameterValue(rhs.initialValue);
		optimizedValue = new ParameterValue(rhs.optimizedValue);
		locked = rhs.locked;
	}

	/** Writes the parameter's block of the trial file; returns the number of lines. */
	public abstract int writeInfo(PrintWriter pw);

	public int getOrder()
	{
		return index;
	}

	/** The optimizer the parameter belongs to. */
	public Object getOwner()
	{
		return getOptimizer();
	}

	/** Leaves the optimizer; the parameter's listeners are let go. */
	public void detach()
	{
		dispose();
		setOptimizer(null);
	}

	/** The value the search is at. */
	public ParameterValue getCurrent()
	{
		return getValue();
	}

	public ParameterValue getInitialValue()
	{
		return initialValue;
	}

	public ParameterValue getOptimizedValue()
	{
		return optimizedValue;
	}

	public ParameterValue getMinimum()
	{
		return getLowerBound();
	}

	public ParameterValue getMaximum()
	{
		return getUpperBound();
	}

	public void setInitialValue(HecDouble value)
	{
		initialValue.setValue(value);
	}

	/** The search ends at the optimized value, which becomes the current one. */
	public void setOptimizedValue(HecDouble value)
	{
		optimizedValue.setValue(value);
		setValue(value);
	}

	public void setMinimumValue(HecDouble value)
	{
		setLowerBound(value);
	}

	public void setMaximumValue(HecDouble value)
	{
		setUpperBound(value);
	}

	public void setMinimumValue(double value)
	{
		setLowerBound(new HecDouble(value));
	}

	public void setMaximumValue(double value)
	{
		setUpperBound(new HecDouble(value));
	}

	/** A locked parameter keeps its initial value through the search. */
	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public void setUnitSystem(int system)
	{
		getValue().setUnitSystem(system);
		getLowerBound().setUnitSystem(system);
		getUpperBound().setUnitSystem(system);
		initialValue.setUnitSystem(system);
		optimizedValue.setUnitSystem(system);
		getSensitivity().setUnitSystem(system);
	}

	/**
	 * A parameter stepped through by the optimizer itself (a local flow count) rather than by
	 * the search method; an element's method parameter is not.
	 */
	public boolean isLocalFlowParameter()
	{
		return false;
	}

	/** A parameter the search does not vary (it keeps its initial value): a locked one. */
	public boolean isSpecialParameter()
	{
		return locked;
	}

	/** Sets the sensitivity of the objective to this parameter about the value. */
	public void evaluate(ObjectiveModel objective, ParameterValue value, boolean recompute)
	{
		calculateSensitivity(objective, value, recompute);
	}
}
