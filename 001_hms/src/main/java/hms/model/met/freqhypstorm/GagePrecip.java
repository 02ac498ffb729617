/*
 * Produces a subbasin's incremental precipitation series from a named time-series precipitation
 * gage. The series can be rescaled so its total matches a storm depth, then multiplied by a run
 * scale factor. The gage name and the per-event depth change through synchronized setters that
 * mark the element derived and notify PrecipListener observers. A GageWatcher on the current gage
 * reactivates the element whenever that gage changes. computeOrdinates checks the gage, loads its
 * values through the DataContext, handles sentinel ordinates, normalizes, scales and passes the
 * array to the inherited finishCompute; prepareAsync followed by call runs the same work as a task
 * that reports to a shared latch and failure flag.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataContext;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.data.Gage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesGage;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of PrecipElement that takes its hyetograph from a precipitation
 * gage, optionally scaled to a total storm precipitation.
 */
public class GagePrecip extends GagePrecipMethod
{
	/**
	 * Context that loadSeries reads gage values from; dispose nulls it, after which isActiveFor
	 * skips its change check.
	 */
	private DataContext dataSource;
	/**
	 * Total storm depth, one value per event; when defined, computeOrdinates rescales the gage
	 * hyetograph so it sums to this total.
	 */
	private ParameterValue precipParams;
	private String gageName;
	/**
	 * Listener on the gage named by gageName, or null when no such gage was found; it is replaced
	 * each time the name changes.
	 */
	private GageWatcher gageWatcher;
	/**
	 * Task state set by prepareAsync: a flag shared by all tasks of one run that is set true on
	 * any failure, plus the scale and missing-data choice later passed to computeOrdinates.
	 */
	protected AtomicBoolean completionFlag;
	protected double scale;
	protected boolean normalize;

	/**
	 * Starts with no gage name, so no watcher is attached until setGageName finds a gage.
	 */
	public GagePrecip(int eventPos, MetSubbasin subbasin, DataContext ds)
	{
		super(eventPos, subbasin);

		dataSource = ds;
		precipParams = new ParameterValue(Defaults.PRECIP_DEPTH, eventPos);
		gageName = null;
		gageWatcher = null;
		setSourceData(DataManager.getDataStore());
	}

	/**
	 * Takes the example's gage name and depth, and attaches its own watcher only if that gage is
	 * still found.
	 */
	public GagePrecip(GagePrecip example, MetSubbasin subbasin, DataContext ds)
	{
		super(example, subbasin);
		dataSource = ds;
		precipParams = new ParameterValue(example.precipParams);

		gageName = example.gageName;
		setSourceData(DataManager.getDataStore());

		TimeSeriesGage gage = null;
		gage = DataManager.getGage(gageName, TimeSeriesGageType.PRECIP_GAGE);
		gageWatcher = null;
		if (gage != null)
			gageWatcher = new GageWatcher(this, this, gage);
	}

	/**
	 * The watcher is detached first so gage events stop reaching this element before it is torn
	 * down.
	 */
	@Override
	public void dispose()
	{
		if (gageWatcher != null)
		{
			gageWatcher.detach();
			gageWatcher = null;
		}
		dataSource = null;
		super.dispose();
	}

	@Override
	public void setDataStore(DataStore source)
	{
		setSourceData(source);
	}

	/**
	 * Returns 0 without notifying when the value is unchanged; otherwise returns the setValue
	 * status, and listeners are notified even when that status is nonzero.
	 */
	public synchronized int setPrecipValue(HecDouble value)
	{
		int ival = 0;
		if (precipParams.getValue().equals(value))
			return ival;

		ival =  precipParams.setValue(value);

		notifyPrecipChanged();

		return ival;
	}

	/**
	 * Same as the HecDouble form, but it compares against the current text ignoring case, so
	 * re-entering identical text neither parses nor notifies.
	 */
	public synchronized int setPrecipValue(String value)
	{
		int ival = 0;
		if (precipParams.toString().compareToIgnoreCase(value) == 0)
			return ival;

		ival = precipParams.parseValue(value);

		notifyPrecipChanged();

		return ival;
	}

