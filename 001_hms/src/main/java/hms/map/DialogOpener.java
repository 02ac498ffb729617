package hms.map;

import app.gui.ComponentEditor;

/**
 * Shows the component editor that a double click on a map element opened, on a later turn of the
 * event thread, and brings it to the front.
 */
class DialogOpener implements Runnable
{
  final SelectionMouseAdapter owner;
  private final ComponentEditor editor;

  DialogOpener(SelectionMouseAdapter owner, ComponentEditor editor)
  {
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void run()
  {
    editor.setVisible(true);
    editor.toFront();
  }
}
