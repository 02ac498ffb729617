/*
 * Base for the per-cell loss rate wrappers: it keeps the basin cell and the loss, deficit and
 * remainder values, and declares the calls each method wrapper must supply.
 */
package hms.model.basin.lossrate;

import hms.model.basin.BasinCell;

import java.io.PrintWriter;
import java.util.List;

public abstract class LossRateModel2 
{
  protected BasinCell basin;
  protected double loss = 0.0;
  protected double deficit = 0.0;
  protected double remainder = 0.0;

  public LossRateModel2(BasinCell basin)
  {
    this.basin = basin;
  }  

  /**
   * Clears only the cell link; SoilMoistureLossRate resets its model before calling this.
   */
  public void release()
  {
    basin = null;
  }

  public abstract LossRateModel getResults();
  public abstract int update(boolean initialize);
  public abstract int write(PrintWriter writer);
  public abstract int addMessages(List messages);
  public abstract int setParameters(LossRate parameters);

  public LossRateMethod getMethod()
  {
    return LossRateMethod.UNSPECIFIED_LOSS_RATE;
  }  

  public double getDeficit()
  {
    return deficit;
  }  

  public abstract double getLossVolume();

  public double getRemainder()
  {
    return remainder;
  }  

  /**
   * Returns 0.0 unless a subclass overrides it, as the deficit and soil moisture wrappers do.
   */
  public double getSaturation()
  {
    return 0.0;
  }  

  public double getCapacity()
  {
    return 0.0;
  }  
}
