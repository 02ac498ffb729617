/*
 * Wraps one basin cell's curve number loss model: setParameters copies uniform ScsLoss parameters
 * or derives the cell's values from gridded curve numbers, and the rest forwards to the resulting
 * ScsLoss. setParameters must run first.
 */
package hms.model.basin.lossrate;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;

import java.io.PrintWriter;
import java.util.List;

public class ScsLossRate extends LossRateModel2
{
  private ScsLoss scsModel;

  public ScsLossRate(BasinCell basin)
  {
    super(basin);
  }  

  public LossRateMethod getMethod()
  {
    return LossRateMethod.SCS_LOSS;
  }  

  public LossRateModel getResults()
  {
    return scsModel;
  }

  public int setParameters(LossRate parameters)
  {
    if (parameters.getLossRateMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS))
      return setGriddedScsLoss((GriddedScsLoss) parameters);
    else if (parameters.getLossRateMethod().equals(LossRateMethod.SCS_LOSS))
      return setScsLoss((ScsLoss) parameters);
    else
      return -1;
  }

  private int setScsLoss(ScsLoss scsLoss)
  {
    if (scsModel != null)
    {
      scsModel.reset();
      scsModel = null;
    }

    scsModel = new ScsLoss(scsLoss, scsLoss.basin);
    return 0;
  }

  private int setGriddedScsLoss(GriddedScsLoss gridded)
  {
    int result = 0;

    if (scsModel != null)
    {
      scsModel.reset();
      scsModel = null;
    }

    scsModel = new ScsLoss(gridded.basin);

    int column = basin.getGridX();
    int row = basin.getGridY();
    String element;

    // -3.4028234663852886E38 flags a missing cell value
    double tValue = gridded.getCurveNumber(column, row);
    // A curve number that is missing or outside (0, 100] stops the setup at once with an error
    // naming the cell, and the new empty model stays in place.
    if ((tValue == -3.4028234663852886E38) || (tValue <= 0.0) || (tValue > 100.0))
    {
      element = String.valueOf(column) + "," + String.valueOf(row);
      ErrorProcessor.notifyError(43090, new Object[] { element }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Worked example: curve number 80 gives S = (1000 - 800) / 80 = 2.5; with the default
    // retention scale 1 and ratio 0.2, the initial abstraction is 0.5 and the stored curve number
    // is 1000 / (2.5 + 10) = 80 again.
    double sValue = (1000.0 - 10.0 * tValue) / tValue;
    double rsValue = gridded.getRetentionScaleGrid().getValue();
    if (rsValue == -3.4028234663852886E38)
      rsValue = 1.0;
    tValue = rsValue * sValue;

    double raValue = gridded.getInitialAbstractionGrid().getValue();
    if (raValue == -3.4028234663852886E38)
      raValue = 0.2;

    // Only the ratio is multiplied by 25.4 for unit system 2, so the example above would give 0.2
    // * 25.4 * 2.5 = 12.7.
    if (scsModel.basin.getUnitSystem() == 2)
      raValue *= 25.4;

    scsModel.setInitialAbstraction(raValue * tValue);
    scsModel.setCurveNumber(1000.0 / (tValue + 10.0));
    return result;
  }

  public int update(boolean initialize)
  {
    return scsModel.update(initialize); 
  }

  public int write(PrintWriter writer)
  {
    return scsModel.printSummary(writer);
  }

  public int addMessages(List messages)
  {
    return scsModel.setListParameters(messages);
  }

  public double getLossVolume()
  {
    return scsModel.getScaleFactor();
  }
}
