/*
 * Undoes ShowWaitGlassPaneTask: removes the editor's mouse listener from the glass pane and its
 * key dispatcher from the focus manager, restores the default cursor and hides the pane.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class NewWindowDialog
  implements Runnable
{
  final ComponentEditor editor;
  
  NewWindowDialog(ComponentEditor editor)
  {
    this.editor = editor;
  }
  
  public void run()
  {
    Component gPane = this.editor.getGlassPane();
    gPane.removeMouseListener(this.editor.stateListener);
    FocusManager.getCurrentManager().removeKeyEventDispatcher(this.editor.focusListener);
    gPane.setCursor(Cursor.getDefaultCursor());
    gPane.setVisible(false);
  }
}
