/*
 * Ends the busy state set up by GlassPaneEnabler. It removes the same mouse listener and key
 * dispatcher instances held by the editor, then restores the default cursor and hides the glass
 * pane.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class GlassPaneDisabler implements Runnable {
  final DepthAreaEditorFrame owner;

  GlassPaneDisabler(DepthAreaEditorFrame owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Component tempGPC = owner.getGlassPane();

    tempGPC.removeMouseListener(owner.refreshHandler);
    FocusManager.getCurrentManager().removeKeyEventDispatcher(owner.statusHandler);
    tempGPC.setCursor(Cursor.getDefaultCursor());
    tempGPC.setVisible(false);
  }
}
