package hms.model.data;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;

/**
 * <p>A buffer containing the subset of values currently in memory for a time series.
 * The buffer has startIndex, bufferStart, bufferEnd and values fields.</p>
 */
class TimeSeriesBuffer {
	private ModelTimeSeries owner;

	private double[] values; // the values in the buffer
	private int startIndex;
	private HecTime bufferStart; // time of values[0]
	private HecTime bufferEnd; // time of values[values.length-1] 
	private boolean dirty;
	
	protected TimeSeriesBuffer(ModelTimeSeries theOwner) {
		this.owner = theOwner;
		values = null;
		bufferStart = new HecTime();
		bufferEnd = new HecTime();
		dirty = false;
	}

	/** Return the number of values to hold in memory per time series */
	private int getCapacity() {
		return DataManager.getInstance().getBufferSize();
	}

	private ModelTimeSeries getOwner() {
		return owner;
	}

	protected void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	protected boolean isDirty() {
		return dirty;
	}

	/** convert the loaded values */
	protected void convertTo(int newUnitSystem) {
            // This must run before the owner changes its unit system; afterwards this check would
            // skip the conversion.
            if ( getOwner().getUnitSystem() == newUnitSystem ) {
                return;
                }
            double[] theValues = getValueArray();
            if (theValues != null) {
                UnitConversion pathnameParts = getOwner().getPathnameParts();
                pathnameParts.convertValues(theValues, newUnitSystem);
                }
            }

	/** basic access and updating */
	protected int getStartIndex() {return startIndex;} // index is in simulation terms, not buffer
	private double[] getValueArray() {return values;}
	private void setValueArray(double[] values) {this.values = values;}

	/**
	* Load a range of buffer values, whose size is dynamically calculated based on the given index
	* and the available capacity.
	* @param simulationIndex the starting index of the range to load; index is in simulation terms, not buffer
	* @param retrieveFromFile if true, retrieve the values for the buffer from file, if necessary.
	*/
	protected synchronized double[] loadValues(int simulationIndex, boolean retrieveFromFile) {
		boolean loadBuffer = false; 
		ModelTimeSeries ts = getOwner();
		int interval = ts.getInterval();
		HecTime simulationStart = ts.getStartTime();
		HecTime simulationEnd = ts.getEndTime();

		double[] theValues = getValueArray();
		// First load: the window size is capped at the capacity, and the instantaneous initial
		// value counts toward the total.
		if (theValues == null) { // The initial condition
			int totalValues = ts.getNumberOfValues();
			if (ts.isInstantaneous()) totalValues += 1;
			int numberValuesToLoad = Math.min(totalValues, getCapacity());
			startIndex = simulationIndex;
			theValues = new double[numberValuesToLoad];
			// Slots not filled from the file stay at this sentinel value.
			Arrays.fill(theValues, -3.4028234663852886E38); // undefined value
			setValueArray(theValues);
			bufferStart.set(ts.getStartTime());
			if (simulationIndex > 0) {
                            // For instantaneous data index 0 is the initial value at the start
                            // time, and index i is i intervals later.
                            if ( ts.isInstantaneous() ) {
                                bufferStart.addMinutes(simulationIndex * interval);
                                }
                            else {
                                bufferStart.addMinutes( (simulationIndex-1) * interval);
                                }
                            }
			bufferEnd.set(bufferStart);
			bufferEnd.addMinutes( (numberValuesToLoad-1) * interval);
			// The window is clipped at the simulation end, so the file may return fewer values
			// than the array holds.
			if ( bufferEnd.greaterThan(simulationEnd) ) bufferEnd.set(simulationEnd);
			setDirty(false);
			loadBuffer = true;
		} else { // Potentially a modification to an existing buffer
			int bufferSize = theValues.length;
			// The window moves only when the index falls outside it. The array is reused at its
			// current length and starts at the requested index.
			if (   simulationIndex < startIndex
				|| simulationIndex > (startIndex + bufferSize - 1)
			) {
				// Dirty values are written before the array is overwritten, so no edits are lost.
				if (this.isDirty()) writeValues( ts.getOutputUnits() ); // write before reloading 
				startIndex = simulationIndex;
				bufferStart.set(simulationStart);
				if (simulationIndex > 0) {
                                    // A periodic index i is at start plus (i-1) intervals;
                                    // otherwise at start plus i intervals. For example, index 3 at
                                    // 60 minutes gives +120 or +180 minutes.
                                    if ( getOwner().isPeriodic() )
					bufferStart.addMinutes( ((simulationIndex-1) * interval));
                                        else bufferStart.addMinutes(simulationIndex * interval);
                                    }
				bufferEnd.set(bufferStart);
				bufferEnd.addMinutes( (bufferSize-1) * interval);
				if ( bufferEnd.greaterThan(simulationEnd))
					bufferEnd.set(simulationEnd);
				Arrays.fill(theValues, -3.4028234663852886E38); // undefined value
				loadBuffer = true;
			}
		}
		
		// read values from disk.
		if (retrieveFromFile && loadBuffer) {
			HmsTimeSeries series = ts.getSeries();
			series.setStartTime(bufferStart);
			series.setEndTime(bufferEnd);
	
			TimeSeriesContainer container = new TimeSeriesContainer();
			series.read(container, false);
	
			//copy into value array
			int numberValues = Math.min(theValues.length, container.numberValues);
			System.arraycopy(container.values, 0, theValues, 0, numberValues);
	
			//convert to this object's native unit system
			int dataUnitSystem = HecDataConversion.getUnitSystem(container.units);
			// Unit system 0 from the container is taken as unknown, and those values are left as
			// read.
			if (dataUnitSystem != 0)
				if (dataUnitSystem != ts.getUnitSystem())
					ts.getPathnameParts().convertValues(theValues, ts.getUnitSystem());
		}
		
		return theValues;
	}
	
