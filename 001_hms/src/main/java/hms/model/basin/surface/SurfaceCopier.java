package hms.model.basin.surface;

import hms.model.basin.BasinCell;

/**
 * An {@link SurfaceComputationHolder} used to hold and copy the different kinds of 
 * surface methods.
 */
public class SurfaceCopier extends SurfaceComputationHolder
{
    /**
     * Constructor
     * @param owner the basin element containing the surface holder
     */
    public SurfaceCopier(BasinCell owner)
    {
        super(owner);
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceComputationHolder#setComputation(hms.model.basin.surface.SurfaceBase)
     */
    public int setComputation(SurfaceBase next)
    {
        // The old computation is released before the cast below, so an argument that is not a
        // NullSurface throws ClassCastException and leaves the holder empty.
        if (computation != null)
        {
            computation.release();
            computation = null;
        }
        computation = new NullSurface((NullSurface)next, next.context);
        return 0;
    }
}
