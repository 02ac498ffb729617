/*
 * Observer type that ModClarkTransform notifies of TC and R changes.
 */
package hms.model.basin.transform;

public class ModClarkTransformBase extends ClarkParameterObserver
{

  public ModClarkTransformBase(ModClarkTransform source)
  {
    super(source);
  }
}