	/** Retrieve the entire range of values */
	protected double[] getAllValues() {
		ModelTimeSeries ts = getOwner();
		
		// allocate the array of values that we're going to return
		int size = ts.getTotalValues();
		double[] returnValues = new double[size];
		
		int index = 1; //start by looking at first real value, not initial value
		if (ts.isInstantaneous())
			index = 0; //start at initial value
		
		int numberValuesRead = 0;
		int numberValuesCopied;
		
		// Steps through the series one buffer window at a time. Each loadValues call starts the
		// window at index, so copying always begins at array slot 0.
		while (numberValuesRead < size) {
			double[] theValues = loadValues(index, true);
			numberValuesCopied = Math.min(theValues.length, size - numberValuesRead);
			System.arraycopy(theValues, 0, returnValues, numberValuesRead, numberValuesCopied);
			numberValuesRead += numberValuesCopied;
			index += numberValuesCopied; //jump ahead to next index to read from.
		}
		
		return returnValues;
	}

	/** Set the entire range of values */
	protected synchronized void setAllValues(double[] values) {
		ModelTimeSeries ts = getOwner();
		
		// get the total number of values to set
		int total = values.length;
		
		int simulationIndex = 1; //start by looking at first real value, not initial value
		if (ts.isInstantaneous()) simulationIndex = 0;
		
		int numberValuesSet = 0;
		int numberValuesCopied;
		
		// Each filled window is marked dirty, so it is written when the next window load moves the
		// buffer.
		while (numberValuesSet < total) {
			double[] theValues = loadValues(simulationIndex, false);
			numberValuesCopied = Math.min(theValues.length, total - numberValuesSet);
			System.arraycopy(values, numberValuesSet, theValues, 0, numberValuesCopied);
			setDirty(true);
			numberValuesSet += numberValuesCopied;
			simulationIndex += numberValuesCopied; //jump ahead to next index to read from.
		}
	}

	/**
	* Writes the values modified since the last write operation into DSS.
	*	If no values have been modified, no data is written.
	*	The values are converted to the given unit system before writing.
	* @param ioUnitSystem the unit system desired in file
	*/
	protected synchronized void writeValues(int ioUnitSystem) {
		double[] theValues = getValueArray();
		if (theValues == null) return;
		if (!this.isDirty()) return;

		ModelTimeSeries ts = getOwner();
		HmsTimeSeries series = getOwner().getSeries();
		series.setStartTime(bufferStart);
		series.setEndTime(bufferEnd);
		int size = series.getNumberOfValues();
		
		// The count comes from the clipped window, so trailing sentinel slots past the simulation
		// end are never written.
		if (size <= 0) return; //cannot extend the period of record in DSS by writing undefineds
		
		//obtain a smaller array than theValues, with only the intended values
		double[] valuesToWrite;
		valuesToWrite = new double[size];
		System.arraycopy(theValues, 0, valuesToWrite, 0, size);
		
        //convert the values to output unit system
		if ( ts.getUnitSystem() != ioUnitSystem )
			ts.getPathnameParts().convertValues(valuesToWrite, ioUnitSystem);

		series.setStoreDoubles(true);
		series.setUnits( ts.getUnitName(ioUnitSystem) );
		series.setType( ts.getDataType().toString() );
		
		series.write(valuesToWrite, size, true);
		this.setDirty(false);
	}

	/** Completely clear the buffer. */
	protected void clear() {
		clearValues();
	}
	
	/** Free the buffer of values. */
	private void clearValues() {
		values = null;
	}

} // class TimeSeriesBuffer
