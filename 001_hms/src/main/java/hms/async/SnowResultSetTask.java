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
 * Simple task to pass a value to the snow data of a met model subbasin.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class SnowResultSetTask implements Callable {

  /** Met model from which result is required. */
  private String metFile;

  /** Name of the subbasin whose snow data is updated. */
  private String variableName;

  /** Value passed to the snow data. */
  private String value;

  /**
   * Create set task.
   * 
   * @param metFile Met model to open
   * @param variableName Name of the subbasin to update
   * @param value Value passed to the snow data
   */
  public SnowResultSetTask(
      String metFile, String variableName, String value) {
    this.metFile = metFile;
    this.variableName = variableName;
    this.value = value;
  }

  /**
   * Return an integer value representing the update operation result.
   * Value is zero if operation successful and -1 otherwise.
   * 
   * @return Computation success indicator
   */
  public Integer setResult() {
    try {
      // open met model & get subbasin
      MeteorologyManager metManager =
          DataManager.getProject().openMet(this.metFile);
      MetSubbasin metSubbasin =
          metManager.getSubbasin(this.variableName);
      // The value is the name of the elevation band removed (the explorer's Remove Band).
      if (metManager.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
        // pass value to temperature index snow data
        TemperatureIndexSnow 
            snowData = (TemperatureIndexSnow)metSubbasin.getSnow();
        snowData.removeBand(this.value);
        // The band's removal is saved with the met model.
        metManager.setModelDirty(true);
        return new Integer(0);
      } else if (metManager.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
        // pass value to energy budget snow data
        EnergyBudgetSnow snowData =
            (EnergyBudgetSnow)metSubbasin.getSnow();
        // Success is reported as soon as removeBand returns; nothing here checks whether a band
        // with this value existed.
        snowData.removeBand(this.value);
        // The band's removal is saved with the met model.
        metManager.setModelDirty(true);
        return new Integer(0);
      }
      // no valid method selected
      return new Integer(-1);
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      // Any throwable, such as a class cast when the snow data type does not match the method, is
      // reported and turned into -1.
      return new Integer(-1);
    }
  }

  /**
   * Return an integer value representing the update operation result.
   * Value is zero if operation successful and -1 otherwise.
   * 
   * @return Computation success indicator
   */
  @Override
  public Object call() {
    return this.setResult();
  }

  // end class
}
