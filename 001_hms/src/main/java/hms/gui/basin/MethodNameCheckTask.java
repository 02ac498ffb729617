/*
 * Closes the dialog without prompting when the event's basin name equals the edited method's name
 * under the data collator.
 */
package hms.gui.basin;

import hms.model.data.DataSettings;

class MethodNameCheckTask implements Runnable
{
   final ForecastParamDialog  owner;
   private final String basinName;

  MethodNameCheckTask(ForecastParamDialog c, String m)
  {
    owner=c;
   basinName = m;
  }

  public void run() {
    if (DataSettings.getCollator().equals(owner.controller.getMethodName(), basinName)) owner.closeDialog(false);
  }

}
