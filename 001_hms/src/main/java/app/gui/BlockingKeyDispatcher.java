/*
 * Global key hook installed while a BlockingDialog is busy. It beeps on and consumes typed-key
 * events whose source lies within the dialog's parent, and returns true so the focus manager
 * dispatches them no further.
 */
package app.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class BlockingKeyDispatcher implements KeyEventDispatcher {

  private final BlockingDialog src_frame;

  BlockingKeyDispatcher(BlockingDialog src_frame) {
    this.src_frame = src_frame;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent ev) {
    boolean ant = false;
    Component focusOwner = ev.getComponent();
    if (focusOwner != null) {
        if (ev.getID() == KeyEvent.KEY_TYPED) {
          // Only KEY_TYPED is stopped; press and release events still pass through.
          if (SwingUtilities.isDescendingFrom(focusOwner,
              this.src_frame.getParent())) {
            Toolkit.getDefaultToolkit().beep();
            ev.consume();
            ant = true;
          }
        }
    }
    return ant;
  }
  
}
