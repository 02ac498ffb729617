/*
 * Forwards an internal frame's closing request to the owner's closeWindow.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ParentCloseListener extends InternalFrameAdapter
{
  final GraphFrameBase owner;

  ParentCloseListener(GraphFrameBase owner)
  {
    this.owner = owner;
  }

  public void internalFrameClosing(InternalFrameEvent e) {
    this.owner.closeWindow();
  }
}