	/**
	 * Two non-null names that DataSettings counts as equal change nothing; a null on either side
	 * always goes through, so setting null twice still notifies.
	 */
	public synchronized void setGageName(String name)
	{
		if ((gageName != null) && (name != null) &&
			(DataSettings.getInstance().equals(gageName, name)))
			return;

		gageName = name;
		// The met model is saved with the subbasin's new gage (its reader clears this mark).
		if (getContext() != null)
			getContext().setModelDirty(true);

		//Detach from the old gage watcher
		if (gageWatcher != null)
		{
			gageWatcher.detach();
			gageWatcher = null;
		}

		//Find the new gage and watch it.
		TimeSeriesGage gage = null;
		// The gage is only looked up when a data store is set; otherwise the name is kept with no
		// watcher.
		if (sourceData != null)
			gage = DataManager.getGage(gageName, TimeSeriesGageType.PRECIP_GAGE);
		if (gage != null)
			gageWatcher = new GageWatcher(this, this, gage);

		// Listeners hear of the new name even when no gage was found for it.
		notifyGageChanged();
	}

	/**
	 * Resizes the per-event depth; SpecifiedAverageMethod calls this with its event count after
	 * creating or copying an element.
	 */
	public synchronized void setEventCount(int count)
	{
		precipParams.resize(count);
	}

	public synchronized ParameterValue getPrecipParams()
	{
		return new ParameterValue(precipParams);
	}

	public synchronized String getGageName()
	{
		return gageName;
	}

	/** The name a gage made for this element's own hyetograph takes: its subbasin's. */
	public String getGageId()
	{
		return getName();
	}

	@Override
	public ComponentKind getType()
	{
		return ComponentKind.GAGE_PRECIP;
	}

