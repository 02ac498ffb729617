package hms.model.basin.blend;

import hms.model.basin.BasinElement3;
import hms.model.data.ModelTimeSeries;

/**
 * <p>Title: Step Blend Calculator</p>
 * <p>Description: This class applies the blend known as a step blend, which
 * shifts all computed flows after the last gage value by the difference
 * between computed and gage flow at that point.</p>
 */

public class StepBlendCalculator extends BlendCalculator
{
  /**
   * A constructor taking a basin and the selected data source for blended flows.
   *
   * @param aBasin the basin associated with a member of this class
   * @param sourceTimeSeries the data source for common calculation of blended flows
   */
  public StepBlendCalculator(BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
  {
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
  public StepBlendCalculator(StepBlendCalculator source, BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
  {
    super(source, aBasin, sourceTimeSeries);
  }

  /**
   * A hook method to actually create a blended flow tail.<br>
   * Overrides method from class BlendCalculator.
   * 
   * @param value the amount (computed flow - gage flow) to subtract
   * @param startPosition where (in the output array) to start the shift
   * @param blendedFlows the output array of blended flows to add to 
   */
  protected void blendTail(double value, int startPosition, double[] blendedFlows)
  {
    // Every entry after startPosition is shifted by the same amount. Example: value 10 turns [25,
    // 8] into [15, 0].
    int n = blendedFlows.length;
    // The entry at startPosition already holds the gage value, so shifting begins after it.
    int index = startPosition + 1;
    while(index < n)
    {
      blendedFlows[index] -= value;
      // A negative value raises the flows; any result below zero is clamped to zero.
      if(blendedFlows[index] < 0.0)
      {
          blendedFlows[index] = 0.0;
      }
      index++;
    }
  }

  /**
   * A trivial accessor for the blend method.<br>
   * Overrides method from BlendCalculator superclass.
   *
   * @return the blend method as defined by this instance
   * @see hms.model.basin.blend.BlendCalculator
   */
  public BlendMethod getMethod()
  {
    return BlendMethod.STEP_BLEND;
  }
}
