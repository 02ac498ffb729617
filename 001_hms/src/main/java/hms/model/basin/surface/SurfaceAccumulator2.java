package hms.model.basin.surface;

import hms.model.basin.BasinElement;

/**
 * An accumulator for gridded sums
 */
class SurfaceAccumulator2 extends SurfaceAccumulator
{
    /**
     * Constructor
     * @param s the surface method containing this accumulator
     */
    SurfaceAccumulator2(GriddedSimpleSurface s)
    {
        super(s);
        surface3 = s;
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceAccumulator#accumulate(hms.model.basin.BasinElement)
     */
    void accumulate(BasinElement e)
    {
        super.accumulate(e);
        final double weight = e.getWeight();
        // Unlike accumulateWeighted, this path sums storage only and leaves etSum untouched.
        storageSum += e.getSurfaceStorage() * weight;
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceAccumulator#flush()
     */
    void flush()
    {
        super.flush();
        // Flush writes only the storage quotient, and only at index 0.
        surface3.getStorageSeries().setValue(0, storageSum / weightSum);
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceAccumulator#resetSums()
     */
    void resetSums()
    {
        super.resetSums();
        storageSum = 0.0;
        etSum = 0.0;
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceAccumulator#accumulateWeighted(hms.model.basin.BasinElement)
     */
    void accumulateWeighted(BasinElement o)
    {
        super.accumulateWeighted(o);
        final double w = o.getWeight();
        storageSum += o.getSurfaceStorage() * w;
        etSum += o.getSurfaceEt() * w;
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceAccumulator#writeResult(int)
     */
    void writeResult(int index)
    {
        super.writeResult(index);
        surface3.getEtSeries().setValue(index, etSum / weightSum);
        // Example: storage 10 at weight 0.25 and 20 at weight 0.75 gives storageSum 17.5; with
        // weightSum 1.0 the written value is 17.5.
        surface3.getStorageSeries().setValue(index, storageSum / weightSum);
    }

    /** The summed storage value */
    double storageSum;
    
    /** The summed evapotranspiration value */
    double etSum;
    
    /** The surface method containing this accumulator */
    final GriddedSimpleSurface surface3;
}
