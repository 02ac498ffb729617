/*
 * Holds the standard project storm inputs: an index precipitation and a storm area per event, plus
 * an SWD distribution switch. It gives each subbasin a ThiessenPrecip element with this method as
 * its parent. Setters skip unchanged values, while real changes mark the method modified and
 * notify StandardProjectStormListener observers. compute rejects runs that are too short and
 * otherwise defers to the inherited compute; validate counts undefined or wrongly united
 * parameters before adding the inherited count.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataManager;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the Standard Project Storm method.
 */
public class StandardProjectStormMethod extends MetMethod
{
	/**
	 * Index precipitation and storm area, each resized per event by setEventCount.
	 */
	protected ParameterValue indexPrecip;
	protected ParameterValue stormSize;
	protected boolean useSwdDistribution;

	public StandardProjectStormMethod(MeteorologyManager meteorology)
	{
		super(meteorology);

		indexPrecip = new ParameterValue(Defaults.PRECIP_DEPTH, getUnitSystem());
		stormSize = new ParameterValue(Defaults.STORM_AREA, getUnitSystem());
		useSwdDistribution = false;
	}

	public StandardProjectStormMethod(StandardProjectStormMethod example,
			MeteorologyManager meteorology)
	{
		super(example, meteorology);

		indexPrecip = new ParameterValue(example.indexPrecip);
		stormSize = new ParameterValue(example.stormSize);
		useSwdDistribution = example.useSwdDistribution;
	}

	/**
	 * Returns 0 when the value equals the current one; otherwise it returns the setValue status,
	 * and observers are notified even when that status is nonzero.
	 */
	public synchronized int setIndexPrecip(HecDouble precip)
	{
		if (indexPrecip.getValue().equals(precip))
			return 0;
		int ival  =  indexPrecip.setValue(precip);
		notifyIndexChanged();
		return ival;
	}

	/**
	 * Compares against the current text ignoring case, so identical text neither parses nor
	 * notifies.
	 */
	public synchronized int setIndexPrecip(String precip)
	{
		if (indexPrecip.toString().compareToIgnoreCase(precip) == 0)
			return 0;
		int ival = indexPrecip.parseValue(precip);
		notifyIndexChanged();
		return ival;
	}

	/**
	 * Storm area follows the same rules as the index precipitation setters, in both forms.
	 */
	public synchronized int setStormSize(HecDouble size)
	{
		if (stormSize.getValue().equals(size))
			return 0;
		int ival = stormSize.setValue(size);
		notifyStormSizeChanged();
		return ival;
	}

	public synchronized int setStormSize(String size)
	{
		if (stormSize.toString().compareToIgnoreCase(size) == 0)
			return 0;
		int ival = stormSize.parseValue(size);
		notifyStormSizeChanged();
		return ival;
	}

	/**
	 * Observers hear only of a real change.
	 */
	public synchronized void setUseSwdDistribution(boolean value)
	{
		if (useSwdDistribution == value)
			return;
		useSwdDistribution = value;
		notifySwdChanged();
	}

	/**
	 * Both parameters are resized before the inherited event count, keeping all three in step.
	 */
	@Override
	public synchronized void setEventCount(int count)
	{
		indexPrecip.resize(count);
		stormSize.resize(count);
		super.setEventCount(count);
	}

	/**
	 * Returns a new ParameterValue built from the field rather than the field itself; getStormSize
	 * does the same.
	 */
	public synchronized ParameterValue getIndexPrecip()
	{
		return new ParameterValue(indexPrecip);
	}

	public synchronized ParameterValue getStormSize()
	{
		return new ParameterValue(stormSize);
	}

	public synchronized boolean isUseSwdDistribution()
	{
		return useSwdDistribution;
	}

	@Override
	public PrecipMethod getPrecipMethod()
	{
		return PrecipMethod.STANDARD_STORM;
	}

