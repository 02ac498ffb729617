package hec.hecmath;

import hec.heclib.util.HecTime;

import java.util.Arrays;

/**
 * This class groups together statistical information about a cyclical (Monthly,
 * Daily...) stat summary. The 'size' value should be set to the number of years of data.
 */
public class CyclicAnalysisStatistics
{
    /** this value indicates scale (HOURLY, DAILY, MONTHLY) */
    public int intervalType = UNDEFINED;
    public int qualityTest = 0;

    /** interval type not set */
    public static final int UNDEFINED = -1;
    /** SA hourly interval */
    public static final int HOURLY = 1;
    /** SA daily interval */
    public static final int DAILY = 2;
    /** SA monthly interval */
    public static final int MONTHLY = 3;

    /** number of non-missing values in the dataset */
    public int numberValidValues;
    /** number of missing values in the dataset */
    public int numberRejectedValues;
    /** sum of the non-missing data values */
    public double sum;
    /** calculated from sum/numberValidValues */
    public double mean;
    /** minimum non-missing data value */
    public double min;
    /** maximum non-missing data value */
    public double max;
    /** standard deviation of the non-missing data values */
    public double sdev;
    /** 05 % percentile of the non-missing data values */
    public double p05;
    /** 10 % percentile of the non-missing data values */
    public double p10;
    /** 25 % percentile of the non-missing data values */
    public double p25;
    /** 50 % percentile (Median) of the non-missing data values */
    public double p50;
    /** 75 % percentile of the non-missing data values */
    public double p75;
    /** 90 % percentile of the non-missing data values */
    public double p90;
    /** 95 % percentile of the non-missing data values */
    public double p95;
    /** year the maximum value occurred (YYYY.MMDD for hourly intervals) */
    public double dateAtMax;
    /** year the minimum value occurred (YYYY.MMDD for hourly intervals) */
    public double dateAtMin;

    protected int _icount;
    protected int[] times;
    protected double[] values;

    /**
     * Constructor, sets the pre-defined interval type (HOURLY, DAILY, MONTHLY)
     * and 'size' variable
     */
    public CyclicAnalysisStatistics(int intervalType, int size)
    {
	// _icount is both the number of entries added so far and the next free slot in times and
	// values.
	this.intervalType = intervalType;
	times = new int[size];
	values = new double[size];
	_icount = 0;
    }

    /**
     * used to add values and dates for each statistic that will be generated
     * later on.
     */
    public void add(int time, double value)
    {
	// Each call takes the next slot. Calling more times than the constructor's size throws
	// ArrayIndexOutOfBoundsException.
	times[_icount] = time;
	values[_icount] = value;
	_icount++;
    }

    /** compute all the statistics in one pass */
    public void computeStatistics()
    {
	numberValidValues = 0;
	numberRejectedValues = 0;
	sum = 0.;
	int minTime = 0;
	int maxTime = 0;
	// Start from the largest float magnitude so the first valid value always replaces min and max.
	// The strict comparisons below keep the time of the first occurrence when values tie.
	min = 3.4028234663852886E38;
	max = -3.4028234663852886E38;
	double[] xx = new double[_icount];
	for (int i = 0; i < _icount; i++)
	{
	    if (HecMath.isMissing(values[i]))
	    {
		numberRejectedValues++;
	    }
	    else
	    {
		// xx holds only the valid values, packed at the front, so the sort and percentiles below
		// never see missing ones.
		xx[numberValidValues] = values[i];
		numberValidValues++;
		sum += values[i];
		if (values[i] < min)
		{
		    min = values[i];
		    minTime = times[i];
		}
		if (values[i] > max)
		{
		    max = values[i];
		    maxTime = times[i];
		}
	    }
	}

	// With no valid values every statistic is set to the negative float maximum. dateAtMax and
	// dateAtMin keep their earlier values on this path.
	if (numberValidValues < 1)
	{
	    sum = -3.4028234663852886E38;
	    min = -3.4028234663852886E38;
	    max = -3.4028234663852886E38;
	    mean = -3.4028234663852886E38;
	    sdev = -3.4028234663852886E38;
	    p05 = -3.4028234663852886E38;
	    p10 = -3.4028234663852886E38;
	    p25 = -3.4028234663852886E38;
	    p50 = -3.4028234663852886E38;
	    p75 = -3.4028234663852886E38;
	    p90 = -3.4028234663852886E38;
	    p95 = -3.4028234663852886E38;
	    return;
	}

	double dn = numberValidValues;
	mean = sum / dn;

	double dev, dev2, sum2 = 0.;

	for (int i = 0; i < numberValidValues; i++)
	{
	    dev = xx[i] - mean;
	    dev2 = dev * dev;
	    sum2 += dev2;
	}

	// Sample deviation divides by n - 1. A single value would divide by zero, so it is given 0
	// instead.
	if (numberValidValues > 1)
	{
	    sdev = Math.sqrt(sum2 / (dn - 1.));
	}
	else
	{
	    sdev = 0.;
	}

	Arrays.sort(xx, 0, numberValidValues);
	int idx;

	// The rank is p * n rounded, minus one for zero-based indexing. With n = 10, p05 is xx[0], p50
	// is xx[4] and p95 is xx[9]. For n >= 1 the ranks from the median up are at least 1, so only
	// the three lower ones need clamping at 0.
	idx = Math.max(0, ((int) ((0.05 * dn) + 0.5)) - 1);
	p05 = xx[idx];

	idx = Math.max(0, ((int) ((0.10 * dn) + 0.5)) - 1);
	p10 = xx[idx];

	idx = Math.max(0, ((int) ((0.25 * dn) + 0.5)) - 1);
	p25 = xx[idx];

	idx = ((int) ((0.50 * dn) + 0.5)) - 1;
	p50 = xx[idx];

	idx = ((int) ((0.75 * dn) + 0.5)) - 1;
	p75 = xx[idx];

	idx = ((int) ((0.90 * dn) + 0.5)) - 1;
	p90 = xx[idx];

	idx = ((int) ((0.95 * dn) + 0.5)) - 1;
	p95 = xx[idx];

	HecTime dt = new HecTime(1);
	dt.set(maxTime);
	dateAtMax = (double) (dt.year());
	if (intervalType == HOURLY)
	{
	    // Example: 15 March 2001 gives 2001.0315.
	    dateAtMax += ((double) dt.month()) / 100.0 + ((double) dt.day()) / 10000.0;
	}
	dt.set(minTime);
	dateAtMin = (double) (dt.year());
	if (intervalType == HOURLY)
	{
	    dateAtMin += ((double) dt.month()) / 100.0 + ((double) dt.day()) / 10000.0;
	}
    }

    /**
     * Computed fields stay set. After this call, add() throws NullPointerException and
     * computeStatistics() falls back to the no-data values.
     */
    public void freeWorkingArrays()
    {
	_icount = 0;
	times = null;
	values = null;
    }
}
