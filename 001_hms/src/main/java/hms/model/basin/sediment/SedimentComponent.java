package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesWindow;
import hms.model.data.SeriesWindowSet;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the basin-level sediment concentration exponent and the erosion component, and fills the
 * concentration series and grade data from series windows.
 */
public abstract class SedimentComponent 
{
	protected BasinModel basin;
	protected List grains;
	protected ParameterValue concentration;
	private ModelTimeSeries concentrationSeries;
	
	protected List listeners;
	
	protected int scaleIndex;

	private SedimentComponent2 erosion;
	private SedimentData gradeData;
	
	/**
	 * Constructor
	 * @param basin BasinModel
	 */
	public SedimentComponent(BasinModel basin)
	{
		this.basin = basin;
		// A fresh component starts at scale index 1. The copy constructor carries over the
		// original's index instead.
		scaleIndex = 1;
		int unitSys = this.basin.getUnitSystem();

		concentration = new ParameterValue(Defaults.cm, unitSys);

		erosion = new SedimentComponent2(this.basin, this.basin.getSedimentContext());
		gradeData = this.basin.getSedimentData();
		
		listeners = new ArrayList();
		
	}
	
	public SedimentComponent(SedimentComponent orig, BasinModel basinModel)
	{
		this.basin = basinModel;
		scaleIndex = orig.scaleIndex;
		concentration = new ParameterValue(orig.concentration);
		
		// Listeners are not copied. Only the concentration, scale index and erosion settings carry
		// over, and grade data is taken from the new basin.
		erosion = new SedimentComponent2(this.basin, orig.erosion);
		gradeData = this.basin.getSedimentData();

		listeners = new ArrayList();
	}

	/**
	 * Detach all listeners and release held components.
	 */
	public void dispose()
	{
		if (listeners != null && listeners.size() > 0)
		{
			// Iterate over a copy, because detach() removes each listener from this list.
			synchronized (listeners)
			{
				ArrayList tmp = new ArrayList(listeners);
				for (Iterator it = tmp.iterator();it.hasNext();)
				{
					((SedimentListener)it.next()).detach();
				}
				listeners.clear();
				tmp = null;
			}
		}
		
		if (erosion != null)
		{
			erosion.dispose();
			erosion = null;
		}
		gradeData = null;
		
		// After dispose(), notifyListeners(), validate() and the unit methods throw
		// NullPointerException because the basin is gone.
		basin = null;
	}

    /**
     * Add a listener to this model
     * @param listener the listener to add
     */
    public void addListener(SedimentListener listener)
    {
        synchronized(listeners)
        {
            listeners.add(listener);
        }
    }

    /**
     * Remove a listener from this model
     * @param listener the listener to remove
     */
    public void removeListener(SedimentListener listener)
    {
        synchronized(listeners)
        {
            listeners.remove(listener);
        }
    }

    /** 
     * Notify listeners of a change
     */
    protected void notifyListeners()
    {
    	// The basin is told first, then listeners are notified outside the lock. This lets a
    	// callback add or remove listeners without a ConcurrentModificationException or a
    	// deadlock.
    	basin.notifyErosionChanged();

    	List listenersCopy;
    	
        synchronized (listeners)
        {
        	listenersCopy = new ArrayList(listeners);
        }
        
        for(Iterator iter = listenersCopy.iterator(); iter.hasNext();)
        {
            ((SedimentListener) iter.next()).onUpdate();
        }
    }
    
	/**
	 * Get the erosion method
	 * @return SedimentMethod enumeration value
	 */
	public abstract SedimentMethod getGradeScale();

	/**
	 * Set the time step on components where needed
	 * @param step time step
	 */
	public abstract void setTimeStep(int step);

	/**
	 * Set grains where method has grains
	 * @param list grain information in a list
	 * @return int status
	 */
	public abstract int setGrains(List list);

	/**
	 * Set flag to use adjusted trap efficiency
	 * @param flag logical flag for using adjusted trap efficiency
	 */
	public abstract int setAdjusted(boolean flag);

	/**
	 * Get the number of sediment components
	 * @return number of sediment components
	 */
	public abstract int getComponentCount();

	/**
	 * Copy sediment data from another component
	 * @param orig component to copy from
	 */
	public synchronized void copyFrom(SedimentComponent orig)
	{
		concentration.copyFrom(orig.concentration);
	}