	@Override
	public synchronized PrecipElement createPrecipElement(MetSubbasin subbasin)
	{
		// Each element is given this method as its parent along with the subbasin.
		ThiessenPrecip element = new ThiessenPrecip(getUnitSystem(),
			subbasin, this);
		if (element == null)
		{
			Object[] args = { subbasin.getSubbasinName() };
			ErrorProcessor.notifyError(20701,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		return element;
	}

	@Override
	public synchronized PrecipElement copyPrecipElement(PrecipElement example,
			MetSubbasin subbasin)
	{
		ThiessenPrecip element = new ThiessenPrecip((ThiessenPrecip)example,
			subbasin, this);
		if (element == null)
		{
			Object[] args = { subbasin.getSubbasinName() };
			ErrorProcessor.notifyError(20701,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		return element;
	}

	@Override
	public int compute(List subbasins, String runName)
	{
		if (!needsCompute(true, subbasins, runName))
			return 0;

		// The run must last at least 96 minutes.
		int mins = DataManager.getStartTime().computeNumberIntervals(DataManager.getEndTime(), 1);
		// Example: a run of 90 one-minute intervals reports 90 and returns -1 before the inherited
		// compute; 96 or more go on to it.
		if (mins < 96)
		{
			Object[] args = { Integer.toString(mins) };
			ErrorProcessor.notifyError(20702,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		return super.compute(subbasins, runName);
	}

	/**
	 * Each parameter adds at most one error, because undefined is checked before units and an
	 * undefined value never reaches the unit check. Example: an undefined index plus a storm size
	 * with bad units gives 2, plus the inherited count.
	 */
	@Override
	public int validate(List alternatives)
	{
		int count = 0;
		Object[] args = null;
		if (!indexPrecip.isDefined())
		{
			ErrorProcessor.notifyError(20703,
			    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++count;
		}
		else if (indexPrecip.validateUnits() != 0)
		{
			ErrorProcessor.notifyError(20704,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++count;
		}

		if (!stormSize.isDefined())
		{
			ErrorProcessor.notifyError(20705,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++count;
		}
		else if (stormSize.validateUnits() != 0)
		{
			ErrorProcessor.notifyError(20706,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++count;
		}
		count += super.validate(alternatives);
		return count;
	}

	@Override
	public synchronized int write(PrintWriter out)
	{
		out.println();
		out.println("Precip Method Parameters: Standard Project Storm");
		out.println("     Index Precipitation: " + indexPrecip.format(2));
		out.println("     Storm Size: " + stormSize.format(2));
		// The SWD line is written only when the switch is on.
		if (useSwdDistribution == true)
			out.println("     Use SWD Distribution: Yes");
		out.println("End:");
		return super.write(out);
	}

	@Override
	public void setParameterFile(String path)
	{
	}

	/**
	 * Each notifier marks the method modified, copies the observer list under its lock and calls
	 * only StandardProjectStormListener observers outside it; any other observer throws a cast
	 * exception that is caught and skipped.
	 */
	private void notifyStormSizeChanged()
	{
		setModified(true);
		List list = null;
		synchronized(observers)
		{
			list = new ArrayList(observers);
		}

		ParameterValue value = new ParameterValue(stormSize);
		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			try
			{
				StandardProjectStormListener sps =
					(StandardProjectStormListener)itr.next();
				sps.onStormSizeChanged(value);
			}
			catch (ClassCastException ce)
			{
			}
		}
	}

	private void notifyIndexChanged()
	{
		setModified(true);
		List list = null;
		synchronized(observers)
		{
			list = new ArrayList(observers);
		}

		// Every listener gets the same new ParameterValue built from the index precipitation.
		ParameterValue value = new ParameterValue(indexPrecip);
		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			try
			{
				StandardProjectStormListener sps =
					(StandardProjectStormListener)itr.next();
				sps.onIndexChanged(value);
			}
			catch (ClassCastException ce)
			{
			}
		}
	}

	private void notifySwdChanged()
	{
		setModified(true);
		List list = null;
		synchronized(observers)
		{
			list = new ArrayList(observers);
		}

		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			try
			{
				StandardProjectStormListener sps =
					(StandardProjectStormListener)itr.next();
				// Passes the current switch value, which has just changed.
				sps.onSwdChanged(useSwdDistribution);
			}
			catch (ClassCastException ce)
			{
			}
		}
	}

	/* The method's members under the names the meteorologic model calls. */
	@Override
	public PrecipMethod getType() { return getPrecipMethod(); }
	@Override
	public PrecipElement createHandler(MetSubbasin subbasin) { return createPrecipElement(subbasin); }
	@Override
	public PrecipElement createHandler(PrecipElement source, MetSubbasin subbasin) { return copyPrecipElement(source, subbasin); }
	@Override
	public void setLabel(String name) { setParameterFile(name); }
}
