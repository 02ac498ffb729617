/*
 * Ties the memory monitor's surf animation to the window state. It starts when the window opens or
 * is restored and stops when it is iconified or closing.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import rma.util.MemoryMonitor;

class MemoryMonitorWindowListener extends WindowAdapter {
  
  final MemoryMonitor    memoryMonitor;
  final HecClientFrame   clientFrame;

  MemoryMonitorWindowListener( HecClientFrame frame, MemoryMonitor monitor )
  {
    clientFrame   = frame;
    memoryMonitor = monitor;
  }
  
  public void windowClosing(WindowEvent e) {
    memoryMonitor.surf.stop();
    // Clearing the frame's _memMonitorFrame field drops the frame's link to this monitor window as
    // it closes.
    clientFrame._memMonitorFrame = null;
  }
  
  public void windowDeiconified(WindowEvent e) {
    memoryMonitor.surf.start();
  }
  
  public void windowOpened(WindowEvent e) {
    memoryMonitor.surf.start();
  }
  
  public void windowIconified(WindowEvent e) {
    memoryMonitor.surf.stop();
  }
  
}
