/*
 * Holds one cell's exponential loss model as an ExponentialLoss copied from the parameters, and
 * forwards update, summary writing, message listing and the scale factor to it; setParameters must
 * run first.
 */
package hms.model.basin.lossrate;

import hms.model.basin.BasinCell;

import java.io.PrintWriter;
import java.util.List;

public class ExponentialLossRate extends LossRateModel2
{
  private ExponentialLoss exponentialModel;

  public ExponentialLossRate(BasinCell basin)
  {
    super(basin);
  }  

  public LossRateMethod getMethod()
  {
    return LossRateMethod.EXPONENTIAL;
  }  

  public LossRateModel getResults()
  {
    return exponentialModel;
  }

  public int setParameters(LossRate parameters)
  {
    if (exponentialModel != null)
    {
      exponentialModel.reset();
      exponentialModel = null;
    }
    // No method check is made: parameters that are not an ExponentialLoss raise a
    // ClassCastException, after the old model has already been reset.
    exponentialModel = new ExponentialLoss((ExponentialLoss) parameters, parameters.basin);
    return 0;
  }

  public int write(PrintWriter writer)
  {
    return exponentialModel.printSummary(writer);
  }

  public int addMessages(List messages)
  {
    return exponentialModel.setListParameters(messages);
  }

  public int update(boolean initialize)
  {
    return exponentialModel.update(initialize);
  }

  public double getLossVolume()
  {
    return exponentialModel.getScaleFactor();
  }
}
