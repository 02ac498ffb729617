package hms.gui.basin;

import java.awt.Cursor;

import javax.swing.RootPaneContainer;

/**
 * Shows a window as busy: wait cursor, and its glass pane up so clicks do not reach it.
 */
class BusyStartTask implements Runnable {
  private final RootPaneContainer window;

  BusyStartTask(RootPaneContainer window) {
    this.window = window;
  }

  @Override
  public void run() {
    window.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    window.getGlassPane().addMouseListener(BusyEndTask.BLOCKER);
    window.getGlassPane().setVisible(true);
  }
}
