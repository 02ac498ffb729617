/*
 * Puts the depth area editor into its busy state: it shows the glass pane with a wait cursor and
 * hooks up the editor's mouse and key blockers. GlassPaneDisabler undoes each step.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class GlassPaneEnabler implements Runnable {
  final DepthAreaEditorFrame owner;

  GlassPaneEnabler(DepthAreaEditorFrame owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Component tempGPC = owner.getGlassPane();

    tempGPC.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    tempGPC.setVisible(true);
    tempGPC.addMouseListener(owner.refreshHandler);
    FocusManager.getCurrentManager().addKeyEventDispatcher(owner.statusHandler);
  }
}
