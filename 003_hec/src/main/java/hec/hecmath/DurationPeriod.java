package hec.hecmath;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.stats.NormalDistribution;

import java.util.Arrays;

/**
 * Class for keeping track of a particular duration period.
 * (Annual, Summer, Winter, etc.)  Values are collected for the
 * period and then used to generate duration data.
 */

public class DurationPeriod
{

    /**
     * integer for type of period unknown
     */
    public static final int UNDEFINED = -1;
    /**
     * integer for type of period annual
     */
    public static final int ANNUAL = 0;
    /**
     * integer for type of period quarterly
     */
    public static final int QUARTERLY = 1;
    /**
     * integer for type of period monthly
     */
    public static final int MONTHLY = 2;
    /**
     * integer for type of period other
     */
    public static final int OTHER = 3;

    /**
     * string labels for each duration period type.  One to one with
     * above integers.
     */
    public static final String[] DURATION_PERIOD_STRINGS = { "Annual",
                                                             "Quarterly",
                                                             "Monthly", "Other" };

    protected String _periodName = "";
    protected String _periodInterval = "";

    /**
     * Dates given without a year are stored in year 3000. filterTimeSeries measures both ends as
     * offsets from 01JAN3000.
     */
    protected HecTime _startOfPeriod = null;
    protected HecTime _endOfPeriod = null;
    /**
     * False means the period wraps past the year end, for example 01OCT to 30SEP.
     */
    protected boolean _startDateBeforeEndDate = true;
    /**
     * Only the integer-type constructor sets this; the named constructor leaves it UNDEFINED.
     */
    protected int _durationPeriodType = UNDEFINED;

    protected int _numberValues;
    public double[] _values = null;
    public double[] _durationPercent = null;

    protected String _xunits = "Percent";
    protected String _yunits = null;

    protected String _xtype = "Prob";
    protected String _ytype = "LOG";

    protected String _xparameterString = "Exceedance";
    protected String _yparameterString = null;
    protected boolean _durationComputed = false;

    protected boolean _timeValid = false;

    /**
     * constructor with a type, a start date, and an end date.
     * @param durationPeriodType an integer representing of one the
     * above period types
     * @param startOfPeriod Start of period date in form of 01JAN 0000 or 01JAN3000
     * @param endOfPeriod End of period date in form of 01JAN 2400 or 01JAN3000
     */
    public DurationPeriod(int durationPeriodType, String startOfPeriod,
                          String endOfPeriod)
    {
        // if start or end date is missing the year, fill in year 3000
        if (startOfPeriod.length() == 5)
        { // 01JAN
            startOfPeriod = startOfPeriod + "3000"; // 01JAN3000
        }
        if (endOfPeriod.length() == 5)
        { // 01JAN
            endOfPeriod = endOfPeriod + "3000"; // 01JAN3000
        }

        _durationPeriodType = durationPeriodType;
        // The start is taken at 0000 and the end at 2400, so the end day is included in full.
        _startOfPeriod = new HecTime(startOfPeriod, "0000", 1);
        _endOfPeriod = new HecTime(endOfPeriod, "2400", 1);
        _endOfPeriod.showTimeAsBeginningOfDay(false);
        if (_startOfPeriod.isDefined() && _endOfPeriod.isDefined())
        {
            // _timeValid is set only when both dates parse. Otherwise the order flag stays true.
            _timeValid = true;
            if (_startOfPeriod.greaterThan(_endOfPeriod))
            {
                _startDateBeforeEndDate = false;
            }
        }
    }

