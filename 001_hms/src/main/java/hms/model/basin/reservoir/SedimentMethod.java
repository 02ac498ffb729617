package hms.model.basin.reservoir;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.stringContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.SedimentContext;
import hms.model.basin.sediment.SedimentData;
import hms.model.basin.sediment.SedimentHydraulics;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class that represents any model or model method which deals with sediment transport.
 */
public abstract class SedimentMethod {

    /**
     * Auxiliary sediment series.
     * @see SedimentData
     */
    private SedimentData auxSeries;

    /**
     * Bottom sediment series.
     * @see SedimentData
     */
    private SedimentData bottomSeries;

    /**
     * Suspended sediment series.
     * @see SedimentData
     */
    private SedimentData suspendedSeries;
    
    /** Owning basin element. */
    private BasinElement2 basin;

    /** Element listeners to user changes to the method elements. */
    protected List listeners;

    /**
     * Construct a sediment method as tied to the given owner.
     * @param owner
     */
    public SedimentMethod( BasinElement2 owner ) {
        this.basin = owner;
        this.auxSeries = null;
        this.bottomSeries = null;
        this.suspendedSeries = null;
        this.listeners = new ArrayList();
    }

    /**
     * Construct a sediment method as a copy of the source method.
     * @param source
     * @param owner
     */
    public SedimentMethod( SedimentMethod source, BasinElement2 owner ) {
        // The source is not read here, so the series are recreated by createSeries and are not
        // shared with the source.
        this.basin = owner;
        this.auxSeries = null;
        this.bottomSeries = null;
        this.suspendedSeries = null;
        this.listeners = new ArrayList();
    }

    /**
     * Add a listener to any method changes.
     * @param listener
     */
    public void addListener( SedimentListener listener ) {
        synchronized ( listeners ) {
            listeners.add( listener );
        }
    }

    /**
     * Removes a listener from any element changes.
     * @param listener
     */
    public void removeListener( SedimentListener listener ) {
        synchronized ( listeners ) {
            listeners.remove( listener );
        }
    }

    /**
     * Reports the current listeners to this model.
     */
    protected List getListeners() {
        // Returns the live list; callers that iterate it must synchronize on it or take a copy.
        return ( listeners );
    }

    /**
     * Cleans up this model's references.
     */
    public void dispose() {

        if ( listeners != null ) {
            if ( listeners.size() > 0 ) {
                synchronized ( listeners ) {
                    // Iterates over a copy because detach calls removeListener on this same list.
                    Iterator anIterator = new ArrayList( listeners ).iterator();
                    SedimentListener current;
                    while ( anIterator.hasNext() ) {
                        current = ( SedimentListener ) anIterator.next();
                        current.detach();
                    }

                    listeners.clear();
                }
            }
        }
        this.basin = null;
    }

    /**
     * Reports the element that owns this sediment model.
     */
    BasinElement2 getBasin() {
        return ( basin );
    }

    /**
     * Allow subclasses to declare what type of method they implement.
     */
    public ReservoirSedimentMethod getSedimentMethod() {
        return ( ReservoirSedimentMethod.UNSPECIFIED );
    }

    public ReservoirSedimentMethod getMethod() {
        return getSedimentMethod();
    }

    /**
     * Sets the capacity of method.
     * @param size
     */
    public abstract void setSize( int size );

    /**
     * Gets the capacity of the given method.
     */
    public abstract int getSize();

    /**
     * Returns the count of the method.
     */
    public abstract int getCount();

    /**
     * Copy a method into this method.
     * @param source
     */
    public abstract void copyFrom( SedimentMethod source );

    /**
     * Processes the given list.
     * @param list
     */
    public abstract int getListCount( List list );

    /**
     * Sets the enabled state.
     * @param enabled
     */
    public abstract int setEnabled( boolean enabled );

