/*
 * Runs on the event thread to clear a forecast dialog's busy state. Mode 4 clears it only when the
 * zone name compares unequal to the dialog's forecast name; any other mode always clears it.
 */
package hms.gui.basin;

import hms.model.data.DataSettings;

class ParameterChangeTask
  implements Runnable
{
  ParameterChangeTask(ModelChangeListener owner, int mode, String zoneName)
  {
    this.owner = owner;
    this.mode = mode;
    this.zoneName = zoneName;
  }
  
  @Override
  public void run()
  {
    // Host is read only now, so a listener detached after posting leads to a NullPointerException
    // that the catch drops.
    try
    {
      if (this.mode != 4) {
        this.owner.host.setBusy(false);
      } else {
        // mode 4 only updates when the name differs from the one the dialog shows
        if (DataSettings.getNameComparator().compare(this.zoneName, this.owner.host.getForecastName()) != 0)
        {
          this.owner.host.setBusy(false);
        }
      }
    }
    catch (NullPointerException npe) {}
  }
  
  final ModelChangeListener owner;
  private final int mode;
  private final String zoneName;
}
