/*
 * Turns an elevation into total outflow by adding the model's two getOutflow results for that
 * elevation, one called with false and one with true.
 */
package hms.model.basin.reservoir;

import hms.model.basin.Function;

class CombinedOutflowFunction implements Function {
  protected ReservoirModel model;
  
  public CombinedOutflowFunction(ReservoirModel model) {
    this.model = model;
  }

  /**
   * @see hms.model.basin.Function#apply(double)
   */
  @Override
  public double apply(double elevation) {
    double outdirect = model.getOutflow(elevation, false);
    double outcalc = model.getOutflow(elevation, true);
    double outflow = -3.4028234663852886E38;
    // If either part equals the marker value, that marker is returned instead of a sum, so one
    // missing part makes the whole result missing.
    if (outdirect != -3.4028234663852886E38 && outcalc != -3.4028234663852886E38) {
      outflow = outdirect + outcalc;
    }
    return outflow;
  }
}
