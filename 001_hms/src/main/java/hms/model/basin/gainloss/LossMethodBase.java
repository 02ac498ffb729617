package hms.model.basin.gainloss;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.ReachComponent;
import hms.model.ComputationMethod;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for the various channel loss methods.
 */
public abstract class LossMethodBase  {
	protected ReachComponent basin;
	private ModelTimeSeries timeSeries;
	protected double[] values;
	protected int count = 0;
	protected int interval = 1;
    protected List listeners;

	public LossMethodBase(ReachComponent parent) {
		basin = parent;
        listeners = new ArrayList();
	}
	
	/**
	 * The source method is not used here, so its values are not copied; subclasses copy what they
	 * need.
	 */
	public LossMethodBase(LossMethodBase orig, ReachComponent parent) {
		basin = parent;
        listeners = new ArrayList();
	}
    
    /**
     * Releases contained objects.
     */
    public void release() {
        if ((listeners != null) && (listeners.size() > 0)) {
            synchronized(listeners) {
                // The listeners are copied first, so a listener that removes itself while being
                // released does not break the loop.
                ArrayList arrayList = new ArrayList(listeners);
                Iterator i = arrayList.iterator();
                while (i.hasNext()) {
                    ((ChannelLossListener)i.next()).release();
                }
                
                listeners.clear();
                arrayList = null;
            }
        }
		values = null;
		basin = null;
    }

	/**
	 * Returns the enumeration value of the loss method type.
	 */
	public ChannelLossMethod getMethod() {
		return ChannelLossMethod.UNSPECIFIED;
	}
    /**
     * Add listener for deep notification attachment to observers.
     */
    public void addListener(ChannelLossListener listener) {
        synchronized(listeners) {
            listeners.add(listener);
        }
    }
    /**
     * Remove deep listener.
     */
    public void removeListener(ChannelLossListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    /**
	 * Returns the basin for this method.
	 */
	public ReachComponent getBasin() {
		return basin;
	}
	
	public abstract int validate();

	public abstract int computeLosses(int size, double[] losses);
	
	public abstract void copyFrom(LossMethodBase orig);
	
	public abstract void setTimeStep(int timeStep);

	public abstract void readRecords(List records);
    /**
     * Abstract method.
     */
    public abstract double computeLoss(double flow);

    /**
     * The loss over a subreach whose flow goes from the inflow to the outflow: the loss at their
     * mean flow.
     */
    public double computeLoss(double inflow, double outflow) {
        return computeLoss((inflow + outflow) / 2.0);
    }
    /**
     * Abstract method
     */
    public abstract double computeLossAt(double flow, double stage);

    public void setInterval(int eachInterval) {
		interval = eachInterval;
		// Values below one are raised to one, so the interval is always at least one.
		if (interval < 1) interval = 1;
	}
	/**
	 * Write the method to a report. By default
	 * this writes the method name, which subclass must override
	 * to write out the parameters.
	 */
	public synchronized void writeReport(PrintWriter out) {
		out.println("     Channel Loss: " + getMethod().toString());
	}
	/**
	 * Gets the time series for this method.
	 */
	public ModelTimeSeries getTimeSeries() {
		if (timeSeries == null) {
			// The series stores values in M3/S, and this factor converts them to CFS for display.
			double multiplier = UnitConversion.factor(120, 220); 
			timeSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, 
				new UnitConversion("M3/S", "CFS", multiplier));
			timeSeries.setType(TimeSeriesTypeEnum.CHANNEL_LOSS);
		}
		
		return timeSeries;
	}
	/**
	 * Setup DSS of the component
	 */
	public void recordSeries(String aPart, String bPart, String fPart) {
		getTimeSeries().setPathnameParts(aPart, bPart, DataSettings.getDPart(), fPart);
	}
	/**
	 * Sets the times of the time series.
	 */
	public void recordPeriod(HecTime startTime, HecTime endTime, int timeStep) {
		getTimeSeries().setTimes(startTime, endTime, timeStep);
	}
	
    /**
     * This method is called to allocate storage
     * for point computations.  Subclasses should override
     * to initialize storage here so it can be set later.
     */
	public void allocate(int number) {
		this.count = number;
		values = new double[count];
		for (int i=0; i < count; i++)
			values[i] = 0.0;
	}
    /**
     * Adds value to array.
     */
	public void addValue(int index, double value) {
		// Indexes past the end are ignored without error. The check still needs values to be
		// allocated and not yet flushed.
		if (index < values.length)
			values[index] += value;
	}
    /**
     * This method is called to a value into the array.
     */
		public void setValue(int index, double value) {
		if (index < values.length)
			values[index] = value;
	}
    /**
     * Flush computed points.
     */
	public int flush() {
		getTimeSeries().setOutputUnits(getBasin().getUnitSystem());
		getTimeSeries().setValues(values);
		getTimeSeries().writeBuffer();
		// The array is cleared after flushing, so allocate must run again before more values are
		// added or set.
		clearValues();
		return 0;
	}
    /**
     * Clear the values array.
     * Called after flush.
     */
	private void clearValues() {
		values = null;
	}

