package hms.model.met.evapotrans;

import hms.ParameterValue;

/**
 * All callbacks do nothing by default. Subclasses override only the events they care about.
 */
public class GriddedPriestleyTaylorListener extends EtMethodListener {
  public GriddedPriestleyTaylorListener(EtContext etcontext) {
    super(etcontext);
  }

  public void onTemperatureGridChanged(String s) {
  }

  public void onCropCoefficientChanged(String s) {
  }

  public void onParametersChanged(ParameterValue parametervalue) {
  }
}
