package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

/**
 * Hides the glass pane, restores the default cursor and restores keyboard and mouse-click
 * input.
 * 
 */
class GlassPaneHideTask implements Runnable {
  final MainFrame owner;

  GlassPaneHideTask(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Component glass = owner.getGlassPane();

    // Removes the same listener and dispatcher objects that the show task added.
    glass.removeMouseListener(owner.clickConsumer);
    FocusManager.getCurrentManager().removeKeyEventDispatcher(owner.keyBlocker);
    glass.setCursor(Cursor.getDefaultCursor());
    // Hiding last keeps input blocked until the cursor is restored.
    glass.setVisible(false);
  }
}
