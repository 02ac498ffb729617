/*
 * Clears the listener's host busy state on the event thread. It does nothing if host was nulled by
 * detach before the task ran.
 */
package hms.gui.basin;

class ProjectChangeTask
  implements Runnable
{
  ProjectChangeTask(ProjectChangeListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    try
    {
      this.owner.host.setBusy(false);
    }
    catch (NullPointerException npe) {}
  }
  
  final ProjectChangeListener owner;
}
