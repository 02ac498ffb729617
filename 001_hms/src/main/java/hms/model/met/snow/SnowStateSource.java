/*
 * Supplies a snow model's elevation band list and band series value.
 */
package hms.model.met.snow;

import hms.ParameterValue;

import java.util.List;

public interface SnowStateSource {
  public List getElevationBands();

  public ParameterValue getBandSeries();
}
