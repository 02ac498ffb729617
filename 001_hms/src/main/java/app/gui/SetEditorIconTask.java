/*
 * Runnable that puts the given icon on the editor's apply button; a null icon removes the button's
 * icon.
 */
package app.gui;

import javax.swing.Icon;

class SetEditorIconTask
  implements Runnable
{
  final ComponentEditor editor;
  private final Icon icon;
  
  SetEditorIconTask(ComponentEditor editor, Icon icon)
  {
    this.editor = editor;
    this.icon = icon;
  }
  
  public void run()
  {
    this.editor.applyButton.setIcon(this.icon);
  }
}
