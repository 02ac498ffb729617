/*
 * Gives every subbasin a GagePrecip element and computes each one's precipitation from its gage.
 * Elements are created or copied here, bound to this method's DataContext and sized to its event
 * count. compute narrows the context to the run window and runs each active element's
 * computeOrdinates in subbasin order, stopping on the first nonzero status. The context's changed
 * flag is cleared only after all elements succeed, and needsCompute reads that flag to force a
 * rerun.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataContext;
import hms.model.data.DataManager;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of the Specified Average precipitation method.
 */
public class SpecifiedAverageMethod extends MetMethod
{
	/**
	 * Shared with every element this method creates; its changed flag makes needsCompute return
	 * true.
	 */
	private DataContext dataSource;
	/**
	 * Whether elements keep their own total depth; turning it off resets every element's depth to
	 * a new HecDouble.
	 */
	protected boolean allowDepthOverride;
	/** The number of events each subbasin keeps depths for; new elements are sized to it. */
	protected int index = 1;
	/** True while compute is working through the subbasins. */
	private boolean running;

	public SpecifiedAverageMethod(MeteorologyManager meteorology, DataContext dataSource)
	{
		super(meteorology);

		this.dataSource = dataSource;
		allowDepthOverride = false;
		// Sets the static Gage verbose setting from the model's missing-data choice, the same flag
		// compute passes as allowMissing.
		hms.model.data.Gage.setVerbose(model.isMissingDataToDefault());
	}

	public SpecifiedAverageMethod(SpecifiedAverageMethod example, MeteorologyManager meteorology, DataContext dataSource)
	{
		super(example, meteorology);

		this.dataSource = dataSource;
		this.allowDepthOverride = example.allowDepthOverride;
		this.index = example.index;

		hms.model.data.Gage.setVerbose(model.isMissingDataToDefault());
	}

	/** Sets the number of events each subbasin keeps depths for. */
	@Override
	public void setLevel(int count)
	{
		index = count;
	}

	@Override
	public void dispose()
	{
		//Detach from the data source.
		dataSource = null;
		super.dispose();
	}

	@Override
	public PrecipMethod getPrecipMethod()
	{
		return PrecipMethod.SPECIFIED_AVERAGE;
	}

	public synchronized boolean isAllowDepthOverride()
	{
		return allowDepthOverride;
	}

	/**
	 * Adds the data context's changed flag to the inherited test; the list overload below does the
	 * same.
	 */
	@Override
	public boolean needsCompute(boolean warn, String alternativeName)
	{
		if (super.needsCompute(warn, alternativeName))
			return true;
		if (dataSource.hasChanged())
			return true;
		return false;
	}

	@Override
	public boolean needsCompute(boolean warn, List alternatives, String alternativeName)
	{
		if (super.needsCompute(warn, alternatives, alternativeName))
			return true;
		if (dataSource.hasChanged())
			return true;
		return false;
	}

	public synchronized void setAllowDepthOverride(boolean override)
	{
		if (allowDepthOverride == override)
			return;
		allowDepthOverride = override;
		if (allowDepthOverride == false)
		{
			//Clear the precip override
			HecDouble hd = new HecDouble();
			// Every component must be a GagePrecip for this cast to pass.
			Iterator itr = getComponents().iterator();
			while (itr.hasNext())
			{
				GagePrecip gp = (GagePrecip)itr.next();
				gp.setPrecipValue(hd);
			}
		}

		notifyDepthOverrideChanged();
	}

	/**
	 * Writes the same static Gage setting the constructors set, so it applies to all gages, not
	 * only to this method's.
	 */
	public synchronized void setAutoUpdate(boolean value)
	{
		hms.model.data.Gage.setVerbose(value);
	}

