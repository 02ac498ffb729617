package hms.model.met.freqhypstorm;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;

import hms.ParameterValue;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Precipitation defined by a table of storm depths, one per duration.
 */
public class HyetographPrecip extends PrecipElement
{
protected HecDoubleArray depths;
protected int interval;
/** The subbasin's own storm area, used when the method gives none. */
protected ParameterValue stormSize;

public HyetographPrecip(int rank, MetSubbasin subbasin)
{
    super(rank, subbasin);
    depths = new HecDoubleArray();
    stormSize = new ParameterValue(hms.Defaults.AREA, rank);
}

public HyetographPrecip(HyetographPrecip base, MetSubbasin context)
{
    super(base, context);
    depths = new HecDoubleArray(base.depths);
    stormSize = new ParameterValue(base.stormSize);
}

public synchronized ParameterValue getStormSize()
{
    return new ParameterValue(stormSize);
}

@Override
public ComponentKind getType()
{
    return ComponentKind.HYETOGRAPH;
}

public synchronized HecDoubleArray getDepths()
{
    // Callers get a new array rather than the stored one.
    return new HecDoubleArray(depths);
}

public void setInterval(int interval)
{
    this.interval = interval;
}

public synchronized void resizeForInterval(int interval)
{
    // Keeps one depth per duration, from 5 up to the selected interval, so 60 keeps 3 and 14400
    // keeps 12. Any other interval leaves the size unchanged. Slot order matches the interval list
    // in getRecordCount.
    switch (interval)
    {
        case 5:
            depths.resize(1);
            break;
        case 15:
            depths.resize(2);
            break;
        case 60:
            depths.resize(3);
            break;
        case 120:
            depths.resize(4);
            break;
        case 180:
            depths.resize(5);
            break;
        case 360:
            depths.resize(6);
            break;
        case 720:
            depths.resize(7);
            break;
        case 1440:
            depths.resize(8);
            break;
        case 2880:
            depths.resize(9);
            break;
        case 5760:
            depths.resize(10);
            break;
        case 10080:
            depths.resize(11);
            break;
        case 14400:
            depths.resize(12);
            break;
    }
}

public synchronized int setDepths(HecDoubleArray depths)
{
    //check if parameter depths are same as stored depths
    //if so, return without setting and notifying listeners
    if (this.depths.numberElements() == depths.numberElements())
    {
        // Depths are compared by their text form, ignoring case. When every pair matches, the
        // table is kept and listeners are not told.
        int count = 0;

        for (int i = 0; i < depths.numberElements(); i++)
        {
            String newText = depths.value(i).toString();
            String oldText = this.depths.value(i).toString();

            if (newText.compareToIgnoreCase(oldText) == 0)
                count++;
        }

        if (count == depths.numberElements())
            return 0;//parameter depth and class depth the same
    }

    // Listeners are called while this object's lock is still held.
    this.depths = new HecDoubleArray(depths);
    // The met model is saved with the subbasin's new depths (its reader clears this mark).
    if (getContext() != null)
        getContext().setModelDirty(true);
    notifyListeners();

    return 0;
}

public int loadValues(double[] data, int numValues)
{
    notifyBegin();

    int status;

    // setup the two timeseries

    if ((status = checkTimeSteps()) < 0)
        return status;

    // get an array for the incremental timeseries
    int numberofvalues = getIncrementalSeries().getNumberOfValues();
    double[] local = new double[numberofvalues];

    // copy the data into the array

    int valuesToCopy= Math.max(numValues - 1, 0); // the first value is skipped

    // The first input value is skipped: with numValues 5 and 3 slots, data[1] to data[3] are
    // copied. With numValues 0 or 1 nothing is copied and every slot is zero.
    if (numberofvalues < valuesToCopy)
        valuesToCopy = numberofvalues;

    int i;

    for (i = 0; i < valuesToCopy; i++)
        local[i] = data[i + 1];

    // zero fill any missing values

    if (numberofvalues > valuesToCopy)
    {
        for (i = valuesToCopy; i < numberofvalues; i++)
            local[i] = 0.0;
    }

    // copy data into the time series
    getIncrementalSeries().setValues(local);

    // finish the computation & return to the users
    if ((status = super.finishCompute()) < 0)
        return status;
    return 0;
}

protected HecDoubleArray getCorrectedDepths(boolean multiplePrecip, double percentIncrease)
{
    HecDoubleArray result = new HecDoubleArray();
    int n = depths.numberElements();
    double[] array = new double[n];

    for (int i = 0; i < n; i++)
        array[i] = depths.element(i).value();

    // Trims trailing zero or negative depths: for 1.0, 2.0, 0.0, 0.0 the count becomes 2. If no
    // depth is positive, n keeps the full table length.
    for (int i = n - 1; i >= 0; i--)
    {
        if (array[i] > 0.0)
        {
            n = i + 1;
            break;
        }
    }

    // Caps the count at the table size for the selected interval, so 60 allows at most 3. An
    // interval not listed leaves n unchanged.
    switch (interval)
    {
        case 5:
            n = Math.min(n, 1);
            break;
        case 15:
            n = Math.min(n, 2);
            break;
        case 60:
            n = Math.min(n, 3);
            break;
        case 120:
            n = Math.min(n, 4);
            break;
        case 180:
            n = Math.min(n, 5);
            break;
        case 360:
            n = Math.min(n, 6);
            break;
        case 720:
            n = Math.min(n, 7);
            break;
        case 1440:
            n = Math.min(n, 8);
            break;
        case 2880:
            n = Math.min(n, 9);
            break;
        case 5760:
            n = Math.min(n, 10);
            break;
        case 10080:
            n = Math.min(n, 11);
            break;
        case 14400:
            n = Math.min(n, 12);
            break;
    }

    // *** convert the depths to metric units unless the rank is 2
    if (getRank() != 2)
        HecDataConversion.convertDoubleUnits(array,
                n, 201, 101);

    // *** scale the depths by a factor that depends on the percent increase

    if (multiplePrecip == true)
    {
        // Depths are divided, not multiplied: at 50 percent, 2.2 / 0.88 gives 2.5. Any percent
        // other than exactly 50, 20 or 10 leaves the depths unchanged.
        double divisor = 1.0;

        if (percentIncrease == 50.0)
            divisor = 0.88;
        else if (percentIncrease == 20.0)
            divisor = 0.96;
        else if (percentIncrease == 10.0)
            divisor = 0.99;

        // at most the first twelve depths are scaled
        for (int i = 0; i < 12 && i < array.length; i++)
            array[i] = array[i] / divisor;
    }

    // Only the first n values survive the resize, so scaled entries beyond n are dropped.
    result.set(array);
    result.resize(n);
    return result;
}

@Override
public int getRecordCount()
{
    // Returns the number of errors found. An interval of Integer.MIN_VALUE means unknown and
    // yields 0.
    int count = 0;

    //** nothing to check once the interval has been reset **

    if (interval == Integer.MIN_VALUE)
        return 0;

    // .. check if depth exists --> if not, notify error, reset interval to unknown

    if (depths.numberElements() == 0)
    {
        // .. reset the interval to unknown
        interval = Integer.MIN_VALUE;

        // .. notify user --> no hyetograph found
        Object[] args = new Object[1];
        args[0] = getName();
        hms.ErrorProcessor.notifyError(22700,
                args,
                hms.ErrorLevel.NOTE,
                hms.ErrorDestination.DISPLAYLIST);
    }
    else
    {
        // .. check depths --> must be increasing from left to right

        if (depths.numberElements() > 1)
        {
            int numberdepths = 0;

            if (interval == 60)
                numberdepths = 3;
            else if (interval == 120)
                numberdepths = 4;
            else if (interval == 180)
                numberdepths = 5;
            else if (interval == 360)
                numberdepths = 6;
            else if (interval == 720)
                numberdepths = 7;
            else if (interval == 1440)
                numberdepths = 8;
            else if (interval == 2880)
                numberdepths = 9;
            else if (interval == 5760)
                numberdepths = 10;
            else if (interval == 10080)
                numberdepths = 11;
            else if (interval == 14400)
                numberdepths = 12;

            // Only the first numberdepths entries must be non-decreasing. The 5 and 15 minute
            // intervals leave it at 0, so nothing is checked for them. Each drop is reported with
            // the later value and adds one to the count.
            for (int i = 1; i < numberdepths; i++)
            {
                if (depths.element(i - 1).greaterThan(depths.element(i)))
                {
                    // .. notify error -> depths must be increasing
                    Object[] args = new Object[2];
                    args[0] = getName();
                    args[1] = depths.element(i).toString();
                    hms.ErrorProcessor.notifyError(22701,
                            args,
                            hms.ErrorLevel.ERROR,
                            hms.ErrorDestination.DISPLAYLIST);

                    count++;
                }
            }
        }
    }

    //** check that the depth for the selected interval is greater than 0.0

    int[] intervals = new int[]{
        5,
        15,
        60,
        120,
        180,
        360,
        720,
        1440,
        2880,
        5760,
        10080,
        14400
    };

    // The position of the interval in this list is the index of its depth, so 60 checks element 2.
    // A depth below 0.000001 counts as missing. After an empty table resets the interval, no entry
    // matches and no element is read.
    for (int i = 0; i < intervals.length; i++)
    {
        // .. locate interval

        if (interval == intervals[i])
        {
            // .. check that a depth exists for the interval

            if (depths.element(i).isDefined() == false || depths.element(i).value() < 0.000001)
            {
                // .. notify error -> no positive depth for the interval
                Object[] args = new Object[1];
                args[0] = getName();

                hms.ErrorProcessor.notifyError(22702,
                        args,
                        hms.ErrorLevel.ERROR,
                        hms.ErrorDestination.DISPLAYLIST);

                count++;
            }
            break;
        }
    }

    return count;
}

@Override
public synchronized void setRank(int newRank)
{
    int n = depths.numberElements();

    if (n > 0)
    {
        hms.ParameterValue converter = new hms.ParameterValue(hms.Defaults.PRECIP_DEPTH, getRank());

        // Each depth is converted from the current rank before super.setRank changes it. Calling
        // super first would make the source and target rank the same.
        for (int i = 0; i < n; i++)
        {
            converter.setValue(depths.element(i));
            depths.element(i).set(converter.getValue(newRank));
        }
    }

    super.setRank(newRank);
}

@Override
public synchronized int writeSummary(PrintWriter outFile)
{
    int status = super.writeSummary(outFile);

    if (status != 0)
        return status;


    // US symbols keep the decimal separator a period whatever the default locale.
    DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);

    for (int i = 0; i < depths.numberElements(); i++)
        outFile.println("     Depth: " + depths.element(i).string(false, dfs));

    return 0;
}

private void notifyListeners()
{
    notifyBegin();

    List localCopy;

    // Listeners are copied under their lock so callbacks run without holding it, and a callback
    // that changes the list does not disturb this loop.
    synchronized (listeners)
    {
        localCopy = new ArrayList(listeners);
    }

    // Every listener receives the same array built from the new depths.
    HecDoubleArray depthArray = new HecDoubleArray(depths);

    for (Iterator i = localCopy.iterator(); i.hasNext();)
    {
        // Listeners that are not DepthListener instances are skipped.
        try
        {
            ((DepthListener) i.next()).onDepthsChanged(depthArray);
        }
        catch (ClassCastException e)
        {
        }
    }
}

@Override
public int computePrecipitation(double timeStep)
{
    return -1;
}

}
