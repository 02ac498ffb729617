package hms.model.basin.blend;

import hms.model.basin.BasinElement3;
import hms.model.data.ModelTimeSeries;

/**
 * <p>Title: No Blend Calculator</p>
 * <p>Description: This class leaves the computed flows unblended.</p>
 */

public class NoBlendCalculator extends BlendCalculator
{
    /**
     * A constructor taking a basin and the selected data source for blended flows.
     * 
     * @param aBasin the basin associated with a member of this class
     * @param sourceTimeSeries the data source for common calculation of blended flows
     */
    public NoBlendCalculator(BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
      // The shared parameters keep the base defaults; this class never reads them when computing.
      super(aBasin, sourceTimeSeries);
    }

    /**
     * A constructor taking a basin and the selected data source for blended flows, along
     * with an existing model for the parameter data values.<br>
     * 
     * @param source the blend model serving as a source of blend parameter data
     * @param aBasin the basin associated with a member of this class
     * @param sourceTimeSeries the data source for common calculation of blended flows
     */
    public NoBlendCalculator(NoBlendCalculator source, BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
      super(source, aBasin, sourceTimeSeries);
    }

    /**
     * A trivial accessor for the blend method.<br>
     *
     * @return the blend method as defined by this class
     */
    public BlendMethod getMethod()
    {
      return BlendMethod.NO_BLEND;
    }

    /**
     * Perform the blending calculation on the associated basin.<br>
     * The basin is given uncalculated flows and the resultant flows are blended
     * according to no well-defined method; the blended flows are the original flows.
     * 
     * @return status value 
     */
    public int computeBlend()
    {
      // Overrides the base compute: computeFlow is never called, the gage is not read, and no
      // missing-data checks apply.
      prepare();
      originalFlows = basin.getOutflow().getValues();
      int size = originalFlows.length;
      blendedFlows = new double[size];
      /*
       * For every value, look for missing flows. Set those values to -FLT_MAX and
       * leave valid flows alone.
       */
      for(int i = 0; i < size; i++)
      {
        // The missing marker is carried through, so every output value equals its original.
        if(originalFlows[i] == -3.4028234663852886E38)
        {
          blendedFlows[i] = -3.4028234663852886E38;
        }
        else
        {
          blendedFlows[i] = originalFlows[i];
        }
      }
      // Both the blended and the original series are written, even though they hold the same
      // values.
      return apply();
    }

    /**
     * A stub for subclass behavior.
     * @param offset the amount (computed flow - gage flow) to interpolate to zero
     * @param startingIndex where (in the output array) to start the interpolation
     * @param blendedFlows the output array of blended flows 
     */
    protected void blendTail(double offset, int startingIndex, double[] blendedFlows)
    {
      // noop
    }
}
