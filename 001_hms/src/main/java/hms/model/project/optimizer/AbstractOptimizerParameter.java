package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;

import java.io.PrintWriter;

/**
 * The values of one optimization parameter: its place in the optimizer, its initial value, the
 * constraints, whether it is locked, and the optimized value and sensitivity a search finds.
 */
public abstract class AbstractOptimizerParameter
{
	/** Relative step of the sensitivity evaluation. */
	private static final double SENSITIVITY_STEP = 0.1;

	private final int index;
	private Object owner;
	private ParameterValue minimum = new ParameterValue();
	private ParameterValue maximum = new ParameterValue();
	protected ParameterValue initialValue = new ParameterValue();
	protected ParameterValue optimizedValue = new ParameterValue();
	protected ParameterValue sensitivity = new ParameterValue();
	protected boolean locked;

	protected AbstractOptimizerParameter(int index)
	{
		this.index = index;
	}

	protected AbstractOptimizerParameter(AbstractOptimizerParameter rhs)
	{
		index = rhs.index;
		owner = rhs.owner;
		minimum = new ParameterValue(rhs.minimum);
		maximum = new ParameterValue(rhs.maximum);
		initialValue = new ParameterValue(rhs.initialValue);
		optimizedValue = new ParameterValue(rhs.optimizedValue);
		sensitivity = new ParameterValue(rhs.sensitivity);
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
		return owner;
	}

	public void setOptimizer(Optimizer optimizer)
	{
		owner = optimizer;
	}

	/** Lets go of the optimizer. */
	public void detach()
	{
		owner = null;
	}

	public ParameterValue getInitialValue()
	{
		return initialValue;
	}

	public ParameterValue getOptimizedValue()
	{
		return optimizedValue;
	}

	public ParameterValue getSensitivity()
	{
		return sensitivity;
	}

	public ParameterValue getMinimum()
	{
		return minimum;
	}

	public ParameterValue getMaximum()
	{
		return maximum;
	}

	/** The value in use: the optimized value once a search found one, else the initial value. */
	public ParameterValue getCurrent()
	{
		return optimizedValue.hasValue() ? optimizedValue : initialValue;
	}

	public void setInitialValue(HecDouble value)
	{
		initialValue.setValue(value);
	}

	public void setOptimizedValue(HecDouble value)
	{
		optimizedValue.setValue(value);
	}

	public void setSensitivityValue(HecDouble value)
	{
		sensitivity.setValue(value);
	}

	public void setMinimumValue(HecDouble value)
	{
		minimum.setValue(value);
	}

	public void setMaximumValue(HecDouble value)
	{
		maximum.setValue(value);
	}

	public void setMinimumValue(double value)
	{
		minimum.setValue(new HecDouble(value));
	}

	public void setMaximumValue(double value)
	{
		maximum.setValue(new HecDouble(value));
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
		minimum.setUnitSystem(system);
		maximum.setUnitSystem(system);
		initialValue.setUnitSystem(system);
		optimizedValue.setUnitSystem(system);
		sensitivity.setUnitSystem(system);
	}

	/**
	 * A parameter that is searched for in steps by the optimizer itself (a local flow count)
	 * rather than by the search method; an element's method parameter is not.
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

	/**
	 * Sets the sensitivity: the relative change of the objective function for a relative change
	 * of the parameter from the value, found by evaluating the objective at the value and at a
	 * step above it.
	 * @return 0, or -1 when the objective can not be evaluated at either point
	 */
	public int evaluate(ObjectiveModel objective, ParameterValue value, boolean recompute)
	{
		double x = value.getValue().value();
		double base = objective.evaluate(new ParameterValue[] { value }, 1, recompute);
		double dx = x == 0.0 ? SENSITIVITY_STEP : x * SENSITIVITY_STEP;
		ParameterValue stepped = ParameterValue.shiftedCopy(value, dx);
		double moved = objective.evaluate(new ParameterValue[] { stepped }, 1, recompute);
		HecDouble result = new HecDouble();
		if (base == ObjectiveModel.MISSING || moved == ObjectiveModel.MISSING)
		{
			result.setUndefined();
			sensitivity.setValue(result);
			return -1;
		}
		double relativeStep = x == 0.0 ? dx : dx / x;
		double change = base == 0.0 ? moved - base : (moved - base) / base;
		result.set(change / relativeStep);
		sensitivity.setValue(result);
		return 0;
	}
}
