package hms.model.basin.reservoir;

import hms.model.basin.BasinElement2;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.hydraulics.HydraulicType;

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

}
