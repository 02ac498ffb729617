package hms.gui.basin;

import javax.swing.RootPaneContainer;

/**
 * Ends the busy state of the element settings dialog; the same as {@link BusyEndTask}.
 */
class BusyStopTask extends BusyEndTask {
  BusyStopTask(RootPaneContainer window) {
    super(window);
  }
}
