/*
 * Abstract base for a subbasin's precipitation compute. It holds an incremental series and a
 * cumulative series, each created on first use with a millimetre-to-inch conversion. A subclass's
 * computePrecipitation calls checkTimeSteps to size the incremental series, fills its values, then
 * calls finishCompute to build the cumulative series and invalidate. Run as a Callable, setLatch
 * must come first; call then reports getRecordCount errors to a shared counter and releases the
 * latch. The weighting methods forward to a WeightedAverager that createWeights must build before
 * any of them run.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ParameterValue;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataStore;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.UnitConversion;
import hms.model.met.ComponentKind;
import hms.model.met.MetComponent;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class PrecipElement extends MetComponent implements Callable {	
	private MetSubbasin context;
	protected DataStore sourceData;
	private ModelTimeSeries incrementalSeries;
	private ModelTimeSeries cumulativeSeries;
	/**
	 * computeResult does its work only while this is 0, and setLatch resets it to 0.
	 */
	protected int state;
	protected java.util.concurrent.CountDownLatch doneLatch;
	
	protected java.util.concurrent.atomic.AtomicInteger errorCounter;
	
	protected WeightedAverager weights;
					
	public PrecipElement(int rank, MetSubbasin context){
		super(context.getSubbasinName(), rank);
		this.context = context;
		sourceData = null;
	}
	
	/**
	 * Shares the old element's DataStore and takes the new subbasin's name. The series are not
	 * copied; they are built again on first use.
	 */
	public PrecipElement(PrecipElement old, MetSubbasin context){
		super(old);
		setName(context.getSubbasinName());
		this.context = context;
		sourceData = old.sourceData;
	}

	@Override
	public void dispose(){
		sourceData = null;
	}
	
	protected MetSubbasin getContext(){
		return context;
	}
	
	public void setSourceData(DataStore data){
		sourceData = data;
	}
	
	/**
	 * The conversion factor comes from UnitConversion between the two unit systems named in the
	 * comment. Both series use the same construction apart from their DSS data type.
	 */
	public ModelTimeSeries getIncrementalSeries(){
		if(incrementalSeries == null){
			double cf = UnitConversion.getConversionFactor(101, 201); //Metric, Engllish		
			incrementalSeries = new ModelTimeSeries(hec.heclib.dss.DssDataType.PER_CUM, 2, new UnitConversion("MM", "IN", cf));		
		}
		return incrementalSeries;
	}

	/**
	 * Converts the time to an interval index with the shared interval calculator, then reads that
	 * index of the incremental series.
	 */
	public double getPrecipAt(HecTime gmtTime, int rank){
		int intervalNum = DataManager.getIntervalCalculator().computeNumberIntervals(gmtTime, rank);
		ModelTimeSeries ts = getIncrementalSeries();
		return ts.getValue(intervalNum);
	}
	
	protected ModelTimeSeries getCumulativeSeries(){
		if(cumulativeSeries == null){
			double cf = UnitConversion.getConversionFactor(101, 201); //Metric, Engllish		
			cumulativeSeries = new ModelTimeSeries(hec.heclib.dss.DssDataType.INST_CUM, 2,  new UnitConversion("MM", "IN", cf));
		}
		return cumulativeSeries;
	}

	/**
	 * Both series share the A, B and D parts. The incremental series takes the interval E part and
	 * the cumulative series the instantaneous one.
	 */
	public void setSeriesNames(String Apart, String Bpart, String DPart){
		ModelTimeSeries ts = getIncrementalSeries();
		ts.setPathnameParts(Apart, Bpart, hms.model.data.DataSettings.getIntervalPart(), DPart);
		ts = getCumulativeSeries();
		ts.setPathnameParts(Apart, Bpart, hms.model.data.DataSettings.getInstantaneousPart(), DPart);
	}
	
	public void setSeriesTimes(HecTime gmtStart, HecTime gmtEnd, int rank){
		ModelTimeSeries ts = getIncrementalSeries();
		ts.setTimes(gmtStart, gmtEnd, rank);
		ts = getCumulativeSeries();
		ts.setTimes(gmtStart, gmtEnd, rank);
	}
	
	@Override
	public ComponentKind getType(){
		return ComponentKind.PRECIP_ELEMENT;
	}
	
	/**
	 * Returns true if the superclass already does. Otherwise it is true only when the model uses
	 * DSS and reading incremental data returns a status of -2 or below. For a non-matching F part,
	 * a temporary copy is read so that the element's own series keeps its pathname.
	 */
	@Override
	public boolean isActiveFor(String dPart){
		boolean active = super.isActiveFor(dPart);
		
		if(active){
			return true;
		}
		
		active = false;
		if(DataManager.getModel().usesDss()){
			doubleArrayContainer floats = new doubleArrayContainer();
			int status = -1;
			
			if((dPart == null) || (dPart.length() <= 0)){
				
				HmsTimeSeries series = getIncrementalSeries().getSeries();
				status = series.read(floats);
			} else {

				HmsTimeSeries series = getIncrementalSeries().getSeries();			
				if(series.fPart().compareToIgnoreCase(dPart) == 0){
					status = series.read(floats);
				} else {		
					HmsTimeSeries copy = new HmsTimeSeries();
					copy.setDSSFileName(series.DSSFileName());
					copy.setPathname(series.pathname());
					copy.setFPart(dPart);
					copy.setStartTime(series.getStartTime());
					copy.setEndTime(series.getEndTime());
					copy.reset();
					status = copy.read(floats);
				}
			}
			if(status <= -2){
				active = true;
			}
		}
		
		return active;
	}

	/** True when one of the element's series is stored under the given F part. */
	public boolean hasSeriesNamed(String fPart){
		return hasSeriesWithFPart(getTimeSeriesList(null), fPart);
	}

	public ParameterValue getCurrentWeight(){
		return context.getSnapshot();
	}
	
	public void onDataUpdate(DataIdentifierSet ids){
	
	}
	
	public HmsTimeSeries getIncrementalTimeSeries(){
		return getIncrementalSeries().getSeries();
	}
	
	/**
	 * Tags each series with its type before returning it. The cumulative series is listed only
	 * when the model keeps cumulative output.
	 */
	public List getTimeSeriesList(String dPart){
		List series = new ArrayList();
		
		HmsTimeSeries ts = getIncrementalSeries().getSeries();
		
		if(ts != null){
			ts.setTypeItem(hms.model.data.TimeSeriesTypeItem.fromType(hms.model.data.TimeSeriesTypeEnum.INCREMENTAL_PRECIP));

			series.add(ts);
		}
		
		if(DataManager.getModel().hasCumulative()){
			ts = getCumulativeSeries().getSeries();
			
			if(ts != null){
				ts.setTypeItem(hms.model.data.TimeSeriesTypeItem.fromType(hms.model.data.TimeSeriesTypeEnum.CUMULATIVE_PRECIP));
				
				series.add(ts);
			}
		}
		
		return series;
	}
	
	/**
	 * Types come in the same order as the series from getTimeSeriesList.
	 */
	public List getSeriesTypes(){
		List types = new ArrayList();
		
		types.add(hms.model.data.TimeSeriesTypeItem.fromType(hms.model.data.TimeSeriesTypeEnum.INCREMENTAL_PRECIP));
		
		if(DataManager.getModel().hasCumulative()){
			types.add(hms.model.data.TimeSeriesTypeItem.fromType(hms.model.data.TimeSeriesTypeEnum.CUMULATIVE_PRECIP));
		}
		
		return types;
	}
	
	
	/**
	 * The read starts one interval after gmtStart. For example, start 00:00 with a 15-minute
	 * interval reads from 00:15 to gmtEnd. reset runs before read so the new window applies.
	 */
	public void readSeries(TimeSeriesContainer tsc, HecTime gmtStart, HecTime gmtEnd){
		int interval = DataManager.getTimeInterval();

		HecTime adjustedStart = new HecTime(gmtStart);
		adjustedStart.addMinutes(interval);
			
		HmsTimeSeries series = getIncrementalSeries().getSeries();
		
		series.setStartTime(adjustedStart);
		series.setEndTime(gmtEnd);
		series.reset();
		series.read(tsc, false);

	}

	@Override
	public synchronized void setRank(int rank){
		super.setRank(rank);		
	}	
	
	/**
	 * computeResult treats this as an error count. It is 0 here, and ThiessenPrecip overrides it
	 * to validate its factor.
	 */
	@Override
	public int getRecordCount(){
		return 0;
	}
		
	public abstract int computePrecipitation(double destLocalTme);
						  
	/**
	 * Clears the derived flag that notifyBegin sets; subclasses call this first and stop on a
	 * nonzero result.
	 */
	@Override
	synchronized public int writeSummary(PrintWriter out){
		setDerived(false);
		return 0;
	}

	public int checkGageSeries(String dssFileName, String pathname, TimeSeriesGageType fType){
		return 0;
	}
	
	public int checkGage(String pathname, TimeSeriesGageType fType){
		return 0;
	}
	
	
	/**
	 * Listeners are told first. A model interval count of 0 or less raises error 20900 and returns
	 * -1 without sizing the series.
	 */
	protected int checkTimeSteps(){
		notifyListenersComputed();
		
		int referenceCount = DataManager.getNumberOfIntervals();
		if(referenceCount > 0){
			setTimeStepCount(referenceCount);
		} else {
			hms.ErrorProcessor.notifyError(20900, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		return 0;
	}
	
	/**
	 * Output units are set from the rank before the value count is applied.
	 */
	public void setTimeStepCount(int timeSteps){
		ModelTimeSeries ts = getIncrementalSeries();
		int rank = getRank();
		ts.setOutputUnits(rank);
		ts.setNumberOfValues(timeSteps);
	}
	
	/**
	 * The cumulative series is built from the incremental values before either is invalidated.
	 * Returns -1 when checkRunState is nonzero, otherwise 0.
	 */
	protected int finishCompute(){
		int status = 0;
		
		int rank = getRank();
		buildCumulative(rank);
		
		getIncrementalSeries().invalidate();
		invalidate(true);
		
		if(checkRunState() != 0){
			return -1;
		}

		return status;
	}

	/**
	 * Flushes the incremental buffer first so the values read are current. The cumulative series
	 * gets one more value than the incremental count, starting at 0. Values equal to the
	 * -3.4028234663852886E+38 marker add nothing. For example, values 1.0, marker, 2.0 at indices
	 * 1 to 3 give 0, 1.0, 1.0, 3.0.
	 */
	public void buildCumulative(int rank){
		ModelTimeSeries incSeries = getIncrementalSeries();
		incSeries.flushBuffer(rank);
	
		if(DataManager.getModel().hasCumulative()){
			
			ModelTimeSeries cumSeries = getCumulativeSeries();
			cumSeries.setUnitSystem(incSeries.getUnitSystem());
			cumSeries.setOutputUnits(rank);
			double vSum = 0.0D;
			
			int recordCount = incSeries.getNumberOfValues();
			//cumulative record[0] = 0
			cumSeries.setValue(0, vSum);
			double value = 0.0D;
			for(int i = 1; i <= recordCount; i++){
				value = incSeries.getValue(i);
				if(value != -3.4028234663852886E+38){
					vSum += value;
				}
				cumSeries.setValue(i, vSum);
			}
			cumSeries.flushBuffer(rank);
			cumSeries.invalidate();
		}
		
	}

	/**
	 * Stops at the first marker. An empty or one-element array gives false.
	 */
	protected boolean hasMissingValues(double[] vals){
		boolean hasMissing = false;
		// Index 0 lies one interval before the window, as in Gage.getSum, and is not checked.
		for(int i = 1; i < vals.length; i++){
			if(vals[i] == -3.4028234663852886E+38){
				hasMissing = true;
				break;
			}
		}
	
		return hasMissing;
	}
						  
	/**
	 * Must precede call for each run. A null latch or counter is allowed, and computeResult then
	 * skips it.
	 */
	public void setLatch(java.util.concurrent.CountDownLatch doneSignal, java.util.concurrent.atomic.AtomicInteger errorCounter){
		state = 0;
		doneLatch = doneSignal;
		this.errorCounter = errorCounter;
	}

	/**
	 * With state 0, adds the getRecordCount total to the counter and returns it. For example, 2
	 * errors add 2. The latch is counted down only on the first such call, since it is then
	 * dropped. Any other state returns -1 untouched.
	 */
	public Integer computeResult(){
		if(state == 0){
			int errCount = getRecordCount();
			if(errorCounter != null){
				errorCounter.addAndGet(errCount);
			}
			
			if(doneLatch != null){
				doneLatch.countDown();
				doneLatch = null;
			}
			return new Integer(errCount);
		}
		
		return new Integer(-1);
	}
	
	/**
	 * Sets derived and active, then calls onStart on each snapshot listener that is a
	 * PrecipListener3; other listener types are skipped through the caught cast.
	 */
	protected void notifyBegin(){
		
		setDerived(true);
		setActive(true);

		List listenerQueue;
		synchronized(listeners){
			listenerQueue = new ArrayList(listeners);
		}
		for(Iterator itr=listenerQueue.iterator(); itr.hasNext();){
			try{
				((PrecipListener3)itr.next()).onStart();		
			} catch (ClassCastException e) {
				// no_op
			}
		}	
	}
	
	/**
	 * Unlike notifyBegin, this sets only active, leaving derived as it is.
	 */
	protected void notifyEnd(){

		setActive(true);

		List listenerQueue;
		synchronized(listeners){
			listenerQueue = new ArrayList(listeners);
		}
		for(Iterator itr=listenerQueue.iterator(); itr.hasNext();){
			try{
				((PrecipListener3)itr.next()).onEnd();		
			} catch (ClassCastException e) {
				// no_op
			}
		}	
	}

	/**
	 * Replaces any earlier averager; reset, add and apply calls need this to have run.
	 */
	public void createWeights(){
		weights = new WeightedAverager(this);
	}
	
	public void resetWeights(){
		weights.reset();
	}
	
	public void finishWeights(){
		weights.finish();
	}
	
	public void addBasinWeight(BasinElement element){
		weights.addWeight(element);
	}
	
	public void addWeightedBasin(BasinElement element){
		weights.addWeightedValue(element);
	}
	
	public void addWeightedCell(BasinCell cell){
		weights.addWeightedValue(cell);
	}
	
	/**
	 * Writes the averaged value into the incremental series at the given interval index.
	 */
	public void applyWeightedAverage(int latestRecIndex){
		weights.applyAverage(latestRecIndex);
	}

	/**
	 * Lets an executor run the element; the result is the error count or -1 from computeResult.
	 */
	@Override
	public Object call(){
		return computeResult();
	}

} // end of PrecipElement class