	/**
	 * The new element gets this method's data context and is sized to the current event count,
	 * giving its depth one slot per event.
	 */
	@Override
	public synchronized PrecipElement createPrecipElement(MetSubbasin subbasin)
	{
		GagePrecip gp = new GagePrecip(getUnitSystem(), subbasin, getDataSource());
		if (gp == null)
		{
			Object[] args = { subbasin.getSubbasinName() };
			ErrorProcessor.notifyError(20601,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		gp.setEventCount(index);
		return gp;
	}

	/**
	 * Copies through GagePrecip's copy constructor, then resizes to this method's event count,
	 * which may differ from the example's.
	 */
	@Override
	public synchronized PrecipElement copyPrecipElement(PrecipElement example, MetSubbasin subbasin)
	{
		//Use the copy constructor
		GagePrecip gp = new GagePrecip((GagePrecip)example, subbasin, getDataSource());
		if (gp == null)
		{
			Object[] args = { subbasin.getSubbasinName() };
			ErrorProcessor.notifyError(20601,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		gp.setEventCount(index);
		return gp;
	}

	@Override
	public void setParameterFile(String name)
	{
	}

	@Override
	public int compute(List subbasins, String name)
	{
		if (!needsCompute(true, subbasins, name))
			return 0;

		running = true;
		HecTime start = DataManager.getStartTime();
		// The context gets the run's start and end before any element loads from it.
		dataSource.setStartTime(start);
		HecTime end   = DataManager.getEndTime();
		dataSource.setEndTime(end);

		boolean async = 0 != 0;
		CountDownLatch latch = null;
		AtomicBoolean complete = null;
		if (async)
		{
			latch = new CountDownLatch(subbasins.size());
			complete = new AtomicBoolean(false);
		}

		int ival = 0;
		if (async)
		{
			Iterator itr = subbasins.iterator();
			while (itr.hasNext())
			{
				MetSubbasin subbasin = (MetSubbasin)itr.next();
				GagePrecip gp = (GagePrecip)subbasin.getPrecipitation();
				if (gp.isActiveFor(name))
				{
					gp.prepareAsync(latch, complete, scale, model.isMissingDataToDefault());
					TaskExecutor.submit(gp);
				}
			}

			try
			{
				latch.await();
			}
			catch (InterruptedException ie)
			{
				ErrorProcessor.notifyError(20602,
					null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			finally
			{
				if (complete.get() == true)
					return -1;
			}
		}
		else
		{
			Iterator itr = subbasins.iterator();
			while (itr.hasNext())
			{
				MetSubbasin subbasin = (MetSubbasin)itr.next();
				GagePrecip gp = (GagePrecip)subbasin.getPrecipitation();
				// Only elements active for the run are recomputed. A nonzero status ends the loop
				// and is returned with the changed flag still set, so the next call computes
				// again.
				if (gp.isActiveFor(name))
				{
					ival = gp.computeOrdinates(scale, model.isMissingDataToDefault());
					if (ival != 0)
						return ival;
				}
				Thread.yield();
			}
		}

		running = false;
		dataSource.setChanged(false);
		return ival;
	}

	@Override
	public synchronized int write(PrintWriter out)
	{
		// Prints the parameter block and its End line before the inherited output.
		out.println();
		out.println("Precip Method Parameters: Specified Average");
		if (allowDepthOverride)
			out.println("     Allow Depth Override: Yes");
		else
			out.println("     Allow Depth Override: No");
		out.println("End:");
		return super.write(out);
	}

	private DataContext getDataSource()
	{
		return dataSource;
	}

	private void notifyDepthOverrideChanged()
	{
		// Marks the method modified and gives each SpecifiedAverageListener the new setting; other
		// observers are skipped through the caught cast exception.
		setModified(true);
		List list = null;
		synchronized (observers)
		{
			list = new ArrayList(observers);
		}

		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			try
			{
				SpecifiedAverageListener slist = (SpecifiedAverageListener)itr.next();
				slist.onDepthOverrideChanged(allowDepthOverride);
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
