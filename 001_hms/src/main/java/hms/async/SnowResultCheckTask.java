package hms.async;

import hms.ErrorProcessor;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.TemperatureIndexSnow;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Simple task to check whether snow computation results are
 * available or not. This is explicitly not a WebAsyncTask.
 * 
 */
public class SnowResultCheckTask implements Callable {

  /** Met model from which result is required. */
  private String metFile;

  /** Name of the subbasin whose snow result is checked. */
  private String variableName;

  /**
   * Create check task.
   * 
   * @param metFile Met model to open
   * @param variableName Name of the subbasin to check
   */
  public SnowResultCheckTask(String metFile, String variableName) {
    this.metFile = metFile;
    this.variableName = variableName;
  }

  /**
   * Return an integer value representing the availability of snow
   * computation result. Value is zero if result is available and
   * -1 otherwise.
   * 
   * @return Computation success indicator
   */
  public Integer checkResult() {
    try {
      // open met model & get subbasin
      MeteorologyManager metManager =
          DataManager.getProject().openMet(this.metFile);
      MetSubbasin metSubbasin =
          metManager.getSubbasin(this.variableName);
      // Only the temperature index and energy budget methods are checked; any other snow method,
      // or none, falls through to the -1 return below.
      if (metManager.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
        // check for temperature index results
        TemperatureIndexSnow 
            snowData = (TemperatureIndexSnow)metSubbasin.getSnow();
        // The subbasin gets its next elevation band (the explorer's Add Band), saved with the
        // met model.
        if (snowData.findOrAddBand(snowData.nextBandName()) == null) {
          return new Integer(-1);
        } else {
          metManager.setModelDirty(true);
          return new Integer(0);
        }
      } else if (metManager.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
        // check for energy budget results
        EnergyBudgetSnow snowData =
            (EnergyBudgetSnow)metSubbasin.getSnow();
        if (snowData.addBand(snowData.nextBandName()) == null) {
          return new Integer(-1);
        } else {
          metManager.setModelDirty(true);
          return new Integer(0);
        }
      }
      // no valid method selected, no results
      return new Integer(-1);
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      // Every failure, including a missing subbasin or a snow data object of the wrong class, is
      // reported and then mapped to the same -1 as "no result", so callers cannot tell the two
      // apart.
      return new Integer(-1);
    }
  }

  /**
   * Return an integer value representing the availability of snow
   * computation result. Value is zero if result is available and
   * -1 otherwise.
   * 
   * @return Computation success indicator
   */
  @Override
  public Object call() {
    // Delegates so the check can run through an executor or be called directly with the same
    // result.
    return this.checkResult();
  }

  // end class
}
