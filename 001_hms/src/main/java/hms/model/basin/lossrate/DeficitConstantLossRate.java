/*
 * Wraps one basin cell's deficit and constant loss model: setParameters builds a fresh
 * DeficitConstantLoss, either copied from uniform parameters or filled from the gridded values at
 * this cell's column and row, and the other methods forward to that model. setParameters must run
 * before update, write, addMessages, getLossVolume or the getters, since deficitModel starts null.
 */
package hms.model.basin.lossrate;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;

import java.io.PrintWriter;
import java.util.List;

public class DeficitConstantLossRate extends LossRateModel2
{
  /**
   * Replaced on each successful setParameters call, with the old model reset first.
   */
  protected DeficitConstantLoss deficitModel = null;

  public DeficitConstantLossRate(BasinCell basin)
  {
    super(basin);
  }

  public LossRateMethod getMethod()
  {
    return LossRateMethod.DEFICIT_CONSTANT;
  }

  public LossRateModel getResults()
  {
    return deficitModel;
  }

  public int setParameters(LossRate parameters)
  {
    // Gridded and uniform parameters are told apart by their method; any other method returns -1
    // and leaves the current model in place.
    if (parameters.getLossRateMethod().equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
      return setGriddedDeficit((GriddedDeficitConstantLoss) parameters);
    else if (parameters.getLossRateMethod().equals(LossRateMethod.DEFICIT_CONSTANT))
      return setDeficitConstant((DeficitConstantLoss) parameters);
    else
      return -1;
  }

  private int setDeficitConstant(DeficitConstantLoss deficitConstant)
  {
    if (deficitModel != null)
    {
      deficitModel.reset();
      deficitModel = null;
    }

    deficitModel = new DeficitConstantLoss(deficitConstant, deficitConstant.basin);
    return 0;
  }

  private int setGriddedDeficit(GriddedDeficitConstantLoss gridded)
  {
    int result = 0;

    if (deficitModel != null)
    {
      deficitModel.reset();
      deficitModel = null;
    }

    deficitModel = new DeficitConstantLoss(gridded.basin);
    // Marked initialized before its values are set from the grid; the uniform path does not make
    // this call.
    deficitModel.setInitialized(true);

    int column = basin.getGridX();
    int row = basin.getGridY();
    String element;

    // -3.4028234663852886E38 flags a missing cell value
    double tValue = gridded.getDeficit(column, row);
    // A missing value only marks the result as failed; the value is still passed on, so all four
    // reads happen.
    if (tValue == -3.4028234663852886E38)
      result = -1;
    deficitModel.setDeficit(tValue);

    // The maximum deficit is set first: the saturation gives the deficit as a part of it.
    tValue = gridded.getCapacity(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    deficitModel.setCapacity(tValue);

    tValue = gridded.getSaturation(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    deficitModel.setSaturation(tValue);  
   
    tValue = gridded.getRemainder(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    deficitModel.applyValue(tValue);

    // The parameter check runs only when every cell value was present, and a failure names the
    // cell as "column,row", e.g. "12,7".
    if (result >= 0)
    {
      if (deficitModel.checkParameters() > 0)
      {
        element = String.valueOf(column) + "," + String.valueOf(row);
        ErrorProcessor.notifyError(44725, new Object[] { element }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        result = -1;
      }
    }
    return result;
  }

  public int update(boolean initialize)
  {
    return deficitModel.update(initialize);
  }

  public int write(PrintWriter writer)
  {
    return deficitModel.printSummary(writer);
  }

  public int addMessages(List messages)
  {
    return deficitModel.setListParameters(messages);
  }

  public double getLossVolume()
  {
    return deficitModel.getScaleFactor();
  }

  public double getDeficit()
  {
    // The model's default value is copied into the inherited field so the base getter returns it.
    deficit = deficitModel.getDefaultValue();
    return super.getDeficit();
  }

  public double getRemainder()
  {
    remainder = deficitModel.getMinimumRate();
    return super.getRemainder();
  }

  public double getSaturation()
  {
    // Saturation is the filled part of the capacity: deficit 2 and capacity 8 give 1 - 2/8 = 0.75.
    return 1.0 - (getDeficit() / deficitModel.getCapacity());
  }
  
}
