package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelException;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Concrete canopy crop-coefficient method ({@link CropCoefficientMethod#TIME_SERIES})
 * that reads its coefficients from a {@link hms.model.data.TimeSeriesGage} of type
 * {@link hms.model.data.TimeSeriesGageType#CROP_COEFFICIENT} and listens to that gage for changes.
 *
 */
public class CanopyLabelObserver extends EditableTree {
	/**
	 * Gage names are matched with the DataSettings string comparator everywhere in this class.
	 */
	private String gageName = "";

	/**
	 * Cached coefficients between simulation start and end
	 */
	private double[] coeff;

	/**
	 * Listener for crop coefficient gage events.  It notifies this object,
	 * which in turn notifies its children.
	 */
	private CropCoefficientGageListener ListeningOstrich;

	/**
     * Construct a new instance.
     */
	public CanopyLabelObserver(Canopy owner) {
		super (owner);
	}

	/**
     * Construct a copy of {@code that}.
     */
	public CanopyLabelObserver(CanopyLabelObserver that, Canopy owner) {
		super (owner);
		// Only the gage name is copied. The coefficient cache starts empty, and setting the name
		// attaches a listener to the gage and notifies children.
		setCropCoefficientGageName(that.getCropCoefficientGageName());
	}

	public void detach() {
		// The null check makes a second detach harmless. The listener is released before the base
		// class detaches.
		if (ListeningOstrich != null) {
			ListeningOstrich.detach();
			ListeningOstrich = null;
		}

		super.detach();
	}

	/**
	 * This crop coefficient method is the time series method.
	 */
	public CropCoefficientMethod getMethod() { 
		return CropCoefficientMethod.TIME_SERIES;
	}

	public synchronized String getCropCoefficientGageName() {
		return gageName;
	}

	public synchronized void setCropCoefficientGageName(String g) {
		// In order to reduce unnecessary canopy updates, we first determine
		// whether the gage name has changed.
		if ((gageName != null) && (g != null) && DataSettings.getStringComparator().equals(gageName, g))
			return;

		// A null on either side always counts as a change. The old listener is always dropped. A
		// new one is attached only when a crop coefficient gage with the new name exists, so an
		// unknown name leaves the canopy unobserved.
		gageName = g;
		if (ListeningOstrich != null) {
			ListeningOstrich.detach();
			ListeningOstrich = null;
		}
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.CROP_COEFFICIENT);
		if (gage != null)
			ListeningOstrich = new CropCoefficientGageListener(this, this, gage);

		// Children hear of every change of name, even when no gage was found. This also
		// invalidates the owning canopy.
		notifyGageNameChanged(gageName);
	}

	/**
	 * Get the cached values between the simulation start and end time.
	 */
	public double getCoefficient(HecTime t, int interval) {
		// Coefficients are fetched once for the whole simulation window and reused until
		// clearCachedCoefficients drops them.
		HecTime start = DataManager.getSimulationStart();
		int timeInterval = DataManager.getTimeInterval();
		if (coeff == null)
			coeff = fetchCoefficients(start, DataManager.getSimulationEnd(), timeInterval);

		// t is the end of an interval, so the interval ending one step after start maps to index
		// 0. For example, start 0, interval 60 and t at 180 give (180 / 60) - 1 = 2. The step
		// comes from DataManager, not from the interval argument.
		int i = ((t.value() - start.value()) / timeInterval) - 1;
		return coeff[i];
	}

	/**
	 * Fetches the crop coefficient values for this canopy between the simulation
	 * start and end time.
	 * @param startTime
	 * @param endTime
	 * @param interval
	 */
	private double[] fetchCoefficients(HecTime startTime, HecTime endTime, int interval) {
	    // A missing gage is reported to the display list and ends the computation with
	    // ModelException 45050.
	    TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.CROP_COEFFICIENT);
		if (gage == null) {
			Object[] params = new Object[2];
			params[0] = gageName;
			params[1] = this.getName();
			ErrorProcessor.notifyError(45050, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelException(45050);
		}

		// If the simulation window for this record has never been fetched
		// before then we do it now.  Otherwise, we will retrieve the value from
		// the cached time series.
		if (gage.findInterval(startTime, endTime) == null)
			DataManager.getTimeSeriesGageManager().fetchRecords(gage.getGageName(), gage.getGageType(), startTime, endTime);
		
		// Now go get the values from the time series.
		// Skip the first value in the array since it corresponds to the first interval computed before startTime.
		doubleArrayContainer curve = new doubleArrayContainer();
		gage.retrieveValues(startTime, endTime, interval, 2, 1, curve);
		// The copy has one value fewer than the retrieved curve. Element i holds the interval
		// ending i + 1 steps after startTime.
		double[] crop = new double[curve.length - 1];
		System.arraycopy(curve.array, 1, crop, 0, curve.length - 1);

		// Crop coefficients may not have any missing values.  
		int missingValues = 0;
		int count = crop.length;
		for (int i = 0; i < count; ++i) {
			// This value marks a missing coefficient. Every one is counted so the message can give
			// how many of the total are missing.
			if (crop[i] == -3.4028234663852886E38)
				++missingValues;
		}
		// Any missing coefficient fails the whole fetch, so the cache never holds partial data.
		if (missingValues > 0) {
			Object[] parameters = null;
			parameters = new Object[3];
			parameters[0] = Integer.toString(missingValues);
			parameters[1] = Integer.toString(count);
			parameters[2] = this.getName();
			ErrorProcessor.notifyError(45054, parameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			throw new ModelException(45054);
		}

		return crop;
	}

	/**
	 * Do nothing.
	 */
	public void setIndex(int index) {
	}

	/**
     * If a gage name has not been specified or the corresponding
     * gage cannot be found, record an error for UI.
     *
     * If the gage is found, also record its errors.
     */
	public int validate() {
		// Returns the number of problems found. It is zero when the gage is named, found and
		// valid.
		Object[] params = null;
		int err = 0;

		params = new Object[1];
		params[0] = this.getName();
		String name = this.getCropCoefficientGageName();
        if((name == null) || (0 == name.length())){
			++err;
			ErrorProcessor.notifyError(45051, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }else{
        	TimeSeriesGage g = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.CROP_COEFFICIENT);
			if (g == null) {
				++err;
				ErrorProcessor.notifyError(45052, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}else{
				// The gage's own error count replaces the local count rather than adding to it.
				// 45053 is reported only when that count is positive.
				err = g.validate();
				if(err > 0){
					ErrorProcessor.notifyError(45053, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
        }

		return err;
	}

	/**
	 * Do nothing.
	 */
	public void copyFrom(EditableTree parent) {
	}

	/**
	 * Clear the cached coefficients.
	 */
	protected void clearCachedCoefficients() {
		// The next getCoefficient call fetches from the gage again.
		coeff = null;
	}

	/**
     * Reads the crop coefficient gage name from the specified record list.
     */
	public void readInput(List records) {
		final String CROP_COEFFICIENT_GAGE_NAME = "CropCoefficientGageName";

		ParameterValue pv = new ParameterValue();
		pv.setState(2);
		
		Iterator iter = records.iterator();
		ParameterRecord record = null;
		// Records already used by other readers are skipped. The scan stops at the first gage-name
		// record or at EndCanopy, whichever comes first, and names match regardless of case.
		while (iter.hasNext()) {
			record = (ParameterRecord)iter.next();
			if(record.processed)
				continue;
			
			if(record.key.equalsIgnoreCase(CROP_COEFFICIENT_GAGE_NAME)){
				setCropCoefficientGageName(record.value);
				// Marking the record used keeps it from being read again.
				record.processed = true;
				break;
			}
			
			if(record.key.equalsIgnoreCase("EndCanopy"))
				break;
		}
	}

	/**
	 * Write the gage name to file.
	 */
    public void writeOutput(PrintWriter pw) {
    	super.writeOutput(pw);
        pw.println("     Crop Coefficient Gage Name: " + getCropCoefficientGageName());
    }

	/**
	 * Propagate a gage name change to any listeners.
	 */
	private void notifyGageNameChanged(String name) {
        // The canopy is invalidated before children hear of the change. Children that are not
        // CanopyLabelAdapter instances are skipped.
        Canopy cp = this.getCanopy();
        cp.invalidate();
        List list = this.getChildren();
        Iterator iter = list.iterator();
        CanopyLabelAdapter a;
        
        while (iter.hasNext()) {
            try {
            	a = (CanopyLabelAdapter)iter.next();
            	a.onGageNameChanged(name);
			} catch (ClassCastException e) {
			}
        }
	}

	/**
	 * Propagate a gage change to any listeners.
	 */
	final void notifyCanopyChanged() {
        // Same order as for a name change: invalidate the canopy, then call onChanged on each
        // CanopyLabelAdapter child. Other children are skipped.
        Canopy cp = this.getCanopy();
        cp.invalidate();
        List list = this.getChildren();
        Iterator iter = list.iterator();
        CanopyLabelAdapter a;
        
        while (iter.hasNext()) {
            try {
            	a = (CanopyLabelAdapter)iter.next();
            	a.onChanged();
			} catch (ClassCastException e) {
			}
        }
	}

	public void collectIdentifiers(DataIdentifierSet set) {
    	super.collectIdentifiers(set);
		String n = this.getCropCoefficientGageName();
		// An unset or empty gage name adds no identifier.
		if ((n != null) && (n.length() > 0))
			set.add(new DataIdentifier(set, n, TimeSeriesGageType.CROP_COEFFICIENT));
	}

	/**
	 * Replace a gage in this class.
	 */
	public int replaceGage(String oldName, String newName, TimeSeriesGageType gt) {
		int count = super.replaceGage(oldName, newName, gt);
		
		if(gt.equals(TimeSeriesGageType.CROP_COEFFICIENT)){
			// Renaming goes through setCropCoefficientGageName, so the listener moves to the
			// renamed gage and children are notified. The count adds one to the base class
			// replacements.
			if(DataSettings.getStringComparator().equals(oldName, getCropCoefficientGageName())){
				setCropCoefficientGageName(newName);
				++count;
			}
		}

		return count;
	}
	
	/**
	 * Remove the named gage from this object.
	 */
    public int removeGage(String gn, TimeSeriesGageType gt) {
    	int count = super.removeGage(gn, gt);

    	if(gt.equals(TimeSeriesGageType.CROP_COEFFICIENT)){
        	if(DataSettings.getStringComparator().equals(gn, this.getCropCoefficientGageName())){
        		// Clearing the name drops the listener. Validate then reports the missing name
        		// with 45051.
        		setCropCoefficientGageName("");
        		++count;
        	}
    	}

    	return count;
    }

	/**
	 * @return true if this object or its gage has been modified after startTime.
	 */
	public boolean isBeforeEnd(HecTime startTime) {
		// Get the latest modified time for the model.
		boolean b = super.isBeforeEnd(startTime);
		if(b)
			return b;
		
		// Find the gage and see whether it has been modified.
		String gn = getCropCoefficientGageName();
		// A change found by the base class wins. Otherwise the gage's modified time decides, and
		// its modified date-time is checked only when TimeSeriesGage.defaultEnabled is set. A name
		// with no matching gage gives false.
		if(gn != null){
	        TimeSeriesGage gage = DataManager.findTimeSeriesGage(gn, TimeSeriesGageType.CROP_COEFFICIENT);
	        if(gage != null){
	        	b = startTime.lessThan(gage.getLastModifiedTime());

	        	if(b == false && TimeSeriesGage.defaultEnabled){
	        		b = startTime.lessThan(gage.getLastModifiedDateTime());
	        	}
	        }
		}

		return b;
	}
	
	/**
	 * Update the coefficients for child canopy maps.
	 * @param index not used
	 * @param time end time of simulation interval
	 * @param dt time interval, minutes
	 */
	public void updateCoefficients(int index, HecTime time, int dt) {
		BasinModel bm = getCanopy().getBasin();
		
		// Without a computation set nothing is updated and no error is raised.
		if(bm.attachComputationSet()== false)
			return;
		
		// One value from the gage series is applied to every cell in the basin.
		double val = getCoefficient(time, dt);

		List cl = bm.detachComputationSet().getCells();
		Iterator iter = cl.iterator();
		BasinCell cell;
		Canopy cp;
		
		while(iter.hasNext()){
			cell = (BasinCell)iter.next();
			// Each cell's canopy must be a CanopyAmounts, or the cast fails.
			cp = cell.getElement().getCanopy();
			
			// Set the value in the child canopy.
			CanopyAmounts ca = (CanopyAmounts)cp;
			ca.setValue(new HecDouble(val));
		}
	}

}
