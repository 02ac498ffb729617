/*
 * Supplies empty open, close, save and load schema callbacks and empty parameter add, update, end
 * and remove callbacks for a GriddedDeficitConstantLoss observer, so subclasses override only what
 * they use.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

public class LossRateEventAdapter extends LossRateObserver
{
  public LossRateEventAdapter(GriddedDeficitConstantLoss parameters)
  {
    super(parameters);
  }
  
  public void onOpen(String schemaId)
  {
  }

  public void onClose(String schemaId)
  {
  }

  public void onSave(String schemaId)
  {
  }

  public void onLoad(String schemaId)
  {
  }

  public void onAdd(ParameterValue parameter)
  {
  }

  public void onUpdate(ParameterValue parameter)
  {
  }

  public void onEnd(ParameterValue parameter)
  {
  }

  public void onRemove(ParameterValue parameter)
  {
  }
}