	/**
	 * Get the basin model
	 * @return the basin model
	 */
	public BasinModel getBasin()
	{
		return basin;
	}
	
	/**
	 * Get the erosion component
	 * @return the erosion component 2 object
	 */
	public SedimentComponent2 getErosion()
	{
		return erosion;
	}
	
	/**
	 * Get the grade scale
	 * @return the grade scale
	 */
	public GradeScale getSizeScale()
	{
		return (GradeScale) getBasin().getSedimentContext();
	}

	/**
	 * Read properties from a list
	 * @param lst properties in a list
	 */
	public void readProperties(List lst)
	{
		ParameterValue par = new ParameterValue();
		par.setPrecision(2);

		// look for concentration exponent
        int len = lst.size();
        for (int i=0;i<len;i++)
        {
            ParameterRecord rec = (ParameterRecord)lst.get(i);
            // Records already marked used by another reader are skipped, and this method marks the
            // one it consumes. The erosion component then sees only the remaining records.
            if (!rec.processed)
            {
                if (rec.key.equalsIgnoreCase("SedimentConcentrationExponent"))
                {
                    rec.processed = true;
                    par.setName(rec.value);
                    // Goes through the setter, so listeners are notified when the value changes.
                    setConcentrationValue(par.getValue());
                }
            }
        }
        
        // erosion reads its own properties
        erosion.readProperties(lst);
	}
	
	/**
	 * Print details for the sediment element
	 * @param writer PrintWriter for output
	 */
	public synchronized void writeDetails(PrintWriter writer)
	{
		writer.println();
		writer.println("     Erosion: " + getGradeScale().toString());
		
		if (concentration.isSet())
		{
			writer.println("     Sediment Concentration Exponent: " + concentration.formatExponent(2));
		}
		
		erosion.writeDetails(writer);
	}
	
