/*
 * Frame-level version of BlockingKeyDispatcher. Typed keys from components within the frame's
 * parent beep, are consumed and return true to stop further dispatch; other key events pass
 * through.
 */
package app.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class RootBlockingKeyDispatcher implements KeyEventDispatcher {

  private final TrialEditorFrame outer;

  RootBlockingKeyDispatcher(TrialEditorFrame outer) {
    this.outer = outer;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent e) {
    boolean ant = false;
    Component focusOwner = e.getComponent();
    if (focusOwner != null) {
        if (e.getID() == KeyEvent.KEY_TYPED) {
          if (SwingUtilities.isDescendingFrom(focusOwner,
              this.outer.getParent())) {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
            ant = true;
          }
        }
    }
    return ant;
  }
  
}
