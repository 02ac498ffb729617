/*
 * Supplies empty bodies for onPair, onPairRemoved and onNamedPair, so a subclass overrides only
 * the ones it needs; construction and detach pass straight to ModelChangeListener.
 */
package hms.model.data;

import hms.model.ElementComputeTarget;
import hms.model.ModelChangeListener;

public class ParameterGridAdapter extends ModelChangeListener
  {
    public ParameterGridAdapter(ElementComputeTarget target)
    {
      super(target);
    }
    public void detach()
    {
      super.detach();
    }
    public void onPair(final ParameterGrid pdata)
    {
    }
    public void onPairRemoved(final ParameterGrid pdata)
    {
    }
    public void onNamedPair(String newName, final ParameterGrid pdata)
    {
    }
  };
