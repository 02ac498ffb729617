/*
 * Calls close(false) on the editor when its element's name equals the given name under the data
 * settings' name comparator; otherwise the editor stays open.
 */
package app.gui;

class ClearIfNameMatchesTask
  implements Runnable
{
  final ComponentEditor editor;
  private final String name;
  
  ClearIfNameMatchesTask(ComponentEditor editor, String eventName)
  {
    this.editor = editor;
    this.name = eventName;
  }
  
  public void run()
  {
    if (hms.model.data.DataSettings.getNameComparator().equals(this.editor.element.name(), this.name)) {
      this.editor.close(false);
    }
  }
}