	/**
	 * Adds to the inherited error count: one for an unnamed or unknown gage, the gage's own
	 * validate count when positive, and one for a depth with bad units. A defined depth below 5.0
	 * in standard units only warns and adds nothing.
	 */
	@Override
	public int getRecordCount()
	{
		int errs = super.getRecordCount();
		Object[] args = { getName() };

		TimeSeriesGage gage = null;
		if ((sourceData != null) && (gageName != null) && (gageName.length() > 0))
			gage = DataManager.getGage(gageName, TimeSeriesGageType.PRECIP_GAGE);
		if (gage == null)
		{
			ErrorProcessor.notifyError(20651,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errs++;
		}
		else
		{
			int ievs = gage.validate();
			if (ievs > 0)
			{
				ErrorProcessor.notifyError(20660,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errs += ievs;
			}
		}

		if (precipParams.isDefined())
		{
			if (precipParams.validateUnits() != 0)
			{
				ErrorProcessor.notifyError(20661,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errs++;
			}
			else
			{
				if (precipParams.getStandardValue().value() < 5.0)
					ErrorProcessor.notifyError(20662,
						args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}
		return errs;
	}

	@Override
	public void onDataUpdate(DataIdentifierSet ids)
	{
		super.onDataUpdate(ids);
		// An unnamed gage adds no identifier, so the element then depends on nothing beyond the
		// inherited set.
		if ((gageName != null) && (gageName.length() > 0))
			ids.add(new DataIdentifier(ids, gageName, TimeSeriesGageType.PRECIP_GAGE));
	}

	/**
	 * Depth can't be set directly on this element; the call reports failure with -1.
	 */
	public int setDepth(double value)
	{
		return -1;
	}

	/** The watched gage changed, so the element is computed again, as when its data source changes. */
	public void markDataChanged()
	{
		setActive(true);
	}

	/** The method's compute: the gage's ordinates scaled by the given factor. */
	@Override
	public int computePrecipitation(double scaleFactor)
	{
		// The normalize field serves as allowMissing here; it stays false until prepareAsync sets
		// it.
		return computeOrdinates(scaleFactor, normalize);
	}

	/**
	 * Returns -1 when the gage is unknown or its precip type is unspecified, or the nonzero
	 * checkTimeSteps status, before anything is loaded. With allowMissing, sentinel ordinates
	 * become 0 and a warning follows finishCompute. Without it they stay in the stored series, are
	 * skipped by the sum and the scaling, and -1 is returned after the series is already stored.
	 */
	public int computeOrdinates(double scaleFactor, boolean allowMissing)
	{
		double[] valueAry = null;

		TimeSeriesGage gage = null;
		gage = DataManager.getGage(gageName, TimeSeriesGageType.PRECIP_GAGE);
		if (gage == null)
		{
			Object[] args = { gageName, getName() };
			ErrorProcessor.notifyError(20652,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		if (gage.getPrecipType() == MetEvent.UNSPECIFIED)
		{
			Object[] args = { gage.getGageName(), getName() };
			ErrorProcessor.notifyError(20655,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		int ival = super.checkTimeSteps();
		if (ival != 0)
			return ival;

		int resultSize = getIncrementalSeries().getNumberOfValues();
		valueAry = new double[resultSize];
		int count = 0;
		// Loading starts one interval after the run start, and loadSeries moves a gage it creates
		// back one interval, so values[0] sits at the run start and result i reads values[i + 1];
		// values must hold at least resultSize + 1 entries.
		HecTime start = new HecTime(DataManager.getStartTime());
		start.addMinutes(DataManager.getIntervalMinutes());
		HecTime end = DataManager.getEndTime();
		double[] values = loadSeries(gageName, start, end, false);
		for (int i = 0; i < resultSize; ++i)
		{
			valueAry[i] = values[i + 1];
			// Every sentinel ordinate is counted here, whether or not it is then zeroed, for the
			// error or warning at the end.
			if (values[i + 1] == -3.4028234663852886e38)
			{
				++count;
				if (allowMissing)
					valueAry[i] = 0.0;
			}
		}

		// Example: ordinates 1, 2, 1 sum to 4; a depth of 8 gives a factor of 2 and so 2, 4, 2; a
		// scaleFactor of 0.5 then yields 1, 2, 1.
		if (precipParams.isDefined())
		{
			double total = 0.0;
			for (int i = 0; i < resultSize; ++i)
			{
				if (valueAry[i] != -3.4028234663852886e38)
					total += valueAry[i];
			}
			// The negated test rejects a NaN total as well as zero or negative ones, since the
			// factor divides by it.
			if (!(total > 0.0))
			{
				Object[] args = { getName() };
				ErrorProcessor.notifyError(20654,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			double factor = precipParams.getStandardValue().value();
			factor /= total;

			for (int i = 0; i < resultSize; ++i)
			{
				if (valueAry[i] != -3.4028234663852886e38)
					valueAry[i] *= factor;
			}
		}

		if (scaleFactor != 1.0)
		{
			for (int i = 0; i < resultSize; ++i)
			{
				if (valueAry[i] != -3.4028234663852886e38)
					valueAry[i] *= scaleFactor;
			}
		}

		getIncrementalSeries().setValues(valueAry);
		// finishCompute runs before the sentinel report, so its failing status wins over that
		// report.
		int status = super.finishCompute();
		if (status < 0)
			return status;

		if (count > 0)
		{
			Object[] args = { gage.getGageName(), getName(), Integer.toString(count) };

			if (!allowMissing)
			{
				ErrorProcessor.notifyError(20656,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			ErrorProcessor.notifyError(20657,
				args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		return 0;
	}

	/**
	 * If the inherited check says inactive, a changed data context sets the element active and the
	 * check runs again. With a null context a NullPointerException is thrown and caught, and the
	 * inherited answer stands.
	 */
	@Override
	public boolean isActiveFor(String runName)
	{
		if (super.isActiveFor(runName))
			return true;

		try
		{
			if (dataSource.hasChanged())
				setActive(true);
		}
		catch (NullPointerException e)
		{
		}
		return super.isActiveFor(runName);
	}

	/**
	 * Active when the inherited check says so or the gage was modified after lastDownload; when
	 * TimeSeriesGage.defaultEnabled is set, the gage's last modified date-time is compared too. An
	 * unnamed or unknown gage adds nothing.
	 */
	@Override
	public boolean isActiveAt(HecTime lastDownload)
	{
		boolean needsUpdate = super.isActiveAt(lastDownload);
		if (needsUpdate)
			return needsUpdate;

		TimeSeriesGage gage = null;
		if (gageName != null)
			gage = DataManager.getGage(gageName, TimeSeriesGageType.PRECIP_GAGE);
		if (gage != null)
		{
			needsUpdate = lastDownload.lessThan(gage.getLastModifiedTime());
			if ((needsUpdate == false) && (TimeSeriesGage.defaultEnabled == true))
			{
				boolean value = lastDownload.lessThan(gage.getLastModifiedDateTime());
				needsUpdate = value;
			}
		}
		return needsUpdate;
	}

	/**
	 * Gage and depth lines are added only after the inherited summary succeeds, and only for
	 * values that are set.
	 */
	@Override
	public synchronized int writeSummary(PrintWriter out)
	{
		int ival = super.writeSummary(out);
		if (ival != 0)
			return ival;

		if ((gageName != null) && (gageName.length() > 0))
			out.println("     Gage: " + gageName);
		if (precipParams.isDefined())
			out.println("     Total Storm Precipitation: " + precipParams.format(2));

		return 0;
	}

	/**
	 * Follows a gage rename: a precip id matching the current name is replaced through
	 * setGageName, which rewatches and notifies, and each match adds one to the inherited count.
	 */
	@Override
	public int checkGageSeries(String oldId, String newId, TimeSeriesGageType type)
	{
		int count = super.checkGageSeries(oldId, newId, type);
		if (type.equals(TimeSeriesGageType.PRECIP_GAGE) &&
			(getGageName() != null) &&
			(DataSettings.getInstance().equals(oldId, getGageName())))
		{
			setGageName(newId);
			++count;
		}
		return count;
	}

	/**
	 * A matching precip gage id clears the name to empty, so a later getRecordCount reports the
	 * gage as missing; each match adds one to the count.
	 */
	@Override
	public int checkGage(String id, TimeSeriesGageType type)
	{
		int count = super.checkGage(id, type);
		if (type.equals(TimeSeriesGageType.PRECIP_GAGE) &&
			(getGageName() != null) &&
			(DataSettings.getInstance().equals(id, getGageName())))
		{
			setGageName("");
			++count;
		}
		return count;
	}

	/**
	 * Must run before the element is submitted as a task; state 1 makes computeResult take the
	 * gage path with the stored scale and normalize.
	 */
	public void prepareAsync(CountDownLatch latch, AtomicBoolean completionFlag,
		double scale, boolean normalize)
	{
		state = 1;
		this.doneLatch = latch;
		this.completionFlag = completionFlag;
		this.scale = scale;
		this.normalize = normalize;
	}

	/**
	 * State 0 defers to the inherited compute, 1 runs computeOrdinates, and anything else returns
	 * -1. The flag and latch are cleared after use, so a repeated call can't count the latch down
	 * twice.
	 */
	@Override
	public Integer computeResult()
	{
		Integer ret = null;

		if (state == 0)
			return super.computeResult();
		else if (state == 1)
		{
			int ival = computeOrdinates(scale, normalize);
			if (completionFlag != null)
			{
				if (ival < 0)
					completionFlag.compareAndSet(false, true);
				completionFlag = null;
			}
			if (doneLatch != null)
			{
				doneLatch.countDown();
				doneLatch = null;
			}
			ret = new Integer(ival);
		}
		else
			ret = new Integer(-1);
		return ret;
	}

	private DataContext getDataSource()
	{
		return dataSource;
	}

	/**
	 * Reuses the context's gage for id when it exists; otherwise it creates one spanning from one
	 * interval before start through end. The dss argument passes through to getValues.
	 */
	private double[] loadSeries(String id, HecTime start, HecTime end, boolean dss)
	{
		DataContext ds = getDataSource();

		Gage gage = ds.getGage(id);
		if (gage == null)
		{
			gage = ds.createGage(id);
			HecTime gStart = new HecTime(start);
			gStart.subtractMinutes(DataManager.getIntervalMinutes());
			gage.setStartTime(gStart);
			gage.setEndTime(end);
		}

		return gage.getValues(dss);
	}

	/**
	 * Listeners are copied under the lock and called outside it, so a callback may add or remove
	 * listeners without breaking the loop. Entries that aren't PrecipListener throw a cast
	 * exception that is caught and skipped, and each listener gets the same new ParameterValue
	 * built from the depth.
	 */
	private void notifyPrecipChanged()
	{
		setDerived(true);

		List list = null;
		synchronized(listeners)
		{
			list = new ArrayList(listeners);
		}

		ParameterValue value = new ParameterValue(precipParams);
		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			try
			{
				PrecipListener listener = (PrecipListener)itr.next();
				listener.onParamsChanged(value);
			}
			catch (ClassCastException ce)
			{
			}
		}
	}

	/**
	 * Works like notifyPrecipChanged, but passes the current gage name, which may be null or
	 * empty.
	 */
	private void notifyGageChanged()
	{
		setDerived(true);

		List list = null;
		synchronized(listeners)
		{
			list = new ArrayList(listeners);
		}

		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			try
			{
				PrecipListener pl = (PrecipListener)itr.next();
				pl.onGageChanged(gageName);
			}
			catch (ClassCastException ce)
			{
			}
		}
	}

	/**
	 * Task entry point: the state set by prepareAsync decides which compute path runs.
	 */
	@Override
	public Object call()
	{
		return computeResult();
	}
}
