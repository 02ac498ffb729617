/*
 * Steps tick marks along a time-series axis whose values are minutes, with units giving the tick
 * size: 1, 60, 1440, 10080, 43920 or 525600. The constructors and setInterval call reset. Reset
 * aligns a start value just below the axis minimum to a multiple of the interval, snapping to day,
 * week, month or year boundaries for those units. Each call to next then advances currentValue and
 * the shared HecTime together, and returns false once the value passes the axis maximum. The label
 * methods format that HecTime according to units, and getValue shifts ticks within their period by
 * periodPosition.
 */
package hec.geometry;

import hec.heclib.util.HecTime;

import rma.util.RMAIO;

public class TimeTickIterator extends TickIterator
{

    public TimeTickIterator( TSAxis tsAxis, double interval )
    {
        super( tsAxis, interval );
        axis = null;
        units = 1;
        periodPosition = -1;
        goAgain = true;
        time = new HecTime();
        axis = tsAxis;
        // With this constructor the tick unit comes from the axis, and ticks are placed at the
        // start of each period.
        units = axis.getTicUnits();
        periodPosition = -1;
        reset();
    }

    public TimeTickIterator( TSAxis tsAxis, double interval, int tickUnits, int position )
    {
        super( tsAxis, interval );
        axis = null;
        units = 1;
        periodPosition = -1;
        goAgain = true;
        time = new HecTime();
        axis = tsAxis;
        units = tickUnits;
        // Here the caller supplies both the tick unit and the period position used by getValue.
        periodPosition = position;
        reset();
    }

    public TimeTickIterator( TSAxis tsAxis, int count )
    {
        super( tsAxis, count );
        axis = null;
        units = 1;
        periodPosition = -1;
        goAgain = true;
        time = new HecTime();
        axis = tsAxis;
        units = axis.getTicUnits();
        periodPosition = -1;
        reset();
    }

    public TimeTickIterator( TSAxis tsAxis, int count, int tickUnits, int position )
    {
        super( tsAxis, count );
        axis = null;
        units = 1;
        periodPosition = -1;
        goAgain = true;
        time = new HecTime();
        axis = tsAxis;
        units = tickUnits;
        periodPosition = position;
        reset();
    }

    public void setPeriodPosition( int position )
    {
        periodPosition = position;
    }

    @Override
    public void reset()
    {
        // Reset returns at once while axis is still null. This covers any call made before the
        // constructor has assigned axis.
        if( axis == null )
            return;
        goAgain = true;
        minValue = parentAxis.getActMin();
        maxValue = parentAxis.getActMax();
        time.showTimeAsBeginningOfDay( true );
        time.set( (int)minValue );
        if( units == 1 )
        {
            // The start is the largest multiple of interval strictly below minValue, so the first
            // call to next lands on the smallest multiple at or above it. With minValue 125 and
            // interval 60, ceil gives 3, minus 1 gives 2, so the start is 120 and next gives 180.
            // With minValue 120 the start is 60 and next gives 120.
            currentValue = ((int)Math.ceil( minValue / interval ) - 1) * interval;
            time.set( (int)currentValue );
        } else
        if( units == 60 )
        {
            currentValue = ((int)Math.ceil( minValue / interval ) - 1) * interval;
            time.set( (int)currentValue );
        } else
        if( units == 1440 )
        {
            julian = time.julian();
            double dayStep = interval / 1440D;
            // The interval is turned into a step in days and the Julian day is aligned to it. With
            // interval 2880 the step is 2, so day 101 gives ceil(50.5) = 51, minus 1 is 50, and
            // the start is day 100.
            julian = (int)(((double)(int)Math.ceil( (double)julian / dayStep ) - 1.0D) * dayStep);
            time.setJulian( julian, 0 );
            currentValue = time.value();
        } else
        if( units == 10080 )
        {
            julian = time.julian();
            double weekStep = interval / 10080D;
            julian = ((int)Math.ceil( (double)julian / weekStep ) - 1) * (int)weekStep;
            time.setJulian( julian, 0 );
            // After aligning to the week step, the date moves back by dayOfWeek minus 1 days, so
            // the tick falls on day 1 of its week. A date with dayOfWeek 4 moves back 3 days.
            int dayOffset = time.dayOfWeek();
            dayOffset--;
            julian -= dayOffset;
            time.setJulian( julian, 0 );
            currentValue = time.value();
        } else
        if( units == 43920 )
        {
            year = time.year();
            month = time.month();
            // Months are made zero-based for the division, then +1 makes them one-based again.
            // With a three-month interval (131760), March becomes 2, ceil(2/3) = 1, minus 1 is 0,
            // times 3 is 0, plus 1 gives January.
            month--;
            double monthStep = interval / 43920D;
            month = ((int)Math.ceil( (double)month / monthStep ) - 1) * (int)monthStep + 1;
            // Alignment can land below January. January with a three-month step gives -2, which
            // wraps to 10 of the previous year.
            if( month < 1 )
            {
                month += 12;
                year--;
            }
            String date = Integer.toString( month ) + "/1/" + Integer.toString( year ) + " 0001";
            time.set( date );
            currentValue = time.value();
        } else
        if( units == 525600 )
        {
            year = time.year();
            double yearStep = interval / 525600D;
            // With a ten-year interval (5256000) the step is 10, so 1997 gives ceil(199.7) = 200,
            // minus 1 is 199, and the start is 1990.
            year = ((int)Math.ceil( (double)year / yearStep ) - 1) * (int)yearStep;
            String date = "1/1/" + Integer.toString( year ) + " 0001";
            time.set( date );
            currentValue = time.value();
        } else
        {
            currentValue = ((int)Math.ceil( minValue / interval ) - 1) * interval;
            time.set( (int)currentValue );
        }
    }

