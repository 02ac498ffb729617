/*
 * Holds the four per-layer groundwater parameters of one layer owned by a SoilMoistureUnit. Each
 * ParameterValue is sized to count, and SoilMoistureUnit sets layerNumber to the layer's 1-based
 * position in its list.
 */
package hms.model.basin;

import hms.Defaults;
import hms.ParameterValue;

public class GroundwaterLayer
{
  public int layerNumber;
  public ParameterValue storageBase;
  public ParameterValue storageCapacity;
  public ParameterValue percolationRate;
  public ParameterValue storageCoefficient;
  final SoilMoistureUnit owner;

  public GroundwaterLayer(SoilMoistureUnit unit, int count)
  {
    owner = unit;
    storageBase = new ParameterValue(Defaults.STORAGE, count);
    storageCapacity = new ParameterValue(Defaults.STORAGE, count);
    percolationRate = new ParameterValue(Defaults.PERCOLATION_RATE, count);
    storageCoefficient = new ParameterValue(Defaults.COEFFICIENT, count);
  }
}