    /**
     * constructor with an identifier, a start date, an end date.
     * @param periodName a name used identify the duration period
     * @param startOfPeriod Start of period date in form of 01JAN 0000 or 01JAN3000
     * @param endOfPeriod End of period date in form of 01JAN 2400 or 01JAN3000
     */
    public DurationPeriod(String periodName, String startOfPeriod,
                          String endOfPeriod)
    {
        // if start or end date is missing the year, fill in year 3000
        if (startOfPeriod.length() == 5)
        { // 01JAN
            startOfPeriod = startOfPeriod + "3000"; // 01JAN3000
        }
        if (endOfPeriod.length() == 5)
        { // 01JAN
            endOfPeriod = endOfPeriod + "3000"; // 01JAN3000
        }

        _periodName = periodName;
        _startOfPeriod = new HecTime(startOfPeriod, "0000", 1);
        _startOfPeriod.showTimeAsBeginningOfDay(true);
        _endOfPeriod = new HecTime(endOfPeriod, "2400", 1);
        _endOfPeriod.showTimeAsBeginningOfDay(false);
        if (_startOfPeriod.isDefined() && _endOfPeriod.isDefined())
        {
            _timeValid = true;
            if (_startOfPeriod.greaterThan(_endOfPeriod))
            {
                _startDateBeforeEndDate = false;
            }
        }
    }

    /**
     * filters a time series using self start date and end
     * dates
     * @param tsc containing potential data for this period.
     * values passing filter are stored in _values
     * @return true if the values were stored, false if there is no data
     */
    public boolean filterTimeSeries(TimeSeriesContainer tsc)
    {
        // note: this filter keeps values after the start and up to and
        // including the end of the period; if start date is > end date
        // the period wraps around the end of the year. ex. Oct. to Sept.
        if (tsc == null || tsc.values.length < 1) return false;
        // tempValues is sized for the case where every value passes, and it is trimmed below.
        double[] tempValues = new double[tsc.numberValues];
        HecTime ht = new HecTime(1);
        ht.set("01JAN3000", "0000");
        // Year 3000 is not a leap year, so period offsets are on a 365-day calendar. Example:
        // 01MAR3000 0000 is 59 days, or 84960 minutes, after this point.
        long jan1 = ht.getMinutes();

        HecTime workingTime = new HecTime(1);
        long minutesIntoYear = 0;
        HecTime tsTime = new HecTime(1);

        // compute minutes into year for start of period
        minutesIntoYear = _startOfPeriod.getMinutes() - jan1;
        long minutesIntoStartOfPeriod = minutesIntoYear;

        // compute minutes into year for end of period
        minutesIntoYear = _endOfPeriod.getMinutes() - jan1;
        long minutesIntoEndOfPeriod = minutesIntoYear;

        int oldYear = -1;
        int year = -1;
            
        int tempValuesIndex = 0; // index for tempValues array
        for (int i = 0; i < tsc.values.length; ++i)
        { // loop through all time series values
            tsTime.set(tsc.times[i]); // set tsTime to record time
            year = tsTime.year();
            // Jan 1 of the data year is recomputed only when the year changes. With times in order
            // this happens once per year.
            if (year!=oldYear)
            {
                workingTime.setYearMonthDay(year,1,1,0);
                oldYear = year;
            }
            minutesIntoYear = tsTime.getMinutes()
                -
                    workingTime.getMinutes();

            long startOfPeriodJustDate = minutesIntoStartOfPeriod;
            long endOfPeriodJustDate = minutesIntoEndOfPeriod;

            // In a leap year of the data, offsets on or after day 59 move one day later so the
            // same calendar date is compared. Example: 01MAR is 84960 minutes into year 3000 and
            // 86400 into 2004.
            if ((year % 400 == 0) || ((year % 4 == 0) && !(year % 100 == 0)))
            {
                // assume any dates on or after feb29th
                // start one day later in year
                long minutesIntoFeb29 = 60 * 24 * (31 + 28);
                if (minutesIntoStartOfPeriod >= minutesIntoFeb29)
                {
                    startOfPeriodJustDate += 60 * 24;
                }
                if (minutesIntoEndOfPeriod >= minutesIntoFeb29)
                {
                    endOfPeriodJustDate += 60 * 24;
                }
            }

            // Start is exclusive and end inclusive. A value stamped exactly at the start instant
            // is dropped, and one at 2400 of the last day is kept.
            if (_startDateBeforeEndDate)
            { // if the startDate is before the endDate...
                // if time series date is > start time
                // and <= end time store time series
                if ((minutesIntoYear > startOfPeriodJustDate)
                    &&
                        (minutesIntoYear <= endOfPeriodJustDate))
                {
                    tempValues[tempValuesIndex++] = tsc.values[i];
                }
            }
            else
            {
                // period wraps around the end of the year:
                // store if time series date is <= end time
                // or > start time
                if ((minutesIntoYear <= endOfPeriodJustDate)
                    ||
                        (minutesIntoYear > startOfPeriodJustDate))
                {
                    tempValues[tempValuesIndex++] = tsc.values[i];
                }
            }
        }
        if (tempValuesIndex < 0)
        {
            return false;
        }
        else
        {
            // Earlier values are discarded, and a period with no matching times ends with
            // zero-length arrays. Units and parameter are taken from the series.
            clearArrays();
            _numberValues = tempValuesIndex;
            _values = Arrays.copyOf(tempValues, _numberValues);
            _durationPercent = new double[_numberValues];
            Arrays.fill(_durationPercent, 0.0);
            _yunits = tsc.units;
            _yparameterString = tsc.parameter;
        }
        return true;
    }

