package hms.model;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;

/**
 * A model component that holds data over time (a basin element or a gage): it keeps the values
 * dirty and computed flags, its time step and the time window it was last checked against.
 */
public abstract class ModelElement extends ModelComponent
{
	protected boolean dirty;
	protected boolean modified;
	protected int unitSystem;
	private boolean valuesChanged;
	private int timeStep;
	private HecTime rangeStart;
	private HecTime rangeEnd;

	public ModelElement(String name, int order, double x, double y, double xFrom, double yFrom)
	{
		super(name, order, x, y, xFrom, yFrom);
	}

	public ModelElement(ModelElement rhs)
	{
		super(rhs);
		timeStep = rhs.timeStep;
	}

	/** Stops the element's listening and drops its listeners. */
	public void release()
	{
		dispose();
	}

	/** Marks the element changed since it was written (or not); saving clears it, a compute does not. */
	public void setModified(boolean modified)
	{
		this.modified = modified;
		if (modified)
			notifyDirty();
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
		if (dirty)
			notifyDirty();
	}

	public void setComputed(boolean computed)
	{
		this.computed = computed;
	}

	public boolean isComputed()
	{
		return computed;
	}

	/** The values changed: the element must be computed again. */
	public void setValuesChanged(boolean changed)
	{
		valuesChanged = changed;
		if (changed)
		{
			computed = false;
			setDirty(true);
		}
	}

	public boolean isValuesChanged()
	{
		return valuesChanged;
	}

	public int getTimeStep()
	{
		return timeStep;
	}

	public void setTimeStep(int minutes)
	{
		timeStep = minutes;
	}

	/** Sets the time window the element's data must cover. */
	public void setTimeRange(HecTime start, HecTime end)
	{
		rangeStart = start == null ? null : new HecTime(start);
		rangeEnd = end == null ? null : new HecTime(end);
	}

	/** True when the time lies within the window the element's data covers; false when no window is set. */
	public boolean checkTimeRange(HecTime t)
	{
		if (t == null || rangeStart == null || rangeEnd == null)
			return false;
		return !t.lessThan(rangeStart) && !t.greaterThan(rangeEnd);
	}

	/** The unit system of the element's values; elements with values convert them on a change. */
	public void setUnitSystem(int system)
	{
		unitSystem = system;
	}

	public int getUnitSystem()
	{
		return unitSystem;
	}

	/** Closes the element: it lets go of what it watches. */
	public void close()
	{
		release();
	}

	/**
	 * Checks the element's parameters and reports each problem.
	 * @return the number of problems; the base element holds no parameters of its own to check
	 */
	public int validate()
	{
		return 0;
	}

	/** The index of the element's default method; -1 where it has none to choose. */
	public int getDefaultIndex()
	{
		return -1;
	}

	/** Writes the element's block of its model file. */
	public void writeTo(PrintWriter pw)
	{
		writeDetails(pw);
	}

	/** The element's parameters; an element with methods counts those of its methods. */
	public int getParameterCount()
	{
		return 0;
	}

	/** The result series the element writes; an element that computes counts its own. */
	public int getResultCount()
	{
		return 0;
	}

	/** Writes the lines common to all elements: the component block of print, without its end. */
	public void writeDetails(PrintWriter pw)
	{
		print(pw);
	}
}
