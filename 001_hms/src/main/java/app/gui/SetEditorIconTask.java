package app.gui;

import javax.swing.Icon;

class SetEditorIconTask
  implements Runnable
{
  final ComponentEditor editor;
  private final Icon icon;
  
  /**
   * The icon is captured here, and run() only applies it to the apply button.
   */
  SetEditorIconTask(ComponentEditor editor0, Icon iconx)
  {
    this.editor = editor0;
    this.icon = iconx;
  }
  
  public void run()
  {
    this.editor.applyButton.setIcon(this.icon);
  }
}
