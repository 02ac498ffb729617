package hms.model.data;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hms.model.ModelException;

/** 
 * <p>A simulation time series whose values are held in memory in a buffer of
 * limited size, and read from and written to DSS as needed.</p>
 */
public class ModelTimeSeries implements ValueSeries {
	private HecTime startTime;
	private HecTime endTime;
	private int interval; // interval in minutes
	private int numberOfValues;
    private UnitConversion pathnameParts;
    private String selectedPart;
	/**
	 * Any value other than 1 or 2 sets selectedPart to a single space.
	 */
	private int unitSystem; // 1 selects the English units, 2 the metric units
	/**
	 * Must be set to 1 or 2 before any write; any other value makes getOutputUnits throw.
	 */
	private int outputUnits;
    private HmsTimeSeries series;
	private DssDataType dataType;
	private TimeSeriesBuffer buffer;

	public ModelTimeSeries(DssDataType dataType, int unitSystem, UnitConversion pathnameParts) {
            this.dataType = dataType;
            this.unitSystem = unitSystem;
            this.pathnameParts = pathnameParts;
            series = new HmsTimeSeries();
            series.setDataType(dataType);
            if  (unitSystem == 1) {
                        selectedPart = pathnameParts.getEnglishUnits();
            } else if (unitSystem == 2) {
                        selectedPart = pathnameParts.getMetricUnits();
            } else selectedPart = " ";
            startTime = new HecTime();
            endTime = new HecTime();
            // The buffer is created last and stays empty until the first value is accessed.
            buffer = new TimeSeriesBuffer(this);
        }
            
	/** Copy constructor. */
	public ModelTimeSeries(ModelTimeSeries  ts2) {
            dataType = ts2.dataType;
            pathnameParts = new UnitConversion(ts2.pathnameParts);
            unitSystem = ts2.unitSystem;
            selectedPart = ts2.selectedPart;
            series = new HmsTimeSeries(ts2.series);
            startTime = new HecTime(ts2.startTime);           
            endTime = new HecTime(ts2.endTime);
            interval = ts2.interval;
            numberOfValues = ts2.getNumberOfValues();
            outputUnits = ts2.outputUnits;
            buffer = new TimeSeriesBuffer(this);
        }

        public void setType(final TimeSeriesTypeEnum type)
        {
            series.setTypeItem( TimeSeriesTypeItem.fromType(type) );
            }

        /**
         * Completely clears out all the data and series information.
         */
        public synchronized void clear()
        {
            series.clear();
            buffer.clear();
            }

	/**
	 * Invalidate the currently loaded data in the time series to force it to reload when data
	 * is next requested.
	 */
        public synchronized void invalidate() {
			buffer.clear();
		}

	/** true if the data type is instantaneous */
	public boolean isInstantaneous() {
		return (dataType.equals(DssDataType.INST_VAL)
			|| dataType.equals(DssDataType.INST_CUM));
	}

	/** true if the data type is periodic */
	public boolean isPeriodic() {
		return (dataType.equals(DssDataType.PER_CUM) 
			|| dataType.equals(DssDataType.PER_AVER));
	}

	/**
	 * Changing the count discards the buffer without writing it, so dirty values are lost. Call
	 * writeBuffer first if they are needed.
	 */
	public void setNumberOfValues(int numberOfValues) {
		this.numberOfValues = numberOfValues;
		buffer.clear();
	}

	public int getNumberOfValues() {
		return numberOfValues;
	}

	/** Get total values, including the initial value for instantaneous series. */
	public int getTotalValues() 
	{
		int total = getNumberOfValues();
		if (isInstantaneous())
			total++;
		return total;
	}

	/** convert from the simulation index to the buffer index */
	private int toBufferIndex(int index) {
		int startIndex = buffer.getStartIndex();
		return (index - startIndex);
	}
	
	/** Get value at the specified index in the simulation time series. */
	public synchronized double getValue(int index) 
	{
		// loadValues may move the buffer window so that it starts at index, which keeps the offset
		// below within range.
		double[] values = buffer.loadValues(index, true);
		return values[toBufferIndex(index)];
	}

	/** Retrieve the entire value array. */
	public synchronized double[] getValues() {
            return buffer.getAllValues();
            }

	public double[] getValueArray() {
		return getValues();
	}

	/** The number of values that are not missing. */
	public synchronized int getValidCount() {
		double[] values = getValues();
		int count = 0;
		for (int i = 0; i < values.length; i++) {
			if (hec.heclib.util.Heclib.isDefined(values[i]))
				count++;
		}
		return count;
	}

	/** Set value at specified index in the simulation time series. */
	public synchronized void setValue(int index, double value) 
	{
		double[] values = buffer.loadValues(index, false);
		int bufferIndex = toBufferIndex(index);
		values[bufferIndex] = value;
		buffer.setDirty(true);
	}
	
