/*
 * Puts a BlockingDialog into its busy state on the event thread. It shows the glass pane with a
 * wait cursor and a click-consuming listener, and adds a focus-manager key dispatcher that
 * swallows typed keys.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class GlassPaneShowTask2 implements Runnable {

  final BlockingDialog src_dlg;

  GlassPaneShowTask2(BlockingDialog src_dlg) {
    this.src_dlg = src_dlg;
  }

  @Override
  public void run() {
    Component glass_pane = this.src_dlg.getGlassPane();
    glass_pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    glass_pane.setVisible(true);
    
    glass_pane.addMouseListener(this.src_dlg.mouseBlocker);
    FocusManager.getCurrentManager().addKeyEventDispatcher(
        this.src_dlg.keyBlocker);
  }
}
