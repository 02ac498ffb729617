package hms.model.basin.lossrate;

import hms.model.basin.BasinCell;

import java.io.PrintWriter;
import java.util.List;

/**
 * Per-cell initial and constant loss rate; its model is held as an InitialConstantLoss copied from the
 * parameters.
 */
public class InitialConstantLossRate extends LossRateModel2
{
  private InitialConstantLoss initialConstantModel;

  public InitialConstantLossRate(BasinCell basin)
  {
    super(basin);
  }

  public LossRateMethod getMethod()
  {
    return LossRateMethod.INITIAL_CONSTANT;
  }  

  public LossRateModel getResults()
  {
    return initialConstantModel;
  }

  public int setParameters(LossRate parameters)
  {
    if (initialConstantModel != null)
    {
      initialConstantModel.reset();
      initialConstantModel = null; 
    }
    // The cast requires the parameters to be an InitialConstantLoss, or a ClassCastException is thrown.
    initialConstantModel = new InitialConstantLoss((InitialConstantLoss) parameters, parameters.basin);
    
    return 0;
  }

  public int update(boolean initialize)
  {
    return initialConstantModel.update(initialize);
  }

  public int write(PrintWriter writer)
  {
    return initialConstantModel.printSummary(writer);
  }

  public int addMessages(List messages)
  {
    return initialConstantModel.setListParameters(messages);
  }

  public double getLossVolume()
  {
    return initialConstantModel.getScaleFactor();
  }
}
