/*
 * Sets the editor's title to the localized base title followed by the name in square brackets; for
 * the name Reach-1 the title ends in " [Reach-1]".
 */
package app.gui;

class SetEditorTitleTask
  implements Runnable
{
  final ComponentEditor editor;
  private final String name;
  
  SetEditorTitleTask(ComponentEditor editor, String name)
  {
    this.editor = editor;
    this.name = name;
  }
  
  public void run()
  {
    String ttlBase = hms.ResourceLoader.getString("CompEditor_Title");
    String title = ttlBase.concat(new StringBuilder(" [").append(this.name).append("]").toString());
    this.editor.setTitle(title);
  }
}
