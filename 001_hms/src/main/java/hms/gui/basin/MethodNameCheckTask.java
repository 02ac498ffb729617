package hms.gui.basin;

import hms.model.data.DataSettings;

class MethodNameCheckTask implements Runnable
{
   final ForecastParamDialog  owner;
   private final String methodName;

  MethodNameCheckTask(ForecastParamDialog c, String m)
  {
    owner=c;
   methodName = m;
  }

  public void run() {
    // Equality follows the DataSettings collator rather than String.equals.
    if (DataSettings.getCollator().equals(owner.controller.getMethodName(), methodName)) owner.closeDialog(false);
  }

}
