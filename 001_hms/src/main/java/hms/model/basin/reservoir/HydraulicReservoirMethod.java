package hms.model.basin.reservoir;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.data.DataIdentifierSet;

import java.io.PrintWriter;

/**
 * Base class for hydraulic reservoir methods.
 */
public abstract class HydraulicReservoirMethod extends HydraulicComponent {

    /**
     * Construct method bound to the given owner.
     * 
     * @param owner
     */
    public HydraulicReservoirMethod( BasinElement2 owner ) {
        super( owner );
    }

    /**
     * Construct method bound to the given owner as a copy of the source method.
     * 
     * @param source
     * @param owner
     */
    public HydraulicReservoirMethod( HydraulicReservoirMethod source, BasinElement2 owner ) {
        super( source, owner );
    }

    /** Removes all listeners and clears listener list. */
    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Subclasses must provide an implementation for this method.
     * @return A non-null method type.
     */
    @Override
    public HydraulicType getType() {
        return ( HydraulicType.UNSPECIFIED_RELEASE );
    }

    /** The reservoir this method belongs to. */
    public BasinElement2 getElement() {
        return ( BasinElement2 ) owner;
    }

    /** Name of the reservoir, as the messages of the method give it. */
    public String getCurrentElementName() {
        return owner == null ? "" : owner.getName();
    }

    /** Clears the run state before a compute. */
    public void reset() {
        reset( true );
    }

    /** Reports, once after a compute, the values the method had to replace; none by default. */
    public void reportMissing() {
    }

    /** Loads the data the method reads between the two times, at the interval in minutes. */
    public void prepareData( HecTime start, HecTime end, int interval ) {
    }

    /** Whether the time falls within data the method has already read; none by default. */
    public boolean isWithinGageRecord( HecTime time ) {
        return false;
    }

    /** Adds the data the method reads to the set. */
    public void addDataReferences( DataIdentifierSet set ) {
    }

    /** Number of decimals the outflow is reported with. */
    public double getPrecision() {
        return 4;
    }

    /** Outflow of the method at the pool elevation. */
    public abstract double getOutflowAt( double elevation );

    /** Largest outflow the method can release at the pool elevation. */
    protected abstract double getOutflowLimit( double elevation );

    /** Writes the method's properties in the basin file form. */
    public abstract void writeProperties( PrintWriter writer );

    @Override
    public double computeFlow( double elevation ) {
        return getOutflowAt( elevation );
    }

    @Override
    protected double computeDischarge( double elevation ) {
        return getOutflowLimit( elevation );
    }

    @Override
    public void writeSummary( PrintWriter writer ) {
        writeProperties( writer );
    }

    /** A release has no invert; the undefined marker. */
    @Override
    public double getInvertElevation() {
        return -Float.MAX_VALUE;
    }

}
