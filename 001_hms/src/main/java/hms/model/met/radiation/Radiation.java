/*
 * Abstract per-subbasin radiation component that subclasses complete with advance, getRecordCount
 * and the series hooks. Each step's value goes through recordRadiation into a lazily built primary
 * series, which is labelled as a short-wave or long-wave time series for output. The component
 * attaches itself to basin cells, checks each computed value against every attached cell, and
 * warns at most once per step. It also runs as a Callable: setLatch arms it, and computeAndRecord
 * adds its record count to a shared sum and counts down a shared latch. The accumulator methods
 * need initAccumulator to be called first.
 */
package hms.model.met.radiation;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;
import hms.model.basin.Cell;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.MetComponent;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base model component for short-wave and long-wave radiation.
 */
public abstract class Radiation extends MetComponent implements Callable {
	MetSubbasin subbasin;
	private RadiationType radiationType;
	/**
	 * Written only by recordRadiation; advanceAndCompute checks this value against the cells after
	 * each advance.
	 */
	private double lastRadiation;
	/**
	 * Radiation values series. Holds the radiation value recorded
	 * for each time step.
	 */
	private ModelTimeSeries primarySeries;

	/**
	 * Secondary radiation values series, read by readValues().
	 */
	private ModelTimeSeries secondarySeries;
	
	/**
	 * Cleared in startStep, so warning 40506 is raised at most once per step however many cells
	 * fail.
	 */
	private boolean errorReported;
	/**
	 * Set to 0 by setLatch; any other value makes computeAndRecord return -1.
	 */
	protected int status;
	protected CountDownLatch doneLatch;
	protected AtomicInteger resultSum;
	protected RadiationAccumulator accumulator;
	
	/**
	 * Creates a new instance of <b>Radiation</b>.
	 * 
	 * @param subbasin   the subbasin the radiation belongs to.
	 * @param rank       the rank passed to the component.
	 * @param type       the type of radiation (long-wave/short-wave).
	 */
	public Radiation(MetSubbasin subbasin, int rank, RadiationType type) {
		super(subbasin.getSubbasinName(), rank);
		this.subbasin = subbasin;
		radiationType = type;
	}
	
	/**
	 * Copies the type from the model but binds to the given subbasin and renames the component
	 * after it.
	 */
	public Radiation(Radiation model, MetSubbasin subbasin) {
		super(model);
		setName(subbasin.getSubbasinName());
		radiationType = model.getRadiationType();
		this.subbasin = subbasin;
	}

	public abstract RadiationMethod getMethod();

	public abstract int advance(int time, HecTime t, int itype);

	public boolean isShortWave() {
		return getRadiationType().equals(RadiationType.SHORT_WAVE);
	}

	public boolean isLongWave() {
		return getRadiationType().equals(RadiationType.LONG_WAVE);
	}


	/**
	 * Returns the type of radiation (SHORT_WAVE or LONG_WAVE).
	 */
	public RadiationType getRadiationType() {
		return radiationType;
	}

	public double getLastRadiation() {
		return lastRadiation;
	}

	/**
	 * Keeps the value for the bounds check and also stores it at the given point of the primary
	 * series.
	 */
	protected void recordRadiation(int points, double r) {
		lastRadiation = r;
		getPrimarySeries().setValue(points, r);
	}
	
	public ModelTimeSeries getSecondarySeries() {
		// Built on first use with the same conversion as the primary series.
		if (secondarySeries == null) {
			double factor = UnitConversion.getFactor(150, 250);
			secondarySeries = new ModelTimeSeries(DssDataType.PER_AVER, 2, 
					new UnitConversion("WATT/M2", "LANG/MIN", factor));
		}
		return secondarySeries;
	}
	
	public ModelTimeSeries getPrimarySeries() {
		if (primarySeries == null) {
			double factor = UnitConversion.getFactor(150, 250);
			primarySeries = new ModelTimeSeries(DssDataType.PER_AVER, 2, 
					new UnitConversion("WATT/M2", "LANG/MIN", factor));
		}
		return primarySeries;
	}

	public abstract void attachSeries(List seriesList);
	
	@Override
	public int writeSummary(PrintWriter out) {
		out.println();
		if (isShortWave()) {
			out.println("     Begin Short-Wave Radiation: "+getMethod().toString());
		} else if (isLongWave()) {
			out.println("     Begin Long-Wave Radiation: "+getMethod().toString());
		}
		return 0;
	}

	public int loadSeries(String aName, String bName, TimeSeriesGageType gageType) {
		return 0;
	}

	public int loadSeriesByName(String gageName, TimeSeriesGageType gageType) {
		return 0;
	}

