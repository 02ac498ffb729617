package app.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the component editor's window asks first when its tabs hold unapplied edits.
 */
class EditorWindowListener extends WindowAdapter {
  final ComponentEditor editor;

  EditorWindowListener(ComponentEditor editor) {
    this.editor = editor;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    this.editor.close(true);
  }
}
