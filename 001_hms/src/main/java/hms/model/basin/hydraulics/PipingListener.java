/*
 * Erosion model tied to a piping breach, with do-nothing callbacks for coefficient and elevation
 * changes.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class PipingListener extends ErosionModel {

  public PipingListener(PipingBreach parent) { super(parent); }

  public void onPipingCoefficientChanged(ParameterValue value) {}

  public void onInitialElevationChanged(ParameterValue value) {}
}
