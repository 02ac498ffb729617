package app.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import javax.swing.SwingUtilities;

/**
 * While the component editor is busy, beeps at and consumes keys typed into components of its
 * parent.
 */
class EditorFocusListener implements KeyEventDispatcher {
  final ComponentEditor editor;

  EditorFocusListener(ComponentEditor editor) {
    this.editor = editor;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent e) {
    Component target = e.getComponent();
    if (target != null && e.getID() == KeyEvent.KEY_TYPED
        && SwingUtilities.isDescendingFrom(target, this.editor.getParent())) {
      Toolkit.getDefaultToolkit().beep();
      e.consume();
      return true;
    }
    return false;
  }
}
