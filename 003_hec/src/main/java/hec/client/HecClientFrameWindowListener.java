/*
 * Routes window events for the client frame back to the frame's handlers. Closing and closed
 * events are checked against the frame as source, so events from other windows are ignored.
 */
package hec.client;

import java.awt.event.WindowEvent;

class HecClientFrameWindowListener extends java.awt.event.WindowAdapter {
  
  final HecClientFrame clientFrame;

  HecClientFrameWindowListener( HecClientFrame frame )
  {
    clientFrame = frame;
  }
  
  public void windowClosing(WindowEvent e)
  {
    if (e.getSource() == clientFrame) {
      clientFrame.HecClientFrame_WindowClosing(e);
    }
  }
  
  public void windowClosed(WindowEvent e)
  {
    if (e.getSource() == clientFrame) {
      clientFrame.HecClientFrame_WindowClosed(e);
    }
  }
  
  /**
   * Replays the first recent-watershed menu item only when three things hold: the open-last option
   * is set, no workspace is loaded and that item exists. doClick(0) fires it with no press delay.
   */
  public void windowOpened(WindowEvent windowevent) {
    if(clientFrame._app.getOpenLastWatershed() && ClientApp.Workspace() == null && clientFrame.menuItemLast0 != null)
      clientFrame.menuItemLast0.doClick(0);
  }
	  
}
