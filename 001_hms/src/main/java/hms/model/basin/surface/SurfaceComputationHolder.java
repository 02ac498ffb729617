package hms.model.basin.surface;

import hms.model.basin.BasinCell;

/**
 * A class for holding the different kinds of surface methods
 */
public abstract class SurfaceComputationHolder
{
    /**
     * Primary constructor
     * @param context the basin surface containing this computation holder
     */
    protected SurfaceComputationHolder(BasinCell context)
    {
        basin = context;
    }

    /**
     * Releases the computation holder
     */
    public void clear()
    {
        // basin is set only by the constructor, and SurfaceSelector reads it in applyGridded, so a
        // cleared selector must not be given a gridded method.
        basin = null;
        if (computation != null) computation.release();
        computation = null;
    }

    /**
     * Sets the surface method assigned to the holder
     * @param next the surface method
     * @return zero if successful, or an error code otherwise
     */
    public abstract int setComputation(SurfaceBase next);

    /**
     * Gets the surface method type of the computation holder
     * @return the surface method type
     */
    public SurfaceMethod getMethod()
    {
        // An empty holder reports UNSPECIFIED rather than null.
        if (computation != null) return computation.getMethod();
        return SurfaceMethod.UNSPECIFIED;
    }

    /**
     * Gets the surface method assigned to the computation holder
     * @return the surface method
     */
    public SurfaceBase getComputation()
    {
        return computation;
    }

    /**
     * Gets the rate of the assigned surface method
     * @return the rate value
     */
    public double getStorageValue()
    {
        // Requires an assigned computation; an empty holder throws NullPointerException.
        return computation.getRate();
    }

    /**
     * The basin surface assigned to this computation holder
     */
    protected BasinCell basin;

    /**
     * The surface method assigned to this computation holder
     */
    protected SurfaceBase computation;
}
