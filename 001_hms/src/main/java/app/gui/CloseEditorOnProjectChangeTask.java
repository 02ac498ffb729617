/*
 * Queued by ProjectManagerForwarder on project selection; calls close(false) on the forwarder's
 * target and does nothing if detach() has already cleared it.
 */
package app.gui;

class CloseEditorOnProjectChangeTask
  implements Runnable
{
  final ProjectManagerForwarder forwarder;
  
  CloseEditorOnProjectChangeTask(ProjectManagerForwarder t)
  {
    this.forwarder = t;
  }
  
  public void run()
  {
    try {
      this.forwarder.forwardTarget.close(false);
    }
    catch (NullPointerException npe) {}
  }
}
