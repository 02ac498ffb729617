/*
 * Receives gridded Priestley-Taylor change events from EtContext; every handler is empty here and
 * acts only when overridden.
 */
package hms.model.met.evapotrans;

import hms.ParameterValue;

public class GriddedPriestleyTaylorListener extends EtMethodListener {
  public GriddedPriestleyTaylorListener(EtContext context) {
    super(context);
  }

  public void onTemperatureGridChanged(String s) {
  }

  public void onCropCoefficientChanged(String s) {
  }

  public void onParametersChanged(ParameterValue value) {
  }
}