    /**
     * sorts the values from largest to smallest.  This must be done before the
     * duration percentages can be computed.   This method will immediately
     * follow the collection of values for a period
     */
    public void sortDescending()
    {
        // Ascending sort, then an in-place reversal. With an odd length the middle element stays
        // put.
        Arrays.sort(_values);
        for (int i = 0; i < _values.length / 2; i++)
        {
            int j = _values.length - 1 - i;
            double temp = _values[i];
            _values[i] = _values[j];
            _values[j] = temp;
        }
        // Earlier percentages no longer match the new order, so they are zeroed and the flag
        // cleared. This requires _durationPercent to have been allocated by filterTimeSeries.
        _durationComputed = false;
        Arrays.fill(_durationPercent, 0.0);
    }

    /**
     * computes the duration (exceedance) percentage for collected/sorted values
     * Must be called after sortDescending().
     * @return <code>true</code>
     */
    public boolean computeDuration()
    {

        double n = _numberValues;
        for (int i = 0; i < n; ++i)
        {
            // Plotting position rank / (n + 1), so the largest value gets the smallest exceedance
            // and no value reaches 0 or 100. Example: n = 4 gives 20, 40, 60, 80.
            _durationPercent[i] = 100.0 * ((double)(i + 1) / (n + 1));
        }
        _durationComputed = true;
        return true;
    }

    /**
     * returns a array of bin limits for binning computations
     * @param sorted collected values array (for min and max bounds)
     * @param numberBins desired number of bins
     * @param logarithmic boolean indicating if the code should
     * calculate logarithmic bins or not
     */
    public static double[] computeBinLimits(double[] sorted, int numberBins,
                                            boolean logarithmic)
    {

        // sorted must be ascending with at least one value, and numberBins must be at least 1.
        // Each limit is the upper edge of a bin, and the first bin starts at min.
        double min = sorted[0];
        double max = sorted[sorted.length - 1];
        int[] binArray = new int[numberBins];
        Arrays.fill(binArray, 0);
        double[] binLimits = new double[numberBins];
        double binSize = 0.0;
        double epsilon = 0.0;
        if (logarithmic == false)
        { // compute linear bins
            // compute the size of each bin
            binSize = (max - min) / (double)numberBins;
            // Example: min 0, max 10 and 4 bins give 2.5, 5, 7.5, 10.
            epsilon = min; // initialize start of bin value
            for (int i = 0; i < numberBins; i++)
            { // loop through linear bins...
                epsilon = epsilon + binSize;
                binLimits[i] = epsilon; // set bin limit values
            }
            // set last bin limit explicity to max value in array.
            binLimits[numberBins - 1] = max;
        }
        else
        { // compute logarithmic bins
            // compute the size of each bin
            double plim = Math.log10(min);
            double plum = Math.log10(max);
            // Log bins need min and max above zero, since log10 of zero or a negative value yields
            // -Infinity or NaN. Example: min 1, max 1000 and 3 bins give 10, 100, 1000.
            binSize = (plum - plim) / (double)numberBins;
            epsilon = plim; // initialize start of bin value
            for (int i = 0; i < numberBins; i++)
            { // loop through logarithmic bins...
                epsilon = epsilon + binSize;
                binLimits[i] = Math.pow(10.0, epsilon); // set bin limit values
            }
            // set last bin limit explicity to max value in array.
            binLimits[numberBins - 1] = max;
        }
        return binLimits;
    }

