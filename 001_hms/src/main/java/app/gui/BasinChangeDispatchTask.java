/*
 * Runs on the Swing event thread for BasinEventForwarder.onElementRemoved and calls close(false)
 * on the target editor when the removed element equals the component being edited.
 */
package app.gui;

class BasinChangeDispatchTask
  implements Runnable
{
  final BasinEventForwarder forwarder;
  private final hms.model.basin.BasinElement3 basin;
  
  BasinChangeDispatchTask(BasinEventForwarder forwarder, hms.model.basin.BasinElement3 eventBasin)
  {
    this.forwarder = forwarder;
    this.basin = eventBasin;
  }
  
  public void run()
  {
    try {
      if (this.forwarder.editor.component.equals(this.basin)) {
        this.forwarder.forwardTarget.close(false);
      }
    }
    catch (NullPointerException npe) {}
  }
}
