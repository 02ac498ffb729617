package hms.model.basin.surface;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;

/**
 * An {@link SurfaceComputationHolder} that assigns the actual surface methods
 */
public class SurfaceSelector extends SurfaceComputationHolder
{
    /**
     * Constructor
     * @param context the basin surface containing this surface holder
     */
    public SurfaceSelector(BasinCell context)
    {
        super(context);
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceComputationHolder#setComputation(hms.model.basin.surface.SurfaceBase)
     */
    public int setComputation(SurfaceBase next)
    {
        // Methods other than GRIDDED_SIMPLE and SIMPLE return -1 and leave the current computation
        // in place.
        int rc = -1;

        if (next.getMethod().equals(SurfaceMethod.GRIDDED_SIMPLE))
        {
            rc = applyGridded((GriddedSimpleSurface)next);
        }
        else if (next.getMethod().equals(SurfaceMethod.SIMPLE))
        {
            rc = applySimple((SimpleSurface)next);
        }

        return rc;
    }

    /**
     * Applies the simple surface method to the surface holder
     * @param s the simple surface method to apply
     * @return zero if successful, or an error code otherwise
     */
    private int applySimple(SimpleSurface s)
    {
        if (computation != null)
        {
            computation.release();
            computation = null;
        }
        // The holder keeps a new SimpleSurface built from s, not s itself, and releases the old
        // one first.
        computation = new SimpleSurface(s, s.context);
        return 0;
    }

    /**
     * Applies the gridded surface method to the surface holder
     * @param g the gridded surface method to apply
     * @return zero if successful or an error code otherwise
     */
    private int applyGridded(GriddedSimpleSurface g)
    {
        int rc = 0;
        // Each cell gets its own SimpleSurface whose capacity is read from the grid at this cell's
        // (I, J).
        SimpleSurface s = new SimpleSurface(g.context);
        s.setMuted(true);
        
        int I =  basin.getI();
        int J =  basin.getJ(); 

        final double cval = g.getCapacityValue(I, J);
        // undefined capacity value
        if (cval == -3.4028234663852886E38) rc = -1;
        
        s.setStorageCapacity(new HecDouble(cval));
        s.setInitialStorage(g.getBasin().getValue());
        
        // The old computation is replaced even when the capacity is undefined, so the holder holds
        // s after every call.
        if (computation != null)
        {
            computation.release();
            computation = null;
        }
        computation = s;
        
        // An undefined capacity returns -1 before validation, so no 44800 is reported for that
        // case.
        if (rc < 0) return rc;

        if (computation.validate() > 0)
        {
        	// The error argument is the cell index pair, e.g. "12,7".
        	final String I_J = String.valueOf(I) + "," + String.valueOf(J);
            ErrorProcessor.notifyError(44800, new Object[] {I_J}, 
                                       ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            rc = -1;
        }
          
        return rc;
    }
}