	/** Set the entire value array. */
	public synchronized void setValues(double[] values) 
	{
            // An instantaneous array includes the initial value, so 25 values mean 24 intervals.
            int totalValues = values.length;
            if (isInstantaneous()) {
                    setNumberOfValues(totalValues-1);
            } else {
                    setNumberOfValues(totalValues);
            }
            buffer.setAllValues(values);
            // Writes straight away, so outputUnits must already be 1 or 2.
            buffer.writeValues( getOutputUnits() );
	}

	/** Copy the values from the entire series. */
	public synchronized void copyValuesFrom(ModelTimeSeries ts2)
	{
		//import the unit system
		setUnitSystem( ts2.getUnitSystem() );
		//copy extra initial value if necessary
		if (ts2.isInstantaneous() && this.isInstantaneous())
			setValue( 0, ts2.getValue(0) );
		//copy values
		int numberValues = ts2.getNumberOfValues();
		// An instantaneous series starts at 1 because index 0 is the initial value, which was handled above.
		int first = isInstantaneous() ? 1 : 0;
		for (int i=first; i<numberValues+first; i++)
			setValue( i, ts2.getValue(i) );
	}

	/**
	* Sets the selected unit system of this time series.
	*/
		public void setUnitSystem(int unitSystem) {
			this.unitSystem = unitSystem;
			if  (unitSystem == 2) {
				selectedPart = pathnameParts.getMetricUnits();
			} else if (unitSystem == 1) {
				selectedPart = pathnameParts.getEnglishUnits();
			} else {
				selectedPart = " ";
			}
		}
	
		/** Get the selected unit system. */
		public int getUnitSystem() {
			return unitSystem;
		}
	
	/**
	* Name conversion to convert from the numerical unit system to its unit name.
	*/
		protected String getUnitName(int unitIndex) {
			String unitName = "";
			if  (unitIndex == 2) {
				unitName = pathnameParts.getMetricUnits();
			} else if (unitIndex == 1) {
				unitName = pathnameParts.getEnglishUnits();
			}
			return unitName;
		}

	/** Get the unit names and conversion of this time series. */
	protected UnitConversion getPathnameParts() {
		return pathnameParts;
	}

	/** Set the unit system used for writing time series data. */
	public void setOutputUnits(int outputUnits) {
		this.outputUnits = outputUnits;
	}

	/**
	 * Throws ModelException after printing its stack trace when outputUnits is neither 1 nor 2.
	 */
	protected int getOutputUnits() {
		switch(outputUnits) {
		case 1:
		case 2:
			return outputUnits;
		default: {
			ModelException e = new ModelException("Output Unit System is not defined for SimulationTimeSeries");
			e.printStackTrace();
			throw e;
		}
		}
	}

	public DssDataType getDataType()
	{
		return dataType;
	}

	/**
	* Get the series, with its time window set to the start and end time of this time series.
	*/
	public HmsTimeSeries getSeries()
	{
	    // This changes the time window on the shared series object; the buffer later narrows it to
	    // its own window before reading or writing.
	    HmsTimeSeries series = this.series;
            series.setTimeWindow(startTime, endTime);
            return series;
        }


	/**
	* Getter for the DSS file name of the series.
	*/
	public String getDssFileName()
	{
		return series.DSSFileName();
	}
	/**
	* Getter for full pathname of the series.
	*/
	public String getPathname()
	{
		return series.pathname();
	}
	/**
	* Getter for B Part of the series' pathname.
	*/
	public String getBPart()
	{
		return series.bPart();
	}
	/**
	* Getter for F Part of the series' pathname.
	*/
	public String getFPart()
	{
		return series.fPart();
	}

	/** Sets the DSS file and the B, C and F parts of the series, as setPathnameParts. */
	public void setPathname(String dssFileName, String bPart, String cPart, String fPart)
	{
		setPathnameParts(dssFileName, bPart, cPart, fPart);
	}

	/**
	 * Stores the series under the run's new F part (oldFPart names the run it was stored under),
	 * with the B and C parts given, in the same DSS file.
	 */
	public void relabel(String oldFPart, String bPart, String cPart, String newFPart)
	{
		setPathnameParts(getDssFileName(), bPart, cPart, newFPart);
	}

	/** The location the series is stored under: its B part. */
	public String getLocation()
	{
		return getBPart();
	}

	public String getLocationName()
	{
		return getBPart();
	}

	/** The parameter the series is stored under: its C part. */
	public String getParameterName()
	{
		return series.getCPart();
	}

	/** The event (run, trial or analysis) the series is stored under: its F part. */
	public String getEventName()
	{
		return getFPart();
	}

	/** The index of the last value of the series (its initial value is index 0 when it has one). */
	public int getLastIndex()
	{
		return getTotalValues() - 1;
	}

