/*
 * Wraps one basin cell's Green and Ampt loss model: setParameters builds a new GreenAmptLoss from
 * uniform parameters or from the gridded values at this cell, and update, write, addMessages and
 * getLossVolume forward to it. setParameters must run first, since the model field starts null.
 */
package hms.model.basin.lossrate;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.PrintWriter;
import java.util.List;

public class GreenAmptLossRate extends LossRateModel2
{
  private GreenAmptLoss greenAmptModel;

  public GreenAmptLossRate(hms.model.basin.BasinCell basin)
  {
    super(basin);
  }

  public LossRateMethod getMethod()
  {
    return LossRateMethod.GREEN_AMPT;  
  }  

  public LossRateModel getResults()
  {
    return greenAmptModel;  
  }  

  public int setParameters(LossRate parameters)
  {
    // Only gridded or uniform Green and Ampt parameters are accepted; any other method returns -1
    // without touching the current model.
    if (parameters.getLossRateMethod().equals(LossRateMethod.GRIDDED_GREEN_AMPT))
      return setGriddedGreenAmpt((GriddedGreenAmptLoss) parameters);
    else if (parameters.getLossRateMethod().equals(LossRateMethod.GREEN_AMPT))
      return setGreenAmpt((GreenAmptLoss) parameters);
    else
      return -1;
  }

  private int setGreenAmpt(GreenAmptLoss greenAmpt)
  {
    int result = 0;

    if (greenAmptModel != null)
    {
      greenAmptModel.reset();
      greenAmptModel = null;
    }

    greenAmptModel = new GreenAmptLoss(greenAmpt, greenAmpt.basin);
    return result;
  }

  private int setGriddedGreenAmpt(GriddedGreenAmptLoss gridded)
  {
    int result = 0;

    if (greenAmptModel != null)
    {
      greenAmptModel.reset();
      greenAmptModel = null;
    }
    // Built from the basin alone and, unlike the gridded deficit path, not flagged initialized.
    greenAmptModel = new GreenAmptLoss(gridded.basin);

    int column = basin.getGridX();
    int row = basin.getGridY();
    String element;

    // -3.4028234663852886E38 flags a missing cell value
    double tValue = gridded.getHead(column, row);
    // A missing value only marks the result as failed; reading and setting go on, so all five
    // fields are filled.
    if (tValue == -3.4028234663852886E38)
      result = -1;
    // The missing-value test is made on the raw grid value before scaling, since a scaled flag
    // would no longer match.
    tValue *= greenAmptModel.headScale;
    greenAmptModel.setHead(tValue);

    tValue = gridded.getConductivity(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    tValue *= greenAmptModel.conductivityScale;
    greenAmptModel.setConductivity(tValue);

    tValue = gridded.getPorosity(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    tValue *= greenAmptModel.porosityScale;
    greenAmptModel.setPorosity(tValue);

    tValue = gridded.getDeficit(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    tValue *= greenAmptModel.deficitScale;
    greenAmptModel.setDeficit(tValue);

    tValue = gridded.getSaturation(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    // Saturation is the one field set without a scale factor.
    greenAmptModel.setSaturation(tValue);
    
    // Parameter checking runs only when all five values were present; a failed check names the
    // cell as "column,row".
    if (result >= 0)
    {
      if (greenAmptModel.checkParameters() > 0)
      {        
        element = String.valueOf(column) + "," + String.valueOf(row);
        ErrorProcessor.notifyError(44700, new Object[] { element }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        result = -1;
      }
    }
    return result;
  }

  public int update(boolean initialize)
  {
    return greenAmptModel.update(initialize);
  }

  public int write(PrintWriter writer)
  {
    return greenAmptModel.printSummary(writer);
  }

  public int addMessages(List messages)
  {
    return greenAmptModel.setListParameters(messages);
  }

  public double getLossVolume()
  {
    return greenAmptModel.getScaleFactor();
  }
}
