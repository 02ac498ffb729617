/*
 * Labels time-axis ticks like its parent class, except that years are shortened by subtracting
 * 1900. The positioning and stepping logic is inherited unchanged, and only the two label methods
 * are overridden.
 */
package hec.geometry;

import rma.util.RMAIO;

public class ShortYearTickIterator extends TimeTickIterator
{

    public ShortYearTickIterator( TSAxis tsAxis, double interval )
    {
        super( tsAxis, interval );
    }

    public ShortYearTickIterator( TSAxis tsAxis, double interval, int tickUnits, int position )
    {
        // Only the axis and the interval are passed up. The parent's constructor then takes the
        // tick units from the axis and sets period position to -1, so tickUnits and position have
        // no effect here.
        super( tsAxis, interval );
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
            return TSAxis.MONTH_STR[time.month() - 1];
        // Short year labels subtract 1900, so 1998 gives "98" and 2005 gives "105".
        if( units == 525600 )
            return Integer.toString( time.year() - 1900 );
        else
            return RMAIO.setPrecision( currentValue / divisor, precision );
    }

    @Override
    public String getValueStringLong()
    {
        if( units == 1 || units == 60 )
            return time.dateAndTime( 4 );
        if( units == 1440 )
            return time.date( 4 );
        if( units == 10080 )
            return time.date( 4 );
        // A month tick joins the month name with the shortened year. For March 1998 that is
        // MONTH_STR[2] followed by "98".
        if( units == 43920 )
            return TSAxis.MONTH_STR[time.month() - 1] + Integer.toString( time.year() - 1900 );
        // Long year labels keep the full four-digit year.
        if( units == 525600 )
            return Integer.toString( time.year() );
        else
            return RMAIO.setPrecision( currentValue / divisor, precision );
    }
}