    @Override
    public void setInterval( double interval )
    {
        this.interval = interval;
        reset();
    }

    @Override
    public boolean next()
    {
        if( units == 1 )
        {
            currentValue += interval;
            time.set( (int)currentValue );
        } else
        if( units == 60 )
        {
            currentValue += interval;
            time.set( (int)currentValue );
        } else
        if( units == 1440 )
        {
            // Day and week ticks advance by a fixed number of minutes, unlike months and years,
            // which rebuild the date from calendar fields.
            currentValue += interval;
            time.set( (int)currentValue );
        } else
        if( units == 10080 )
        {
            currentValue += interval;
            time.set( (int)currentValue );
        } else
        if( units == 43920 )
        {
            // The month step is rounded up to whole months. The result carries into the year when
            // the month passes 12, and the year and month fields kept since reset are updated.
            int step = (int)Math.ceil( interval / 43920D );
            month += step;
            if( month > 12 )
            {
                month -= 12;
                year++;
            }
            String date = Integer.toString( month ) + "/1/" + Integer.toString( year ) + " 0001";
            time.set( date );
            currentValue = time.value();
        } else
        if( units == 525600 )
        {
            int step = (int)Math.ceil( interval / 525600D );
            year += step;
            String date = "1/1/" + Integer.toString( year ) + " 0001";
            time.set( date );
            currentValue = time.value();
        } else
        {
            currentValue += interval;
            time.set( (int)currentValue );
        }
        // Once a value passes maxValue, goAgain stays false until the next reset. The call that
        // crosses the maximum therefore already returns false.
        if( currentValue > maxValue )
            goAgain = false;
        return goAgain;
    }

    // -1 places the value at the start of the period, -3 at its middle, -2 at its end
    @Override
    public double getValue()
    {
        if( periodPosition == -1 )
            return currentValue;
        if( periodPosition == -3 )
            return currentValue + interval / 2D;
        if( periodPosition == -2 )
            return currentValue + interval;
        else
            return currentValue;
    }

    @Override
    public int getLocalValue()
    {
        // The period-adjusted value, not the raw currentValue, is mapped through the parent axis's
        // w2l.
        return parentAxis.w2l( getValue() );
    }

    @Override
    public String getValueString()
    {
        if( units == 1 || units == 60 )
            return time.time();
        if( units == 1440 )
            return Integer.toString( time.day() );
        if( units == 10080 )
            return Integer.toString( time.day() );
        if( units == 43920 )
        {
            // A month below 1 falls back to the first month name instead of a negative index.
            if( time.month() - 1 < 0 )
                return TSAxis.MONTH_STR[0];
            else
                return TSAxis.MONTH_STR[time.month() - 1];
        }
        if( units == 525600 )
            return Integer.toString( time.year() );
        else
            return RMAIO.setPrecision( currentValue / divisor, precision );
    }

    public String getValueStringLong()
    {
        if( units == 1 || units == 60 )
            return time.dateAndTime( 4 );
        if( units == 1440 )
            return time.date( 4 );
        if( units == 10080 )
            return time.date( 4 );
        if( units == 43920 )
            return TSAxis.MONTH_STR[time.month() - 1] + Integer.toString( time.year() );
        if( units == 525600 )
            return Integer.toString( time.year() );
        else
            return RMAIO.setPrecision( currentValue / divisor, precision );
    }

    public boolean getGoAgain()
    {
        return goAgain;
    }

    TSAxis axis;
    int units;
    int periodPosition;
    /**
     * Year and month hold calendar state for the month and year tick units. Reset sets them and
     * next advances them.
     */
    int year;
    int month;
    int unusedCounter;
    /**
     * The aligned Julian day is used only by reset for day and week ticks.
     */
    int julian;
    int unusedIndex;
    boolean goAgain;
    /**
     * This HecTime is kept in step with currentValue by reset and next, and all the label methods
     * read from it.
     */
    HecTime time;
}
