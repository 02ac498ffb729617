/*
 * Observer hooks that SGraphTransform calls on table-name and lag changes; both bodies are empty
 * here.
 */
package hms.model.basin.transform;

import hms.ParameterValue;

public class SGraphParameterListener extends TransformObserver
{
  public SGraphParameterListener(SGraphTransform source)
  {
    super(source);
  }

  public void setTableName(String tableName)
  {
  }

  public void setParameterValue(ParameterValue newValue)
  {
  }
}
