package hms.model.basin.reservoir;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds evaporation rates by segment and hands them to a model time series on demand. The rate
 * array is scratch space: writeSeries converts it in place, writes it out and then drops it.
 */
public abstract class EvaporationMethod extends ReservoirMethod {

    /** Date-Time of evaporation rates. */
    private HecTime evapTime = new HecTime();

    /** Number of values in the given method. */
    private int segmentCount;

    /** Evaporation rates. */
    private double[] evapValues;

    /** Time series holder for evaporation rates. */
    private ModelTimeSeries evapSeries;

    /**
     * Construct an evaporation method bound to the given owner.
     * @param owner
     */
    public EvaporationMethod( BasinElement2 owner ) {
        super( owner );
    }

    /**
     * Construct an evaporation method bound to the given owner as a copy of the given source method.
     * @param source
     * @param owner
     */
    public EvaporationMethod( EvaporationMethod source, BasinElement2 owner ) {
        super( source, owner );
    }

    /**
     * Gets the type of loss method.
     * @return ReservoirLossMethod.
     */
    @Override
    public ReservoirLossMethod getLossMethod() {
        return ( ReservoirLossMethod.UNSPECIFIED_EVAPORATION );
    }

    /**
     * Sets the size of the method.
     * @param count
     */
    public void setSegmentCount( int count ) {
        this.segmentCount = count;
        // Any existing rates are discarded; every slot starts at zero until setValue fills it.
        this.evapValues = new double[this.segmentCount];
    }

    /**
     * Set the evaporation rate for the given element.
     * @param index
     * @param value
     */
    public void setValue( int index, double value ) {
        // Writes made before setSegmentCount, or with an index outside 0..count-1, are dropped
        // without notice.
        try {

            this.evapValues[index] = ( value );

        } catch ( NullPointerException e ) {
        } catch ( ArrayIndexOutOfBoundsException e ) {
        }
    }

    /** Gets the time series of evaporation rates, creating it on first use. */
    private ModelTimeSeries getEvapSeries() {
        // Created lazily so that setSeriesLocation, setTimeWindow and getTimeSeries all share one
        // series instance.
        if ( evapSeries == null ) {
            double baseFactor = UnitConversion.getFactor( 122, 222 );
            evapSeries = new ModelTimeSeries( DssDataType.PER_CUM, 2
                    , new UnitConversion( "1000 M3", "AC-FT", baseFactor ) );
            evapSeries.setType( TimeSeriesTypeEnum.RESERVOIR_EVAPORATION );
        }

        return ( evapSeries );
    }

    /** Write the method dependent time series to the series data container. */
    public void writeSeries() {

        int queryUnit = getBasin().getUnitSystem();
        ModelTimeSeries series = getEvapSeries();

        series.setOutputUnits(queryUnit);

        // The losses are converted in place from m3 to the series' 1000 M3, so calling this twice
        // on the same array would convert them twice. clearValues afterwards prevents that, but it
        // also means setSegmentCount must be called again before the next write.
        HecDataConversion
                .convertDoubleUnits( evapValues, evapValues.length, 222, 220 );

        series.setValues( evapValues );
        series.writeBuffer();

        // field values no longer required
        clearValues();
    }

    /** Clears member data. */
    private void clearValues() {
        this.evapValues = null;
    }

    /**
     * Write the method to the report buffer.
     * @param stream
     */
    public void writeMethod( PrintWriter stream ) {
        stream.println();
        stream.println( "     Evaporation Method: " + getLossMethod() );
    }

    /**
     * Sets the given path parts for a data id.
     * @param aPart Path part a from DSS data id.
     * @param bPart Path part b from DSS data id.
     * @param fPart Path part f from DSS data id.
     */
    public void setSeriesLocation( String aPart, String bPart, String fPart ) {
        getEvapSeries().setPathnameParts( aPart, bPart, DataSettings.getEvaporationParameter(), fPart );
    }

    /**
     * Sets the given time window through a limited interface.
     * @param startTime The starting time of the time window.
     * @param endTime The ending time of the time window.
     * @param runTimeMinutes Number of run time minutes for the id of the series.
     */
    public void setTimeWindow( HecTime startTime, HecTime endTime, int runTimeMinutes ) {
        getEvapSeries().setTimes( startTime, endTime, runTimeMinutes );
    }

    /**
     * Returns a list of time series data objects.
     * @return List of HmsTimeSeries objects.
     */
    public List getTimeSeries() {
        List series = new ArrayList();
        HmsTimeSeries data = getEvapSeries().getSeries();
        data.setTypeItem( TimeSeriesTypeItem.fromType( TimeSeriesTypeEnum.RESERVOIR_EVAPORATION ) );
        series.add( data );

        return ( series );
    }

    /**
     * Sets the time of the evaporation.
     * @param time evaporation rate time
     */
    public void setEvapTime( HecTime time ) {
        // Copies the value into the held HecTime rather than keeping the caller's object, so later
        // changes the caller makes do not reach this method.
        evapTime.set( time );

    }

    /**
     * Returns the time of the evaporation.
     * @return evaporation rate time
     */
    protected HecTime getEvapTime() {
        // Returns the internal instance, so a caller that changes it changes this method's time.
        return evapTime;
    }

}
