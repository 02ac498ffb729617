package hms.model.met.evapotrans;

import hec.heclib.dss.HecDataConversion;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.met.MetComponent;

/**
 * An abstract representation of all monthly values
 */
public abstract class MonthlyEvapValues extends MetComponent {

    /**
     * The count of values within our data array.
     */
    protected int count;

    /** The monthly evaporation values */
    protected double[] values;

    /** The API Interface to our DSS file */
    protected HmsTimeSeries series;

    /** Creates a new object and initializes it's rank */
    public MonthlyEvapValues(String C, int d) {

        super(C, d);
        // values stays null until initSeries allocates it.
        count = 0;
        this.values = null;
    }

    /** Creates a copy of the given item */
    public MonthlyEvapValues(MonthlyEvapValues me) {
        super(me);
        count = me.count;
        if (me.values!=null) {
            // Copies only the first count values; me.values must hold at least count entries.
            values = new double[count];
            for (int i=0; i<count; ++i) {
                values[i] = me.values[i];
            }
        } else values = null;
    }

    /** Ignores the rank */
    public void setRank(int r) {
    }

    /** Compares its name with o if o is of the same instance */
    public boolean equals(Object o) {
        if(o==null) return false;
        try {
            MonthlyEvapValues me = (MonthlyEvapValues)o;
            // Any two MonthlyEvapValues with names equal under nameComparator are equal,
            // regardless of subclass or values.
            if(!DataSettings.nameComparator().equals(getName(),me.getName())) return false;
            return true;
        }catch(ClassCastException cce){}
        // Reached only when o is not a MonthlyEvapValues.
        return super.equals(o);
    }

    /**
     * Sets up the HmsTimeSeries object with the current name,
     * C Part and unit system, and allocates the value array.
     * Returns -1 if there are no time intervals.
     */
    protected int initSeries() {
        // notify listeners
        notifyListenersComputed();

        // set up the archive
        series.setBPart(getName());
        // series must already be set, because initSeries configures it but does not create it.
        series.setCPart(DataSettings.getCPart());
        series.setLocalUnitSystem(getRank());
        series.reset();

        if (values != null ) {
            values = null;
        }
        // A count of zero or less reports error 20001 and returns -1 with values left null.
        count = DataManager.getNumberOfIntervals();
        if (count>0) {
            values = new double[count];
        } else {
            Object[] args = {getName()};
            ErrorProcessor.notifyError(
                20001,
                args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
            return -1;
        }
        return 0;
    }

    /**
     * Writes the values to the time series, converting units when needed.
     *
     * @return The write status, or -1 if the run state check fails
     */
    protected int writeSeries() {
        // When rank is not 2, values are converted in place before writing and no longer hold
        // their earlier units.
        if (getRank()!=2) {
            HecDataConversion.convertDoubleUnits(
                values,count,
                101,
                201);
        }

        // write the data
        series.setLocalUnitSystem(getRank());
        series.setStoreDoubles(true);
        int errors = series.write(values, count, true);

        // values is released after the write, so initSeries must run before another writeSeries;
        // count is kept.
        values = null;
        invalidate(true);
        // A failed run state check returns -1 in place of the write status.
        if (checkRunState()!=0) return -1;

        return errors;
    }
}