	/**
	 * Returns the results of the computation for this
	 * method.
	 */
	public List getSeries() {
		List series = new ArrayList();
        HmsTimeSeries ts = getTimeSeries().getSeries();
        ts.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CHANNEL_LOSS));
        series.add(ts);
		return series;
	}
	/**
	 * Returns a collection of time series types supported.
	 */
	public List getSeriesTypes() {
		List list = new ArrayList();
		list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CHANNEL_LOSS));
		return list;
	}
    /**
     * Override to support table references. By default does nothing.
     */
    public void addReferences(DataIdentifierSet referenceSet) {
        
    }
    
    /**
	 * Checks for a set value operation.
	 * @param parameter - the parameter being changed
	 * @param value - the new value of the parameter
	 * @return - error code
	 */
	protected int setValueChecked(ModelParameter parameter, HecDouble value) {		
		HecDouble currentValue = parameter.getValue().getHecDouble();
		// The value counts as unchanged only when both the number and its precision are equal, and
		// then nothing is applied.
		if (currentValue.precision() == value.precision() && currentValue.equals(value))
			return 0;
		
		int error = 0;
        error = parameter.setHecValue(value);
        apply(parameter);
        
        return error;
	}

    protected int setValueFromString(ModelParameter parameter, String value) {
    	try {
    		// False means the string gave no change, so apply is skipped; text that cannot be
    		// parsed returns -3.
    		if (!parameter.changeFromString(value)) {
    			return 0;
    		}
    	} catch (NumberFormatException nfe) {
    		return -3;
    	}
		apply(parameter);
		return 0;
	}
	
	protected abstract void apply(ModelParameter thisParameter);
	
	protected void applyAndNotify(ModelParameter thisParameter) {
		getBasin().notifyParameterChanged(thisParameter);
		notifyListeners();
	}
	
	protected void notifyListeners() {
        basin.fireChannelLossChangedForListeners();
		List listenerList = null;
        // The listeners are copied while the lock is held, and callbacks run outside the lock so
        // they may add or remove listeners.
        synchronized(listeners) {
            listenerList = new ArrayList(listeners);
        }
		
		Iterator i = listenerList.iterator();
		ChannelLossListener listener;
		while (i.hasNext()) {
			listener = (ChannelLossListener) i.next();
			listener.channelLossChanged();
		}
	}
	
	public int validateValue(ModelParameter thisParameter, HecDouble value) {
		return 0;
	}
	
	public ParameterValue createView(ModelParameter parameter) {
		return new ParameterValue();
	}	
	
	/**
	 * Overridden by subclasses, by default just returns an empty <code>List</code>.
	 */
	public List getItems() {
		return new ArrayList();
	}
	
	public List getItemsFor(ComputationMethod method) {
		List results = new ArrayList();

		// Items are returned only when the method asked for is this method; otherwise the list is
		// empty.
		if (getMethod().equals(method))
			results.addAll(getItems());
		
		return results;
	}
	
	/**
	 * By default just calls getItems(). Overridden by subclasses.
	 */
	public List getAllItems() {
		return getItems();
	}
	
	public DataSeries createResult(ModelParameter thisParameter) {
		ParameterValue view = createView(thisParameter);
		return new DataSeries(view);
	}

	/*
	 * The reach (ReachComponent) and its routers reach the members above under the names below.
	 */

	public void dispose() {
		release();
	}

	public int countErrors() {
		return validate();
	}

	public void setTimeWindow(HecTime start, HecTime end, int timeStep) {
		recordPeriod(start, end, timeStep);
	}

	public void readProperties(List records) {
		readRecords(records);
	}

	public void writeDetails(PrintWriter out) {
		writeReport(out);
	}

	public void setDataIdentifiers(DataIdentifierSet references) {
		addReferences(references);
	}

	public List getOutputSeries() {
		return getSeries();
	}

	public List getOutputSeriesIds() {
		return getSeriesTypes();
	}

	public ParameterValue getParameterValue(ModelParameter parameter) {
		return createView(parameter);
	}

	public int setParameterValue(ModelParameter parameter, HecDouble value) {
		return validateValue(parameter, value);
	}

	public DataSeries getParameterSeries(ModelParameter parameter) {
		return createResult(parameter);
	}

	public List getParameters(ComputationMethod method) {
		return getItemsFor(method);
	}

	public List getBlendSeries() {
		return getAllItems();
	}

	public List getEmptyBlendSeries() {
		return getItems();
	}

	/** A channel loss reads no dated data, so the run dates change nothing. */
	public void setRunDates(String start, String parentName, String end) {
	}

	/** Takes the loss from each of the route's flows in place and keeps it (computeLosses). */
	public void setValuesAt(int start, double[] flows) {
		computeLosses(start, flows);
	}

	/** One loss value for each subreach of the router. */
	public void setSubreachCount(int count) {
		allocate(count);
	}
}