	public void addDataRecord(String a, String b, String c) {
		// If the type is neither short- nor long-wave, the parameter part stays an empty string.
		String E = "";
		if (isShortWave()) {
			E = DataSettings.getShortWaveParameter();
		}
		else if (isLongWave()) {
			E = DataSettings.getLongWaveParameter();
		}
		getPrimarySeries().setPathnameParts(
				a, b, E, c);
	}

	public void addTimeSpan(HecTime startTime, HecTime endTime, int intervalMinutes) {
		getPrimarySeries().setTimes(startTime, endTime, intervalMinutes);
	}

	/**
	 * The argument is not used. The list holds at most one series, and it is empty when the
	 * primary series has no underlying series yet.
	 */
	public List getSeriesList(String i) {
		List list = new ArrayList();
		HmsTimeSeries ts = getPrimarySeries().getSeries();
		if (ts != null) {
			if (isShortWave()) {
				ts.setTimeSeriesType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SHORT_WAVE_RADIATION));
			} else if (isLongWave()) {
				ts.setTimeSeriesType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.LONG_WAVE_RADIATION));				
			}
			list.add(ts);
		}
		return list;
	}
	
	/** True when the radiation series is stored under the given F part. */
	public boolean hasSeriesNamed(String fPart) {
		return hasSeriesWithFPart(getSeriesList(null), fPart);
	}

	public List getSeriesTypes() {
		List list = new ArrayList();
		if (isShortWave()) {
			list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SHORT_WAVE_RADIATION));
		} else if (isLongWave()) {
			list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.LONG_WAVE_RADIATION));
		}
		return list;
	}
	
	public double getBasinFirstValue() {
		return getBasin().getFirstParameter().getValue();
	}
	
	public double getBasinSecondValue() {
		return getBasin().getSecondParameter().getValue();
	}
	
	@Override
	public abstract int getRecordCount();
	
	public double[] readValues(HecTime startTime, HecTime endTime, int intervaMinutes) {
		// Refills the range only when the component is active. The secondary series is then read,
		// and converted to SI when its units report unit system 1.
		if (isActiveFor(""))
			readRange(startTime, endTime, intervaMinutes);
		HmsTimeSeries ts = getSecondarySeries().getSeries();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		ts.read(tsc, false);
		if (HecDataConversion.getUnitSystem(tsc.units) == 1) {
			HecDataConversion.convertUnits(tsc, HecDataConversion.SI);
		}
		return tsc.values;
	}
	
	@Override
	public int getStatusCount() {
		// Reads the whole run window taken from DataManager; in this class readRange returns -1,
		// so subclasses supply the real count.
		int status = 0;
		int interval = DataManager.getInterval();
		HecTime start = DataManager.getStartTime();
		HecTime end = DataManager.getEndTime();
		status = readRange(start, end, interval);
		return status;
	}

	public void startStep(int points) {
		// Listeners are notified before the output units are set, and the warning flag is reset
		// for the new step.
		notifyListenersComputed();
		syncSeriesTime(points);
		errorReported = false;
	}
	
	/**
	 * The time argument is not used; the output units are the basin's unit system.
	 */
	public void syncSeriesTime(int time) {
		int interval = getBasin().getUnitSystem();
		getPrimarySeries().setOutputUnits(interval);
	}
	
	public int finish() {
		int status = 0;
		// Drops the cached series values, then invalidates the component; returns -1 if
		// checkRunState reports a nonzero state.
		getPrimarySeries().invalidate();
		invalidate(true);
		
		if (checkRunState() != 0) {
			status = -1;
		}
		return status;
	}
	
	public void refreshSeries() {
		// Flushes the buffer at this component's rank.
		setSeriesValue(getRank());
	}

	/** Clears the computed series, so the next block of values starts afresh. */
	public void clearSeries() {
		getPrimarySeries().invalidate();
	}
	
	public void setSeriesValue(int index) {
		getPrimarySeries().flushBuffer(index);
	}
	
	protected int readRange(HecTime start, HecTime end, int intervalMinutes) {
		// Default for components that read nothing; callers get -1.
		return -1;
	}
	
	/**
	 * Returns the value of the derived flag.
	 */
	@Override
	public boolean getDerived() {
		if (super.getDerived()) return true;
		return false;
	}

	@Override
	public boolean isActiveFor(String rulesTypeName) {
		if (super.isActiveFor(rulesTypeName)) return true;
		return false;
	}
	
	public void setLatch(CountDownLatch latch, AtomicInteger resultSum) {
		// Arms one round of computeAndRecord: status 0 lets the computation run, and the latch and
		// sum are shared across components.
		status = 0;
		doneLatch = latch;
		this.resultSum = resultSum;
	}

	public Integer computeAndRecord() {
		// The latch is counted down once and then cleared, so a repeated call in the same round
		// does not count down again. Example: three components sharing a latch of 3 release the
		// waiter only after all three have run.
		if (status == 0) {
			int result = this.getRecordCount();
			if (resultSum != null) {
				resultSum.addAndGet(result);
			}
			if (doneLatch != null) {
				doneLatch.countDown();
				doneLatch = null;
			}
			return new Integer(result);
		} else {
			// The latch and the sum are left untouched on this path.
			return new Integer(-1);
		}
	}
	
	protected void notifyTasks() {
		// Marks the component active, then updates tasks from a copy taken under the listeners
		// lock, so listeners can change during the updates.
		setActive(true);
		List tasks;
		synchronized (listeners ) {
			tasks = new ArrayList(listeners);
		}
		for (Iterator it = tasks.iterator(); it.hasNext();) {
			try {
				 RadiationTask rl = (RadiationTask)it.next();
				 // Listeners that are not RadiationTask fail the cast and are skipped.
				 rl.update();
			} catch (ClassCastException cce) {
				// not a radiation task...
			}
		}
	}

	public void onSeriesChanged(DataIdentifierSet set) {}

	public int applyToBasin(Cell cell) {
		int status = 0;
		// Each entry must be a BasinCell, or the cast throws; the method returns 0.
		List entries = cell.getEntries();
		int size = entries.size();
		for (int index = 0; index < size; ++index) {
			BasinCell element =  (BasinCell)entries.get(index);
			if (isShortWave()) {
				element.attachShortWaveRadiation(this);
			} else if (isLongWave()) {
				element.attachLongWaveRadiation(this);
			}
		}
		return status;
	}
	
	public int advanceAndCompute(int date, HecTime time, int time2) {
		int status = 0;
		// A negative status from advance is returned unchanged. Otherwise the bounds check runs,
		// and it returns 0, so a breach only warns.
		status = advance(date, time, time2);
		if (status < 0) {
			return status;
		}
		return checkBoundsWarning(getLastRadiation());
	}

	private int checkBoundsWarning(double value) {
		int status = 0;
		for (BasinCell cell : (List<BasinCell>) getBasinElements()) {
			// A negative result from any cell raises the warning once; the loop still visits every
			// cell.
			int s = cell.checkRadiation(value, getRadiationType());
			if (s < 0 && ! errorReported) {
				// just notify once, not each computation.
				ErrorProcessor.notifyError(40506, new Object[] {getName()},
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				errorReported = true;
			}
		}
		return status;
	}

	protected double[] readGageValues(String nameOrdering, 
												   TimeSeriesGageType type,
												   HecTime stime,
												   HecTime etime,
												   int minuteInterval) {
		TimeSeriesGage gage = null;
		gage = DataManager.findTimeSeriesGage(nameOrdering, type);
		// An unknown gage is reported as an error and yields null rather than an array.
		if (gage == null) {
			ErrorProcessor.notifyError(21904,
					new Object[] { type.toString(),nameOrdering, getMeteorologyName() },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);// gage not found, and error.
			return null;
		}
		// Loads data only when the gage has no interval covering start to end.
		if (gage.findInterval(stime, etime) == null) {
			DataManager.getGageReader().loadData(gage.getGageName(), 
					gage.getGageType(),
					stime,
					etime);
		}
		doubleArrayContainer tc = new doubleArrayContainer();
		gage.fillValues(stime, etime, 
				minuteInterval, 
				2,
				1,
				tc);
		// Copies only the first length values of the container array.
		double[] values = new double[tc.length];
		System.arraycopy(tc.array, 0, values, 0, tc.length);
		return values;
	}

	protected MetSubbasin getMeteorology() {
		return subbasin;
	}

	protected String getMeteorologyName() {
		return getMeteorology().getSubbasinName();
	}

	protected BasinModel getBasin() {
		return getMeteorology().getBasin();
	}

	protected List getBasinElements() {
		return getMeteorology().getAttachedItems();
	}
	
	public void initAccumulator() {
		// Must run before reset, accumulate, accumulateWeighted, recordAverage or
		// finishAccumulator, which all use this field.
		accumulator = new RadiationAccumulator(this);
	}

	public void resetAccumulator() {
		accumulator.reset();
	}
	
	public void finishAccumulator() {
		accumulator.flush();
	}

	public void accumulate(BasinElement element) {
		accumulator.add(element);
	}
	
	public void accumulateWeighted(BasinElement element) {
		accumulator.addWeighted(element);
	}

	public void recordAverage(int points) {
		accumulator.recordAverage(points);
	}
	
	// implement Callable
	@Override
	public Object call() {
		// Lets an executor run computeAndRecord as a task.
		return computeAndRecord();
	}

}