    /**
     * computes the desired number of bins for a specified set of data values.
     * Bins are returned as paired data with their relationships expressed as
     * a percent (of data values) less than or equal to and between.
     * @param binLimits pre-computed bin limit array
     * @param interpolateOrdinates - if set to null values will be returned at
     * the bin limits, otherwise new values will be computed at the points
     * specified.
     * @param interpolateMethod an integer flag for method of interpolation
     * 1 is Log (normal deviate), anything else is linear
     */
    public PairedDataContainer computeBins(double[] binLimits,
                                           double[] interpolateOrdinates,
                                           int interpolateMethod)
    {

        // This leaves _values in ascending order.
        Arrays.sort(_values);

        // compute number of bins
        int numberBins = binLimits.length;
        // Binning expects at least one value and _numberValues equal to _values.length.
        double maxLimit = _values[_numberValues - 1];

        // set values of binArray to zero for starters
        int[] binCount = new int[numberBins];
        Arrays.fill(binCount, 0);

        // Set pointer to track read position
        int pointToNextLimitIndex = 0;

        // For each bin, nexPointer holds the index of the first sorted value above its limit,
        // which equals the count of values at or below it. Bins skipped without values get the
        // same index.
        double[] nexPointer = new double[numberBins];
        // loop through data points
        pointToNextLimitIndex = 0;
        for (int i = 0; i < _values.length; i++)
        { // loop through sorted values...
            if (_values[i] <= binLimits[pointToNextLimitIndex])
            {
                // a:element is less than or equal to pointer value
                ++binCount[pointToNextLimitIndex];
            }
            else
            {
                nexPointer[pointToNextLimitIndex] = i;
                while (true)
                {
                    // advance to the next bin limit until the element fits
                    // or all bins are used up
                    ++pointToNextLimitIndex;
                    if (pointToNextLimitIndex < binCount.length
                        && _values[i] <= binLimits[pointToNextLimitIndex])
                    {
                        ++binCount[pointToNextLimitIndex];
                        break;
                    }
                    if (pointToNextLimitIndex >= binCount.length) break;
                    nexPointer[pointToNextLimitIndex] = i;
                }
            }
            // Values above the last limit are not counted. With limits from computeBinLimits on
            // the same data, the last limit is the maximum, so none are left over.
            if (pointToNextLimitIndex >= binCount.length) break;
        }
        // mark the end of the last bin reached
        if (pointToNextLimitIndex < numberBins)
        {
            nexPointer[pointToNextLimitIndex] = _values.length;
        }
        double[] yValues = new double[binCount.length];
        double[] xValues = new double[binCount.length];
        // Output is written in reverse, so index 0 holds the highest limit. The y values come out
        // descending and x (percent of values above the limit) ascending.
        for (int i = 0; i < binCount.length; i++)
        {
            // Compute xValues
            if (binLimits[i] <= maxLimit)
            {
                xValues[binCount.length - i - 1] = 100.0
                    -
                        100.0 * (nexPointer[i] / _values.length);
                if (xValues[binCount.length - i - 1] == 0.0)
                {
                    // Exceedance is kept strictly above zero.
                    xValues[binCount.length - i - 1] = 1.e-05;
                }
            }
            else
            {
                // Limits above the largest value get the negative float maximum instead of a
                // percent.
                xValues[binCount.length - i - 1] = -3.4028234663852886E38;
            }

            // Compute yValues
            yValues[binCount.length - i - 1] = binLimits[i];
        }
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.numberCurves = 1;
        pdc.numberOrdinates = numberBins;
        pdc.xOrdinates = xValues;
        pdc.yOrdinates = new double[1][];
        pdc.yOrdinates[0] = yValues;
        pdc.date = _periodInterval;
        pdc.other = _periodName;
        pdc.xunits = _xunits;
        pdc.xparameter = _xparameterString;
        pdc.xtype = _xtype;
        pdc.yunits = _yunits;
        pdc.yparameter = _yparameterString;
        pdc.ytype = _ytype;

        if (interpolateOrdinates != null)
        { // we are to interpolate bins at specific ordinates.

            double[] binValues = DurationPeriod.interpolate(xValues, yValues,
                                                            interpolateOrdinates,
                                                            interpolateMethod);
            pdc.numberOrdinates = interpolateOrdinates.length;
            // The returned x values are a copy, so the caller's array is not shared.
            pdc.xOrdinates = interpolateOrdinates.clone();
            pdc.yOrdinates[0] = binValues;
        }
        return pdc;
    }

