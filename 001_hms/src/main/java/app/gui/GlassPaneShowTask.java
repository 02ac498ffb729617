package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

/**
 * Shows the glass pane with the "wait" cursor and blocks keyboard and mouse-click input.
 * 
 */
class GlassPaneShowTask implements Runnable {
  final MainFrame owner;

  GlassPaneShowTask(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Component glass = owner.getGlassPane();

    // Wait cursor is set before showing so the pane never appears with the old cursor.
    glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    glass.setVisible(true);
    glass.addMouseListener(owner.clickConsumer);
    // Must be paired with the hide task; each show adds one more listener and dispatcher.
    FocusManager.getCurrentManager().addKeyEventDispatcher(owner.keyBlocker);
  }

}