    /**
     * Write the necessary summary information.
     * @param stream
     * @return 0
     */
    public int writeSummary( PrintWriter stream ) {

        stream.println( "  Sediment: " + getSedimentMethod().toString() );
        return ( 0 );
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Calculation Context Methods
    // Common data methods for sediment calculation.
    // //////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the sediment context of the owning element.
     */
    public SedimentContext getSedimentContext() {
        // These delegating helpers all require an owner, so they throw after dispose.
        return getBasin().getSedimentContext();
    }

    /**
     * Returns a value from the sediment hydraulics parameters.
     */
    protected double getHydraulicValue() {
        return ( getHydraulics().getParameters().getValue() );
    }

    /**
     * The sediment hydraulics of the owning element.
     */
    protected SedimentHydraulics getHydraulics() {
        return ( getBasin().getSedimentHydraulics() );
    }

    /**
     * Gets the sediment fall velocity calculation method for this basin.
     */
    protected FallVelocityMethod getFallVelocityMethod() {
        return ( getBasin().getFallVelocityMethod() );
    }

    /**
     * The sediment in-flow data series.
     */
    protected SedimentData getInflowSeries() {
        return ( getBasin().getSediment() );
    }

    /**
     * The sediment storage data series.
     */
    protected SedimentData getStorageSeries() {
        return ( getBottomSeries() );
    }

    /**
     * The auxiliary series, if any.
     */
    public SedimentData getAuxSeries() {
        return this.auxSeries;
    }

    /**
     * The bottom series for the basin.
     */
    public SedimentData getBottomSeries() {
        return this.bottomSeries;
    }

    /**
     * The suspended series for the basin.
     */
    public SedimentData getSuspendedSeries() {
        return this.suspendedSeries;
    }

    /**
     * The inflow data for the method as a double array, in SI units.
     */
    protected double[] getPrimaryData() {
        // Returns a copy, so the caller may change it without altering the series. Unit system 1
        // is converted to system 2 so that all sediment calculations see one system.
        HmsTimeSeries anInflowSeries = getBasin().getInflowTimeSeries();
        doubleArrayContainer container = new doubleArrayContainer();
        anInflowSeries.getData( container );
        int nI0 = container.length;
        double[] values = new double[nI0];
        System.arraycopy( container.array, 0, values, 0, nI0 );

        if ( anInflowSeries.getUnitSystem() == 1 ) {
            stringContainer unitContainer = new stringContainer();
            unitContainer.string = anInflowSeries.units();
            HecDataConversion.convertUnits( values, nI0, 1
                    , 2, unitContainer );
        }

        return ( values );
    }

    /**
     * The secondary data series for the method as a double array, in SI units.
     */
    protected double[] getSecondaryData() {
        HmsTimeSeries anInflowSeries = getBasin().getOutflowTimeSeries();
        doubleArrayContainer container = new doubleArrayContainer();
        anInflowSeries.getData( container );
        int nI0 = container.length;
        double[] values = new double[nI0];
        System.arraycopy( container.array, 0, values, 0, nI0 );

        if ( anInflowSeries.getUnitSystem() == 1 ) {
            stringContainer unitContainer = new stringContainer();
            unitContainer.string = anInflowSeries.units();
            HecDataConversion.convertUnits( values, nI0, 1
                    , 2, unitContainer );
        }

        return ( values );
    }

    /**
     * The optional flow data series for the method as a double array, or null if absent.
     */
    protected double[] getOptionalData() {
        // Returns null when the owner reports no such series; callers must check for it.
        HmsTimeSeries flows = getBasin().isResidualFlowAdjusted();
        if ( flows == null ) {
            return null;
        }
        doubleArrayContainer container = new doubleArrayContainer();
        flows.getData( container );
        int nI0 = container.length;
        double[] values = new double[nI0];
        System.arraycopy( container.array, 0, values, 0, nI0 );

        if ( flows.getUnitSystem() == 1 ) {
            stringContainer unitContainer = new stringContainer();
            unitContainer.string = flows.units();
            HecDataConversion.convertUnits( values, nI0, 1
                    , 2, unitContainer );
        }

        return ( values );
    }

    /**
     * Volume in unit system 2 is multiplied by 1000 after reading, so a stored 2.5 becomes 2500.0;
     * system 1 goes through the library's unit conversion instead.
     */
    protected double[] getVolumeData() {
        HmsTimeSeries aVolSeries = getBasin().getStageOutSeriesRaw();
        doubleArrayContainer container = new doubleArrayContainer();
        aVolSeries.getData( container );
        int nI0 = container.length;
        double[] values = new double[nI0];
        System.arraycopy( container.array, 0, values, 0, nI0 );

        if ( aVolSeries.getUnitSystem() == 1 ) {
            stringContainer unitContainer = new stringContainer();
            unitContainer.string = aVolSeries.units();
            HecDataConversion.convertUnits( values, nI0, HecDataConversion.ENGLISH, HecDataConversion.SI
                    , unitContainer );
        } else if ( aVolSeries.getUnitSystem() == 2 ) {
            for ( int i = 0; i < nI0; i++ ) {
                values[i] *= 1000.;
            };
        }

        return ( values );
    }

    /**
     * Treats system 2 the same way as getVolumeData, scaling values by 1000.
     */
    protected double[] getRateData() {
        HmsTimeSeries aRateSeries = getBasin().getStageOutSeries();
        doubleArrayContainer container = new doubleArrayContainer();
        aRateSeries.getData( container );
        int nI0 = container.length;
        double[] values = new double[nI0];
        System.arraycopy( container.array, 0, values, 0, nI0 );

        if ( aRateSeries.getUnitSystem() == 1 ) {
            stringContainer unitContainer = new stringContainer();
            unitContainer.string = aRateSeries.units();
            HecDataConversion.convertUnits( values, nI0, 1
                    , 2, unitContainer );
        } else if ( aRateSeries.getUnitSystem() == 2 ) {
            for ( int i = 0; i < nI0; i++ ) {
                values[i] *= 1000.;
            };
        }

        return ( values );
    }

    /**
     * Net storage is the stage storage minus the initial storage the reservoir starts from,
     * with negatives clamped to zero. For example, 5.0 with a base of 7.0 gives 0.0.
     */
    protected double[] getNetData() {
        HmsTimeSeries aVolSeries = getBasin().getStageSeriesRaw();
        doubleArrayContainer container = new doubleArrayContainer();
        aVolSeries.getData( container );
        int nI0 = container.length;
        double[] values = new double[nI0];
        System.arraycopy( container.array, 0, values, 0, nI0 );

        if ( aVolSeries.getUnitSystem() == 1 ) {
            stringContainer unitContainer = new stringContainer();
            unitContainer.string = aVolSeries.units();
            HecDataConversion.convertUnits( values, nI0, HecDataConversion.ENGLISH, HecDataConversion.SI
                    , unitContainer );
        }

        // subtract the base storage, clamping at zero; a missing base only raises a warning
        final double baseStorage = getBasin().getRouteElement().getInitialVariable() == ReservoirInitialVariable.STORAGE ? getBasin().getRouteElement().getInitialValue().doubleValue() : -3.4028234663852886E38;
        // This value marks a missing base. In that case the values are returned unadjusted and
        // only a warning is raised.
        if ( baseStorage != -3.4028234663852886E38 ) {
            for ( int i = 0; i < values.length; i++ ) {
                values[i] = values[i] - baseStorage;
                values[i] = ( values[i] < 0D ) ? 0D : values[i];
            }
        } else {

            Object[] dataArgs = new Object[]{ getBasin().getName() };
            ErrorProcessor.notifyError( 45300, dataArgs
                    , ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        }

        return ( values );
    }

    /**
     * Returns all the series which may be graphically represented by an element charts.
     */
    public List getAllSeries() {
        List series = new ArrayList();
        series.addAll( getInflowSeries().getSeriesList() );
        
        if ( getAuxSeries() != null ) {
            series.addAll( getAuxSeries().getSeriesList() );
        }
        
        // Unlike the auxiliary series, the bottom series is not null-checked, so createSeries must
        // already have run.
        series.addAll( getBottomSeries().getSeriesList() );
        return ( series );
    }

    /**
     * Creates the time series for the method.
     * @param aPart
     * @param bPart
     * @param fPart
     */
    public void createSeries( String aPart, String bPart, String fPart ) {

        SedimentContext context = getBasin().getSedimentContext();

        // Series are created once and reused; repeated calls only update their pathname parts.
        if ( bottomSeries == null ) {
            bottomSeries = new SedimentData( context
                    , TimeSeriesTypeItem.fromType( TimeSeriesTypeEnum.BOTTOM_SEDIMENT ), DssDataType.INST_CUM );
        }
        bottomSeries.setPathnameParts( aPart, bPart, DataSettings.getBottomSedimentParameter(), fPart );

        if ( suspendedSeries == null ) {
            suspendedSeries = new SedimentData( context
                    , TimeSeriesTypeItem.fromType( TimeSeriesTypeEnum.SUSPENDED_SEDIMENT ), DssDataType.PER_CUM );
        }
        suspendedSeries.setPathnameParts( aPart, bPart, DataSettings.getSuspendedSedimentParameter(), fPart );

        // The auxiliary series exists only when the owner's flow is fixed at the time this runs.
        if ( getBasin().isFlowFixed() ) {
            if ( auxSeries == null ) {
                auxSeries = new SedimentData( context
                        , TimeSeriesTypeItem.fromType( TimeSeriesTypeEnum.AUXILIARY_SEDIMENT ), DssDataType.PER_CUM );
            }
            auxSeries.setPathnameParts( aPart, bPart, DataSettings.getAuxiliarySedimentParameter(), fPart );
        }
    }

    /**
     * Sets the given time window through a limited interface.
     * @param startTime The starting time of the time window.
     * @param endTime The ending time of the time window.
     * @param runTimeMinutes Number of run time minutes for the id of the series.
     */
    public void setTimeWindow( HecTime startTime, HecTime endTime, int runTimeMinutes ) {
        bottomSeries.setTimes( startTime, endTime, runTimeMinutes );
        suspendedSeries.setTimes( startTime, endTime, runTimeMinutes );
        if ( auxSeries != null ) {
            auxSeries.setTimes( startTime, endTime, runTimeMinutes );
        }
    }

    /**
     * Sets the calculation time-step.
     * @param interval
     */
    public void setInterval( int interval ) {
        getStorageSeries().setInterval( interval );
        getSuspendedSeries().setInterval( interval );
        getBottomSeries().setInterval( interval );
        if ( getAuxSeries() != null ) {
            getAuxSeries().setInterval( interval );
        }
    }

    /**
     * Sets calculated values into the method.
     * @param values
     */
    public abstract void setValues( List values );

    /**
     * Write the method data to the given stream.
     * @param stream
     */
    public synchronized void writeSedimentMethod( PrintWriter stream ) {
        stream.println();
        stream.println( "     Sediment Method: " + getSedimentMethod() );
    }

    public void onDataChanged( DataIdentifierSet identifiers ) {
    }

    public boolean acceptsTime( HecTime time, String pathname ) {
        return ( false );
    }

    public int getTimeSeriesIndex( String aPart, String bPart, TimeSeriesGageType familyType ) {
        return ( 0 );
    }

    public int findTimeSeries( String pathname, TimeSeriesGageType familyType ) {
        return ( 0 );
    }

    public int getPairedDataIndex( String aPart, String bPart, PairedDataType familyType ) {
        return ( 0 );
    }

    public int findPairedData( String pathname, PairedDataType familyType ) {
        return ( 0 );
    }

    /**
     * Notifies all listeners of an update.
     */
    protected void notifyListeners() {

        // notify the basin first
        getBasin().notifySedimentUpdated();

        // notify all interested owners
        List snapshot;
        // Listeners are called outside the lock, on a copy, so a listener may add or remove
        // listeners while being notified.
        synchronized ( listeners ) {
            snapshot = new ArrayList( listeners );
        }
        Iterator anIterator = snapshot.iterator();
        SedimentListener current;
        while ( anIterator.hasNext() ) {
            current = null;
            try {
                current = ( SedimentListener ) anIterator.next();
                current.onOwnerUpdate( this );
            } catch ( ClassCastException e ) {
            }
        }
    }

    /**
     * Propagate the run time-step to the computational series of the basin.
     * @param interval
     */
    public void applyInterval( int interval ) {
        getStorageSeries().applyInterval( interval );
        getSuspendedSeries().applyInterval( interval );
        getBottomSeries().applyInterval( interval );
        if ( getAuxSeries() != null ) {
            getAuxSeries().applyInterval( interval );
        }

        // Only the suspended series is refreshed after the interval change.
        getSuspendedSeries().refresh();
    }

    /**
     * Reset series values as held common data series.
     */
    public void reset() {
        getStorageSeries().reset();
        getSuspendedSeries().reset();
        getBottomSeries().reset();
        if ( getAuxSeries() != null ) {
            getAuxSeries().reset();
        }
    }
}
