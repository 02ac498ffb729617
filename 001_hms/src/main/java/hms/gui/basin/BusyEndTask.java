package hms.gui.basin;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.RootPaneContainer;

/**
 * Ends the busy state {@link BusyStartTask} set.
 */
class BusyEndTask implements Runnable {
  /** Swallows the clicks on a busy window's glass pane. */
  static final MouseAdapter BLOCKER = new MouseAdapter() {
  };

  private final RootPaneContainer window;

  BusyEndTask(RootPaneContainer window) {
    this.window = window;
  }

  @Override
  public void run() {
    window.getGlassPane().removeMouseListener(BLOCKER);
    window.getGlassPane().setCursor(Cursor.getDefaultCursor());
    window.getGlassPane().setVisible(false);
  }
}
