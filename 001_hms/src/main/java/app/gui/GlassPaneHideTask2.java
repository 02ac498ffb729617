/*
 * Undoes GlassPaneShowTask2 on the event thread. It detaches the dialog's mouse blocker and global
 * key dispatcher, restores the default cursor and hides the glass pane.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class GlassPaneHideTask2 implements Runnable {

  final BlockingDialog src_dlg;

  GlassPaneHideTask2(BlockingDialog src_dlg) {
    this.src_dlg = src_dlg;
  }

  @Override
  public void run() {
    Component glass_pane = this.src_dlg.getGlassPane();
    glass_pane.removeMouseListener(this.src_dlg.mouseBlocker);
    FocusManager.getCurrentManager().removeKeyEventDispatcher(
        this.src_dlg.keyBlocker);
    glass_pane.setCursor(Cursor.getDefaultCursor());
    glass_pane.setVisible(false);
  }

}