    /**
     * compute duration values and percentages: sorts the values of the
     * period (descending), computes the exceedance percentages and returns
     * them as paired data.
     */
    public PairedDataContainer computeAll()
    {

        // Step 1: sort values
        this.sortDescending();

        // Step 2: compute percents
        this.computeDuration();

        PairedDataContainer pdc = new PairedDataContainer();
        // The container shares _durationPercent and _values without copying, so a later sort on
        // this period changes what it holds.
        pdc.xOrdinates = _durationPercent;
        pdc.numberCurves = 1;
        pdc.labelsUsed = false;
        pdc.date = _periodInterval;
        pdc.other = _periodName;

        pdc.yOrdinates = new double[1][];
        pdc.yOrdinates[0] = _values;
        pdc.numberOrdinates = _values.length;
        pdc.xunits = _xunits;
        pdc.xparameter = _xparameterString;
        pdc.xtype = _xtype;
        pdc.yunits = _yunits;
        pdc.yparameter = _yparameterString;
        pdc.ytype = _ytype;

        return pdc;
    }

    /**
     * compute duration values and percentages: sorts the values of the
     * period (descending), computes the exceedance percentages and returns
     * the values interpolated at the given percentages.
     */
    public PairedDataContainer compute(double[] interpolateOrdinates,
                                       int interpolateMethod)
    {

        // Step 1: sort values

        this.sortDescending();

        // Step 2: compute percents
        this.computeDuration();

        // Step 4: return values at the same or new points
        double[] values = DurationPeriod.interpolate(_durationPercent, _values,
                                                     interpolateOrdinates,
                                                     interpolateMethod);

        // interpolateOrdinates must not be null. The y values are interpolated at exactly these
        // percents.
        double[] durationPercent = interpolateOrdinates.clone();

        PairedDataContainer pdc = new PairedDataContainer();
        pdc.xOrdinates = durationPercent;
        pdc.numberCurves = 1;
        pdc.labelsUsed = false;
        pdc.date = _periodInterval;
        pdc.other = _periodName;

        pdc.yOrdinates = new double[1][];
        pdc.yOrdinates[0] = values;
        pdc.numberOrdinates = values.length;
        pdc.xunits = _xunits;
        pdc.xparameter = _xparameterString;
        pdc.xtype = _xtype;
        pdc.yunits = _yunits;
        pdc.yparameter = _yparameterString;
        pdc.ytype = _ytype;

        return pdc;

    }

