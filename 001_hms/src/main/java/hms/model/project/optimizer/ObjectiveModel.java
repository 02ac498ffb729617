package hms.model.project.optimizer;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the objective functions of an optimization trial. It holds the observed flow, the
 * simulated flow at the trial's element and the time window they are compared over; each
 * subclass computes its measure of the difference from the ordinates it is handed.
 * A subclass overrides computeObjective or objectiveValue, and getObjectiveType or getType.
 */
public abstract class ObjectiveModel
{
	/** Marks a missing ordinate. */
	public static final double MISSING = -3.4028234663852886E38;

	protected Optimizer2 owner;
	private HmsTimeSeries observed;
	private hms.model.data.ValueSeries simulated;
	private HecTime start;
	private HecTime end;
	private double missingFlowLimit;
	private double precisionValue;

	public ObjectiveModel(Optimizer2 owner)
	{
		this.owner = owner;
		start = new HecTime();
		end = new HecTime();
		precisionValue = 0.01;
	}

	/** Takes the window and limits of the source, which may be of another kind. */
	public ObjectiveModel(Optimizer2 owner, ObjectiveModel source)
	{
		this(owner);
		if (source != null)
		{
			start.set(source.start);
			end.set(source.end);
			missingFlowLimit = source.missingFlowLimit;
			precisionValue = source.precisionValue;
			observed = source.observed;
		}
	}

	public Optimizer2 getOwner()
	{
		return owner;
	}

	public void setOwner(Optimizer2 owner)
	{
		this.owner = owner;
	}

	public void dispose()
	{
		owner = null;
		observed = null;
		simulated = null;
	}

	/** The observed flow the simulated flow is compared with. */
	public void loadSeries(HmsTimeSeries observedFlow)
	{
		observed = observedFlow;
		if (observed != null && observed.numberValues() == 0)
			observed.read();
	}

	/** The simulated flow at the trial's element. */
	public void setFlow(hms.model.data.ValueSeries simulatedFlow)
	{
		simulated = simulatedFlow;
	}

	/** The objective function value for the flows held. */
	public double compute()
	{
		return computeObjective();
	}

	/**
	 * Has the optimizer apply the first count parameter values, simulate and compute this
	 * objective; MISSING when the optimizer fails or was interrupted.
	 */
	public double evaluate(hms.ParameterValue[] values, int count, boolean recompute)
	{
		if (owner == null)
			return MISSING;
		hms.ParameterValue[] used = values;
		if (count < values.length)
		{
			used = new hms.ParameterValue[count];
			System.arraycopy(values, 0, used, 0, count);
		}
		hec.heclib.util.doubleContainer result = new hec.heclib.util.doubleContainer();
		if (owner.evaluate(used, result, recompute) != 0)
			return MISSING;
		// The optimizer gives the constraint penalty (1 when every value is feasible) and hands
		// over the simulated flow; the objective is scaled by that penalty.
		return result.value * computeObjective();
	}

	public double computeObjective()
	{
		return objectiveValue();
	}

	public double objectiveValue()
	{
		return computeObjective();
	}

	public ObjectiveFunctionType getObjectiveType()
	{
		return getType();
	}

	public ObjectiveFunctionType getType()
	{
		return getObjectiveType();
	}

	public ObjectiveFunctionType getFunctionType()
	{
		return getObjectiveType();
	}

	/** The simulated time step in minutes, or the owner's when there is no simulated flow yet. */
	public int getTimeInterval()
	{
		return simulated != null ? simulated.getInterval() : hms.model.data.DataManager.getTimeInterval();
	}

	/**
	 * Fills the simulated and observed ordinates inside the window, index by index; an observed
	 * value that is missing, or below the missing-flow limit, is marked MISSING.
	 */
	protected void loadOrdinates(doubleArrayContainer simulatedOrdinates, doubleArrayContainer observedOrdinates)
	{
		int count = 0;
		double[] sim = new double[0];
		double[] obs = new double[0];
		if (simulated != null && observed != null)
		{
			double[] all = simulated.getValueArray();
			int step = Math.max(1, simulated.getInterval());
			HecTime simStart = simulated.getStartTime();
			int first = 0;
			int last = all.length - 1;
			if (start.isDefined() && simStart.isDefined())
				first = Math.max(0, (start.value() - simStart.value()) / step);
			if (end.isDefined() && simStart.isDefined())
				last = Math.min(last, (end.value() - simStart.value()) / step);
			count = Math.max(0, last - first + 1);
			sim = new double[count];
			obs = new double[count];
			HecTime t = new HecTime();
			hec.heclib.util.HecDouble v = new hec.heclib.util.HecDouble();
			for (int i = 0; i < count; i++)
			{
				sim[i] = all[first + i];
				t.set(simStart.value() + (first + i) * step);
				if (observed.getValueAt(t, v) == 0 && v.isDefined() && v.value() > missingFlowLimit)
					obs[i] = v.value();
				else
					obs[i] = MISSING;
			}
			// The simulated flow is held in its unit system, the observed in the units its record
			// was written in (the basin's): the simulated ordinates are compared in the latter.
			double[] factor = { 1.0 };
			int observedSystem = hec.heclib.dss.HecDataConversion.getUnitSystem(observed.units());
			if (observedSystem != 0 && hec.heclib.dss.HecDataConversion.convertUnits(factor, 1, observedSystem,
					simulated.getUnitSystem(), new hec.heclib.util.stringContainer(observed.units())) == 0)
			{
				for (int i = 0; i < count; i++)
					if (hec.heclib.util.Heclib.isDefined(sim[i]))
						sim[i] /= factor[0];
			}
		}
		set(simulatedOrdinates, sim);
		set(observedOrdinates, obs);
	}

