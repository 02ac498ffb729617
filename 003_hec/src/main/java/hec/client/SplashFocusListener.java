/*
 * When the splash window loses focus, brings it to the front at once and queues a SplashFocusTask
 * built from this listener to run later on the event dispatch thread.
 */
package hec.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

class SplashFocusListener extends FocusAdapter
{

  SplashFocusListener(SplashWindow window) {
    super();
    this.window = window;
  }

  public void focusLost(FocusEvent evt) {
    window.toFront();
    Runnable raiseWindow = new SplashFocusTask(this);
    SwingUtilities.invokeLater(raiseWindow);
  }

  final SplashWindow window;
}
