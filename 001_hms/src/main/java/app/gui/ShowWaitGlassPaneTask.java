package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

/**
 * Shows the glass pane with the wait cursor and registers the editor's stateListener and
 * focusListener. NewWindowDialog reverses each of these steps.
 */
class ShowWaitGlassPaneTask
  implements Runnable
{
  final ComponentEditor editor;
  
  ShowWaitGlassPaneTask(ComponentEditor editor)
  {
    this.editor = editor;
  }
  
  public void run()
  {
    Component gPane = this.editor.getGlassPane();
    gPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    gPane.setVisible(true);
    gPane.addMouseListener(this.editor.stateListener);
    FocusManager.getCurrentManager().addKeyEventDispatcher(this.editor.focusListener);
  }
}
