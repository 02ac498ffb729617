/*
 * Gives empty bodies for the begin, end, step, remove, add and update callbacks on a GreenAmptLoss
 * observer, so a subclass overrides only those it needs.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

public class BasinEventAdapter extends LossRateObserver
{
  public BasinEventAdapter(GreenAmptLoss parameters)
  {
    super(parameters);
  }
  
  public void onBegin(ParameterValue parameter)
  {
  }

  public void onEnd(ParameterValue parameter)
  {
  }

  public void onStep(ParameterValue parameter)
  {
  }

  public void onRemove(ParameterValue parameter)
  {
  }

  public void onAdd(ParameterValue parameter)
  {
  }

  public void onUpdate(ParameterValue parameter)
  {
  }
}
