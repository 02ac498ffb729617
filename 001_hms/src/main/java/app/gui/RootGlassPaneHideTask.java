/*
 * Ends a TrialEditorFrame's busy state on the event thread. It removes the frame's glass-pane
 * mouse listener and global key dispatcher, restores the default cursor and hides the glass pane.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class RootGlassPaneHideTask implements Runnable {

  final TrialEditorFrame outer;

  RootGlassPaneHideTask(TrialEditorFrame outer) {
    this.outer = outer;
  }

  @Override
  public void run() {
    Component glass_pane = this.outer.getGlassPane();
    glass_pane.removeMouseListener(this.outer.glassMouseListener);
    FocusManager.getCurrentManager().removeKeyEventDispatcher(
        this.outer.keyDispatcher);
    glass_pane.setCursor(Cursor.getDefaultCursor());
    glass_pane.setVisible(false);
  }
  
}
