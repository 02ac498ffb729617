/*
 * While installed, swallows typed keys with a beep for components under the owner's parent; all
 * other components pass through.
 */
package app.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Disables keyboard events targeting GUI components owned by this frame.
 * 
 */
class ClickBlockingKeyDispatcher implements KeyEventDispatcher {
  final MainFrame owner;

  ClickBlockingKeyDispatcher(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent e) {
    boolean result = false;
    Component target = e.getComponent();

    // Only KEY_TYPED is checked, so key presses and releases still get through.
    if (target != null && e.getID() == KeyEvent.KEY_TYPED) {
      if (SwingUtilities.isDescendingFrom(target, owner.getParent())) {
        Toolkit.getDefaultToolkit().beep();
        e.consume();
        // Returning true stops any further dispatch of this event.
        result = true;
      }
    }

    return result;
  }
}