    /**
     * Method to interpolate on curve of duration results.
     * @param xValues a range of x values (probability) values between
     * 100 and 0 (ascending)
     * @param yValues corresponding range of y values (discharge values)
     * @param interpolateOrdinates a double array of xValue (s) between xValues
     * @param interpolateMethod an integer flag for method of interpolation
     * 1 is Log (normal deviate), anything else is linear
     * @return a discharge values determined using the xValue(s),
     * UNDEFINED at points where xValue(s) are out
     * of range of the xValues table
     */
    protected static double[] interpolate(double[] xValues, double[] yValues,
                                          double[] interpolateOrdinates,
                                          int interpolateMethod)
    {
        double[] interpolateValues = new double[interpolateOrdinates.length];

        // Entries left at the negative float maximum mark ordinates outside the xValues range.
        Arrays.fill(interpolateValues, -3.4028234663852886E38);

        int xPointer = 0;
        double xValue = 0.0;
        double x1 = 0.0;
        double x2 = 0.0;
        double y1 = 0.0;
        double y2 = 0.0;
        double y1Log = 0.0;
        double y2Log = 0.0;
        double d1 = 0.0;
        double d2 = 0.0;
        double v2 = 0.0;

        int n = xValues.length;

        // xPointer only moves forward, so interpolateOrdinates must be ascending. An ordinate
        // below the current x is skipped. The first one above the last x value ends the method,
        // leaving the rest at the marker.
        for (int k = 0; k < interpolateOrdinates.length; ++k)
        {
            xValue = interpolateOrdinates[k];

            // check to see if value in range
            if (!(xValue < xValues[xPointer]))
            {

                while (xPointer + 1 <= n - 1)
                {
                    if (xValue > xValues[xPointer + 1])
                    {
                        ++xPointer;
                    }
                    else
                    {
                        break;
                    }
                }

                // check to see if value in range
                if (xPointer + 1 > n - 1)
                {
                    return interpolateValues;
                }
                x1 = xValues[xPointer];
                x2 = xValues[xPointer + 1];
                y1 = yValues[xPointer];
                y2 = yValues[xPointer + 1];
                // Logs are taken even for linear interpolation but used only by method 1, which
                // needs both y values above zero.
                y1Log = Math.log(y1);
                y2Log = Math.log(y2);
                if (interpolateMethod == 1)
                {
                    // Method 1 interpolates ln(y) linearly against the standard normal deviate of
                    // x / 100.
                    d1 = NormalDistribution.getDeviate(x1 / 100);
                    d2 = NormalDistribution.getDeviate(x2 / 100);
                    v2 = NormalDistribution.getDeviate(xValue / 100);
                    interpolateValues[k] = Math.exp((y1Log + (v2 - d1) /
                                                          (d2 - d1)
                                                          * (y2Log - y1Log)));
                }
                else
                {
                    // Example: x from 20 to 40 with y from 100 to 50 gives 75 at x = 30.
                    interpolateValues[k] = y1 + (
                            (xValue - x1) / (x2 - x1) * (y2 - y1));
                }
            }
        }
        return interpolateValues;
    }

    /**
     * sets name of period for example "Summer", "4/1 to 10/31".
     * @param periodName the new period name
     */
    public void setName(String periodName)
    {
        _periodName = periodName;
    }

    /**
     * Returns the name set via setName() or constructor or set by constructor
     * @return the duration period name
     */
    public String getName()
    {
        return _periodName;
    }

    /**
     * sets the label of the interval used to identify the period for
     * example "May 2001" where 2001 is the representative year.
     * @param periodInterval label for period
     */
    public void setInterval(String periodInterval)
    {
        _periodInterval = periodInterval;
    }

    /**
     * Returns the interval label set via setInterval().
     * @return the interval label
     */
    public String getInterval()
    {
        return _periodInterval;
    }

    /**
     * the count, data arrays and computed flag are reset.  This can be
     * done in preparation for reloading another statistics run in the same
     * duration period.
     */
    public void clearArrays()
    {
        // After this, sorting and computing fail until filterTimeSeries refills the arrays.
        _numberValues = 0;

        _values = null;
        _durationPercent = null;

        _durationComputed = false;

    }

}
