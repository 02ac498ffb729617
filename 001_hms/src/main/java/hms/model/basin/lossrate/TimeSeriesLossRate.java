/*
 * Wraps one basin cell's LossRateNone model, copied from the parameters; only update and
 * getLossVolume reach the model, while write and addMessages do nothing and return 0. getMethod is
 * not overridden, so it reports the unspecified method.
 */
package hms.model.basin.lossrate;

import hms.model.basin.BasinCell;

import java.io.PrintWriter;
import java.util.List;

public class TimeSeriesLossRate extends LossRateModel2
{
  LossRateNone timeSeriesModel;

  public TimeSeriesLossRate(BasinCell basin)
  {
    super(basin);
  }  

  public int setParameters(LossRate parameters)
  {
    if (timeSeriesModel != null)
    {
      timeSeriesModel.reset();
      timeSeriesModel = null;
    }
    timeSeriesModel = new LossRateNone((LossRateNone) parameters, parameters.basin);
    
    return 0;
  }

  public LossRateModel getResults()
  {
    return timeSeriesModel;
  }

  public int update(boolean initialize)
  {
    // The initialize flag is ignored and 0 is always returned.
    timeSeriesModel.update();
    return 0;
  }

  public int write(PrintWriter writer)
  {
    return 0;
  }

  public int addMessages(List messages)
  {
    return 0;
  }

  public double getLossVolume()
  {
    return timeSeriesModel.getScaleFactor();
  }
}