	/**
	 * Validate the sediment component before starting the simulation
	 * @return int number of errors found
	 */
	public int validate()
	{
		int numErrors = 0;
		Object[] oa = new Object[1];
		oa[0] = basin.getName();
		
		if (!concentration.isSet())
		{
			ErrorProcessor.notifyError(43150, oa, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else if (concentration.validate() != 0)
		{
			ErrorProcessor.notifyError(43151, oa, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		
		int tmp = erosion.validate();
		if (tmp > 0)
		{
			ErrorProcessor.notifyError(43152, oa, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors += tmp;
		}

		return numErrors;
	}
	
	/**
	 * Get a clone of the concentration value
	 * @return ParameterValue, concentration value
	 */
	public synchronized ParameterValue copyConcentration()
	{
		return new ParameterValue(concentration);
	}
	
	/**
	 * Set the concentration value from name. Notify listeners of change.
	 * @param value concentration value name
	 * @return int status from setting the value (0 if unchanged)
	 */
	public synchronized int setConcentrationName(String value)
	{
		// Setting the same name (compared case-insensitively) neither changes the value nor
		// notifies listeners.
		if (concentration.toString().compareToIgnoreCase(value) == 0)
			return 0;
		
		int status = 0;
		
		status = concentration.setName(value);
		refreshListeners();
		
		return status;
	}
	
	/**
	 * Set the concentration value from double. Notify listeners of change.
	 * @param value concentration value
	 * @return int status from setting the value (0 if unchanged)
	 */
	public synchronized int setConcentrationValue(HecDouble value)
	{
		if (concentration.getValue().equals(value))
			return 0;
		
		int status = 0;
		
		status = concentration.setValue(value);
		refreshListeners();
		
		return status;
	}
	
	/**
	 * Notify listeners of change in concentration value
	 */
	private void refreshListeners()
	{
		// refreshListeners sends onUpdate() through notifyListeners() first, and then
		// onConcentrationChange() to each listener.
		notifyListeners();
		List listenersCopy;
    	synchronized (listeners)
        {
    		listenersCopy = new ArrayList(listeners);
        }

		// Each listener receives its own copy of the new value, so a listener that changes it
		// cannot alter this component's concentration.
		ParameterValue par = new ParameterValue(concentration);
    	for(Iterator iter = listenersCopy.iterator(); iter.hasNext();)
        {
        	try
			{
        		SedimentListener tmp = (SedimentListener) iter.next();
            	tmp.onConcentrationChange(par);
			}
			catch (ClassCastException cee) {}
        }
	}
	
	/**
	 * Get the internal time series for sediment concentration
	 * @return internal time series object for sediment concentration
	 */
	protected ModelTimeSeries getConcentrationSeries()
	{
		// Created lazily on first use, so a component that never touches the series never
		// allocates one.
		if(concentrationSeries == null)
		{
			concentrationSeries = new ModelTimeSeries(DssDataType.PER_AVER, 2,
					new UnitConversion("mg/L", "mg/L", 1.0));
					
		}
		return concentrationSeries;
	}
	
	/**
	 * Set pathnames for required time series
	 * @param aPart A pathname part
	 * @param bPart B pathname part
	 * @param locationPart Location pathname part
	 */
	public void setPathnameParts(String aPart, String bPart, String locationPart)
	{
		getConcentrationSeries().setPathnameParts(aPart, bPart, DataSettings.getSedimentConcentration(), locationPart);
		// gradeData can be null after dispose(), so it is fetched from the basin again. setTimes()
		// and applyUnitSystem() do not do this.
		if(gradeData == null)
		{
			gradeData = basin.getSedimentData();
		}
		gradeData.setPathnameParts(aPart, bPart, DataSettings.getSedimentLoadCPart(), locationPart);
	}

	/**
	 * Set the start time, end time, and interval for time series
	 * @param startTime start time
	 * @param endTime end time
	 * @param screenIncr interval (minutes)
	 */
	public void setTimes(HecTime startTime, HecTime endTime, int screenIncr)
	{
		getConcentrationSeries().setTimes(startTime, endTime, screenIncr);
		gradeData.setTimes(startTime, endTime, screenIncr);
	}
	
	/**
	 * Set the unit system
	 * @param unitSystem target unit system
	 */
	public void setUnitSystem(int unitSystem)
	{
		applyUnitSystem(unitSystem);
	}
	
	/**
	 * Apply the basin unit system to registered time series
	 * @param unitSystem integer unit system
	 */
	public void applyUnitSystem(int unitSystem)
	{
		// The argument is ignored; the basin's own unit system is always applied.
		int outUnitSys = basin.getUnitSystem();
		getConcentrationSeries().setOutputUnits(outUnitSys);
		// A subbasin with sediment off has no grade data.
		if (gradeData != null)
			gradeData.setUnits(outUnitSys);
	}

	/**
	 * Get the list of the controlled HmsTimeSeries object
	 * @return List holding HmsTimeSeries objects
	 */
	public List getTimeSeriesList()
	{
		List tsList = new ArrayList();
		
		// only add time series if they exist
		HmsTimeSeries ts  = getConcentrationSeries().getSeries();
		if(ts != null)
		{
			ts.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SEDIMENT_CONCENTRATION));
			tsList.add(ts);
		}

		return tsList;
	}	

	/**
	 * Load values from series windows into the concentration time series
	 * @param windowfile set of series windows, one per grain
	 * @return int error status (0 if no error)
	 */
	protected int loadWindows(SeriesWindowSet windowfile)
	{
		// Builds one series spanning every grain window back to back. The grain loop assumes
		// `grains` holds at least as many records as there are windows; the value at series index
		// k goes to ih[k-1].
		int status = 0;
		
		double p = concentration.getExponent();
		int nc = DataManager.getValueCount();
		double[] ih = new double[nc + 1];
		ModelTimeSeries ts = getConcentrationSeries();
		int index = 0;
		HecTime aTime = new HecTime(DataManager.getStartTimeValue());
		int numGrains = windowfile.getWindows().size();
		for (int iGrain=0;iGrain<numGrains;iGrain++)
		{
			SeriesWindow window = (SeriesWindow)windowfile.getWindows().get(iGrain);
			GrainRecord record = (GrainRecord)grains.get(iGrain);
			
			// normalize by the integrated flow
			int nv = window.getValueCount();
			// Trapezoid sum of (1000·q)^(p+1). Example: p=1 and values 1, 2, 1 give
			// 0.5·(1e6+1e6)+4e6 = 5e6.
			double tmp = 0.5 * (Math.pow(window.getValue(0) * 1.e3, p + 1.) +
					Math.pow(window.getValue(nv - 1) * 1.e3, p + 1.));
			for (int i=1;i<nv-1;i++) tmp += Math.pow(window.getValue(i) * 1.e3, p + 1.);
			int interval = window.getInterval(); // minutes
			// The cursor is advanced once, before the first grain, so it marks the end of the
			// first interval.
			if (iGrain == 0) aTime.addMinutes(interval);
			// Scales the grain's fraction by the window's time integral, with the interval
			// converted from minutes to seconds.
			double coefficient = record.fraction * 1.e9 / (tmp * (interval * 60));
			
			// pad with zeros if necessary
			while (aTime.lessThanEqualTo(window.getStartTime()))
			{
				index++;
				ih[index-1] = 0.;
				ts.setValue(index, 0.);
				aTime.addMinutes(interval);
			}
			
			// add values for the window
			int len = window.getValueCount() - 1;
			double x1, x2;
			for (int i=0;i<len;i++)
			{
				index++;
				x1 = 1.e3 * window.getValue(i);
				x2 = 1.e3 * window.getValue(i+1);
				ts.setValue(index, 0.5 * coefficient * (Math.pow(x1, p) + Math.pow(x2, p)));
				ih[index-1] = 0.5 * (
					coefficient * Math.pow(x1, p + 1.) +
					coefficient * Math.pow(x2, p + 1.)) *
					interval * 60. / 1.e9;
				aTime.addMinutes(interval);
			}
		}

		// Zero-fills the rest of the series out to the model's value count.
		for (int i=index+1;i<=nc;i++)
		{
			ih[i-1] = 0.;
			ts.setValue(i, 0.);
		}

		// get values for grade time series
		routeSediment(ih);
		
		// Grade data is recalculated only after routing has filled it.
		updateGradeData();
		
		return status;
	}
	
	/**
	 * Sediment was turned on for the subbasin: the grade data become the subbasin's sediment
	 * series, recalculated in its unit system.
	 */
	public void refreshGradeData()
	{
		gradeData = basin.getSedimentData();
		if (gradeData != null)
			updateGradeData();
	}

	/**
	 * Recalculate grade data and refresh the concentration series
	 */
	protected void updateGradeData()
	{
		int outUnitSys = basin.getUnitSystem();
		gradeData.setUnitSystem(outUnitSys);
		gradeData.recalculate();

		getConcentrationSeries().flushBuffer(outUnitSys);
		getConcentrationSeries().invalidate();
	}
	
	/**
	 * Route sediment, storing output in gradeData
	 */
	private void routeSediment(double[] ih)
	{
		// The load of each interval is split into the grain classes of gradeData.
		SedimentAdjuster.adjust(ih, erosion, (SedimentContext) getSizeScale(), gradeData);
	}
	
	/**
	 * Is the simulation time within range of controlled erosion time series?
	 * @param simTime simulation time
	 * @param gageName gage name
	 * @return true if time is within range of set controlled erosion time series
	 */
	public boolean isTimeInRange(HecTime simTime, String gageName)
	{
		boolean inRange = false;
		if (getErosion() != null)
		{
			inRange = getErosion().isTimeInRange(simTime, gageName);
		}
		return inRange;
	}
	
	/**
	 * Set controlled erosion from paired data
	 * @param sgMap sediment grade map name
	 * @param filename paired data filename
	 * @return int status from the erosion component
	 */
	public int setPaired(String sgMap, String filename, PairedDataType pdt)
	{
		int status = 0;
		if (getErosion() != null)
		{
			status += getErosion().setPaired(sgMap, filename, pdt);
		}
		return status;
	}
	
	/**
	 * Set controlled erosion from paired data
	 * @param filename paired data filename
	 * @return int status from the erosion component
	 */
	public int setPaired(String filename, PairedDataType pdt)
	{
		int status = 0;
		if (getErosion() != null)
		{
			status += getErosion().setPaired(filename, pdt);
		}
		return status;
	}
	
	/**
	 * Set identifiers for components that use time series or paired data to lookup input data
	 * @param idSet additional identifiers specific to data set
	 */
	public void setIdentifiers(DataIdentifierSet idSet)
	{
		if (getErosion() != null)
		{
			getErosion().setIdentifiers(idSet);
		}
	}
	
	/**
	 * Set the grade scale
	 * @param scale GradeScale that is used for computations
	 */
	public void setScale(GradeScale scale)
	{
		if(erosion != null)
			erosion.setScale(scale);
		// gradeData is checked for null here, so this call still works after dispose().
		if(gradeData != null)
			gradeData.setScale(scale);
	}


	/*
	 * The subbasin (BasinModel) reaches the members above under the names below. A method fills in
	 * computeYields, the sediment yield of each runoff event.
	 */

	/** True once the series of this run were written. */
	private boolean computed;

	/**
	 * The runoff events of the run, one window for each run of intervals with outflow above zero,
	 * and the yield (tonnes) of each; false when the method finds an error.
	 */
	protected abstract boolean computeYields(List windows, List yields);

	public void release() {
		dispose();
	}

	public void setComputeStep(int minutes) {
		setTimeStep(minutes);
	}

	/** Takes the subbasin's sediment series when none is held; false with sediment off, when it has none. */
	private boolean hasGradeData() {
		if (gradeData == null)
			gradeData = basin.getSedimentData();
		return gradeData != null;
	}

	public void setOutputPaths(String dssFile, String location, String fPart) {
		// With sediment off only the concentration series is named.
		if (hasGradeData())
			setPathnameParts(dssFile, location, fPart);
		else
			getConcentrationSeries().setPathnameParts(dssFile, location, DataSettings.getSedimentConcentration(), fPart);
	}

	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		// With sediment off only the concentration series gets the window.
		if (hasGradeData())
			setTimes(start, end, interval);
		else
			getConcentrationSeries().setTimes(start, end, interval);
	}

	public int prepareRun(boolean abandon) {
		computed = false;
		return validate() > 0 ? -1 : 0;
	}

	public boolean needsCompute(HecTime time, String name) {
		return !computed || isTimeInRange(time, name);
	}

	/** Splits the subbasin outflow into events, asks the method for their yields and spreads them. */
	public int compute() {
		ModelTimeSeries outflow = basin.getOutflowSeriesData();
		double[] flows = outflow.getValues();
		int interval = DataManager.getTimeInterval();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.values = flows;
		tsc.numberValues = flows.length;
		tsc.interval = interval;
		tsc.type = "INST-VAL";
		tsc.times = new int[flows.length];
		int start = DataManager.getStartTimeValue().value();
		for (int i = 0; i < flows.length; i++)
			tsc.times[i] = start + i * interval;
		List windows = new ArrayList();
		int first = -1;
		for (int i = 0; i <= flows.length; i++) {
			boolean wet = i < flows.length && flows[i] > 0.0;
			if (wet && first < 0)
				first = i;
			else if (!wet && first >= 0) {
				if (i - 1 > first)
					windows.add(new SeriesWindow(tsc, first, i - 1, 0.0));
				first = -1;
			}
		}
		List yields = new ArrayList();
		if (!computeYields(windows, yields))
			return -1;
		grains = yields;
		double total = 0.0;
		for (Iterator it = yields.iterator(); it.hasNext(); )
			total += ((GrainRecord) it.next()).fraction;
		int status = 0;
		if (total > 0.0)
			status = loadWindows(new SeriesWindowSet(windows));
		else {
			// No sediment: every interval carries none.
			ModelTimeSeries ts = getConcentrationSeries();
			for (int i = 1; i <= DataManager.getValueCount(); i++)
				ts.setValue(i, 0.);
			routeSediment(new double[DataManager.getValueCount()]);
			updateGradeData();
		}
		computed = status == 0;
		return status;
	}

	/** The concentration series; the subbasin lists the grade data, its own sediment series. */
	public List getOutputSeries() {
		return getTimeSeriesList();
	}

	public void printSummary(PrintWriter writer) {
		writeDetails(writer);
	}

	/** The erosion keeps no state between runs. */
	public int readState(List records) {
		return 0;
	}

	public void collectReferences(DataIdentifierSet references) {
		setIdentifiers(references);
	}

	public int renamePairedData(String oldName, String newName, PairedDataType type) {
		return setPaired(oldName, newName, type);
	}

	public int removePairedData(String name, PairedDataType type) {
		return setPaired(name, type);
	}
}