	/** The number of intervals the series covers, as getNumberOfValues. */
	public int getIntervalCount()
	{
		return getNumberOfValues();
	}

	/** The number of values the series holds, its initial value included. */
	public int getSize()
	{
		return getTotalValues();
	}

	/** Sizes the series for the number of values, as setNumberOfValues. */
	public void initialize(int numberOfValues)
	{
		setNumberOfValues(numberOfValues);
	}

	/** The unit system the series is written in. */
	public int getUnits()
	{
		return getOutputUnits();
	}

	/**
	* Sets the DSS file name and the B, C and F pathname parts.
	*/
	public void setPathnameParts(String DSSFileName, String bPathnamePart, String cPathnamePart, String fPathnamePart) {
		HmsTimeSeries series = this.series;
		series.setDSSFileName(DSSFileName);
		series.setBPart(bPathnamePart);
		series.setCPart(cPathnamePart);
		series.setFPart(fPathnamePart);
	}

	/**
	 * Sets start time, end time and interval (in minutes) of this time series.
	 * 
	 * @param start Start time.
	 * @param end End time.
	 * @param interval Interval in minutes.
	 */
	public void setTimes(HecTime start, HecTime end, int interval) {
		// write out the buffer
		if (buffer.isDirty())
			writeBuffer();

		HmsTimeSeries series = this.series;
		// A periodic series stores its first value one interval after start, so the stored start
		// is moved forward by one interval. For example, start 00:00 with a 60-minute interval
		// gives 01:00.
		if ( isPeriodic() ) {
			HecTime adjustedStart = new HecTime(start);
			adjustedStart.addMinutes(interval);
			this.startTime.set(adjustedStart);
			series.setStartTime(adjustedStart);
		} else {
			this.startTime.set(start);
			series.setStartTime(start);
		}
		this.endTime.set(end);
		series.setEndTime(end);
		this.interval = interval;
		series.setInterval(interval);
                series.resetArrayTime();
		
		// The count is taken from the unadjusted start. For example, 00:00 to 24:00 at 60 minutes
		// gives 24 values. A window without an interval (a control not yet filled in) holds none.
		int numberValues = interval > 0 ? start.computeNumberIntervals(end, interval) : 0;
		
		setNumberOfValues(numberValues);
		invalidate();
	}
	
	// The series under the names its users call it by.
	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		setTimes(start, end, interval);
	}

	/** Writes the values held in memory to the run's DSS file. */
	public void save() {
		writeBuffer();
	}

	public void commit() {
		writeBuffer();
	}

	public void store() {
		writeBuffer();
	}

	public void update() {
		writeBuffer();
	}

	public HmsTimeSeries getTimeSeries() {
		return getSeries();
	}

	public void convertToUnitSystem(int newUnitSystem) {
		changeUnitSystem(newUnitSystem);
	}

	public void convertTo(int newUnitSystem) {
		changeUnitSystem(newUnitSystem);
	}

	public void setSourceUnitSystem(int unitSystem) {
		setUnitSystem(unitSystem);
	}

	public void setDataUnits(int unitSystem) {
		setUnitSystem(unitSystem);
	}

	public void setDisplayUnits(int outputUnits) {
		setOutputUnits(outputUnits);
	}

	/** Sets the DSS file name and the B, C and F pathname parts, as setPathnameParts. */
	public void setSeriesUnits(String dssFileName, String bPart, String cPart, String fPart) {
		setPathnameParts(dssFileName, bPart, cPart, fPart);
	}

	/** Converts the values held to the output unit system. */
	public void convert() {
		changeUnitSystem(getOutputUnits());
	}

	/** Marks the values changed, so the next write stores them and readers load them again. */
	public synchronized void updateStatistics() {
		series.setDirty(true);
		buffer.setDirty(true);
	}

	public void setPaths(String dssFileName, String bPart, String cPart, String fPart) {
		setPathnameParts(dssFileName, bPart, cPart, fPart);
	}

	public int getValueCount() {
		return getNumberOfValues();
	}

	public int getCount() {
		return getNumberOfValues();
	}

    public HecTime getStartTime()
    {
        return startTime;
        }

    public HecTime getEndTime()
    {
        return endTime;
        }
    
	/** Get interval of the time series data in minutes. */
	public int getInterval() {
		return interval;
	}


        /**
         * Change the unit system of this time series.
         */
        public synchronized void changeUnitSystem(int newUnitSystem)
        {
            if ( newUnitSystem == getUnitSystem() )
                {
                return;
                }

            // convert whatever's loaded right now
            buffer.convertTo(newUnitSystem);

            // change the unit system
            setUnitSystem(newUnitSystem);
            }

	/**
	 * The argument is ignored; writing always uses the output unit system.
	 */
	public void flushBuffer(int unitSystem) {
		writeBuffer();
	}

    public synchronized void writeBuffer() {
        buffer.writeValues(getOutputUnits());
    }
	
}