	/** The same ordinates, observed first. */
	protected void fillValues(doubleArrayContainer observedOrdinates, doubleArrayContainer simulatedOrdinates)
	{
		loadOrdinates(simulatedOrdinates, observedOrdinates);
	}

	private static void set(doubleArrayContainer c, double[] values)
	{
		c.array = values;
		c.length = values.length;
		c.numberValues = values.length;
	}

	/** Reports a window that is undefined or ends before it starts; returns the errors reported. */
	public int countErrors()
	{
		if (start.isDefined() && end.isDefined() && !end.greaterThan(start))
		{
			ErrorProcessor.notifyError(10790, new Object[] { DataSettings.formatTime(start, false), DataSettings.formatTime(end, false) },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return 1;
		}
		return 0;
	}

	public HecTime getStart()
	{
		return start;
	}

	public HecTime getStartTime()
	{
		return start;
	}

	public void setStart(HecTime time)
	{
		start.set(time);
	}

	public void setStartDate(String date)
	{
		start.setDate(date);
	}

	public void setStartTime(String time)
	{
		start.setTime(time);
	}

	public HecTime getEnd()
	{
		return end;
	}

	public HecTime getEndTime()
	{
		return end;
	}

	public void setEnd(HecTime time)
	{
		end.set(time);
	}

	public void setEndDate(String date)
	{
		end.setDate(date);
	}

	public void setEndTime(String time)
	{
		end.setTime(time);
	}

	/** Observed flows at or below this are taken as missing. */
	public double getMissingFlowLimit()
	{
		return missingFlowLimit;
	}

	public void setMissingFlowLimit(double limit)
	{
		missingFlowLimit = limit;
	}

	/** The limit as the trial file writes it; text that is no number leaves the limit as it is. */
	public void setMissingFlowLimit(String text)
	{
		try
		{
			missingFlowLimit = Double.parseDouble(text.trim());
		} catch (RuntimeException e)
		{
		}
	}

	/** The change in objective value below which the search stops; returns 0. */
	public int setPrecisionValue(double tolerance)
	{
		precisionValue = tolerance;
		return 0;
	}

	public int setPrecisionValue(hec.heclib.util.HecDouble tolerance)
	{
		return setPrecisionValue(tolerance.value());
	}

	public double getPrecisionValue()
	{
		return precisionValue;
	}

	/** Writes the objective function block; the subclass writes its own keys and the End line. */
	public void writeTo(PrintWriter out)
	{
		out.println("Objective Function: " + getObjectiveType().toString());
		if (start.isDefined())
		{
			out.println("     Start Date: " + start.date(4));
			out.println("     Start Time: " + start.time(true));
		}
		if (end.isDefined())
		{
			out.println("     End Date: " + end.date(4));
			out.println("     End Time: " + end.time(true));
		}
		out.println("     Missing Flow Limit: " + missingFlowLimit);
		out.println("     Precision: " + precisionValue);
	}

	/** Reads the block writeTo writes (its first record, the type, is read by the trial). */
	public void read(List records)
	{
		String startDate = null, startTime = "", endDate = null, endTime = "";
		for (Iterator iter = records.iterator(); iter.hasNext();)
		{
			ParameterRecord r = (ParameterRecord) iter.next();
			if (r.key.equalsIgnoreCase("StartDate"))
				startDate = r.value;
			else if (r.key.equalsIgnoreCase("StartTime"))
				startTime = r.value;
			else if (r.key.equalsIgnoreCase("EndDate"))
				endDate = r.value;
			else if (r.key.equalsIgnoreCase("EndTime"))
				endTime = r.value;
			else if (r.key.equalsIgnoreCase("MissingFlowLimit"))
				missingFlowLimit = Double.parseDouble(r.value);
			else if (r.key.equalsIgnoreCase("Precision"))
				precisionValue = Double.parseDouble(r.value);
			else
				continue;
			r.processed = true;
		}
		if (startDate != null)
			start.set(startDate, startTime);
		if (endDate != null)
			end.set(endDate, endTime);
	}
}
