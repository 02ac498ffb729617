package hms.model.basin.reservoir;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for reservoir methods bound to an owning basin element.
 */
public abstract class ReservoirMethod {

    /** All method classes have an owner */
    private BasinElement2 basin;

    /** Listeners to this method */
    protected List listeners;

    /**
     * Construct method bound to the given owner.
     * @param owner
     */
    public ReservoirMethod( BasinElement2 owner ) {
        this.basin = owner;
        this.listeners = new ArrayList();
    }

    /**
     * Construct method bound to the given owner as a copy of the source method.
     * @param source
     * @param owner
     */
    public ReservoirMethod( ReservoirMethod source, BasinElement2 owner ) {
        this.basin = owner;
        this.listeners = new ArrayList();
    }

    /** Detaches all listeners and clears listener list. */
    public void dispose() {

        // Iterates over a copy because detach on a listener may call removeListener, which would
        // otherwise change the list during iteration.
        if ( listeners != null ) {

            if ( listeners.size() > 0 ) {

                synchronized ( listeners ) {
                    Iterator list = new ArrayList( listeners ).iterator();
                    ReservoirComponent current;
                    while ( list.hasNext() ) {
                        current = ( ReservoirComponent ) list.next();
                        current.detach();
                    }

                    listeners.clear();
                }
            }
        }
        // After dispose, getBasin returns null and registerWithBasin would throw.
        basin = null;
    }

    /**
     * Register a listener with the method to interact with changes in the data.
     * @param listener
     */
    public void addListener( ReservoirComponent listener ) {
        synchronized ( listeners ) {
            listeners.add( listener );
        }
    }

    public void removeListener( ReservoirComponent listener ) {
        synchronized ( listeners ) {
            listeners.remove( listener );
        }
    }

    /** Returns the size of the method */
    public abstract int getSegmentCount();

    /**
     * Sets the size of the method for its given elements.
     * @param size
     */
    public abstract void setSize( int size );

    /**
     * Returns the interpolated value for the given arguments.
     * @param time
     * @param lo
     * @return double
     */
    public abstract double interpolate( double time, double lo );

    /**
     * Copies the contents of the given method into this instance.
     * @param source
     */
    public abstract void copyFrom( ReservoirMethod source );

    /**
     * Copy the contents of the given list into this instance.
     * @param elements
     */
    public abstract void setValues( List elements );

    /**
     * Subclasses must provide an implementation for this method.
     * @return A non-null method type.
     */
    public ReservoirLossMethod getLossMethod() {
        return ( ReservoirLossMethod.UNDEFINED_LOSS );
    }

    /**
     * The defaults below describe a method with no external data: it accepts no time and reports
     * index 0 for every lookup. Subclasses override them as needed.
     */
    public boolean acceptsTime( HecTime time, String pathname ) {
        return ( false );
    }

    public void onDataChanged( DataIdentifierSet identifiers ) {
    }

    public int getTimeSeriesIndex( String fPart, String cPart, TimeSeriesGageType familyType ) {
        return ( 0 );
    }

    public int findTimeSeries( String name, TimeSeriesGageType familyType ) {
        return ( 0 );
    }

    public int getPairedDataIndex( String path, String name, PairedDataType familyType ) {
        return ( 0 );
    }

    public int findPairedData( String name, PairedDataType familyType ) {
        return ( 0 );
    }

    /**
     * Return the basin element that owns this method.
     * @return
     */
    BasinElement2 getBasin() {
        return ( basin );
    }

    /**
     * Notify the basin containing this method that there are changes to the method.
     */
    protected void registerWithBasin() {
        // Requires a live owner, so this must not be called after dispose.
        getBasin().notifyRouteCallback( this );
    }
}
