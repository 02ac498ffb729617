/*
 * Observer for an ScsTransform, with hooks for parameter-value and unit-graph-type changes; both
 * bodies are empty here.
 */
package hms.model.basin.transform;

import hms.ParameterValue;

public class ScsTransformListener extends TransformObserver
{

  public ScsTransformListener(ScsTransform source)
  {
    super(source);
  }

  public void setParameterValue(ParameterValue newValue)
  {
  }

  public void setUnitgraphType(ScsTransform.UnitgraphType type)
  {
  }
}
