package app.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Beeps at and consumes clicks on the busy component editor's glass pane.
 */
class EditorStateListener extends MouseAdapter {
  final ComponentEditor editor;

  EditorStateListener(ComponentEditor editor) {
    this.editor = editor;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    Toolkit.getDefaultToolkit().beep();
    e.consume();
  }
}
